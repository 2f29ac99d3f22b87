/*
 * Holds only an AudioEventDispatcher reference, which is assigned from outside.
 */
package unnamed;

public class AudioCodecRenderer {
    public AudioEventDispatcher eventDispatcher;
}
