package unnamed;

import org.videolan.libvlc.MediaPlayer;

/**
 * Kind 0: the LibVLC player's event listener of ExoPlayerActivity. It is given no screen, so the
 * player's events change nothing there. handle: a failure while delivering a player message on another
 * thread, raised again unchecked.
 */
public final class ErrorHandler implements MediaPlayer.EventListener {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
    }

    public static void handle(Throwable e) {
        throw new RuntimeException(e);
    }
}
