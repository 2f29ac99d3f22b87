/*
 * An empty class; AudioEventTask casts its event to this before calling onAudioTrackReleased.
 */
package unnamed;

public class AudioTrackInfo {
}
