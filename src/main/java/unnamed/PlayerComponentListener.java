/*
 * Subclasses handle audio track release; the player field is not assigned here.
 */
package unnamed;

public abstract class PlayerComponentListener {
    public PlayerImpl player;

    public abstract void onAudioTrackReleased(AudioTrackInfo info);
}
