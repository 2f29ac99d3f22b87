package unnamed;

/**
 * An audio event for the dispatcher's listener; kind 2 is the release of an audio track.
 */
public final class AudioEventTask implements Runnable {
    public final AudioEventDispatcher dispatcher;
    public final Object event;
    public final int kind;

    public AudioEventTask(AudioEventDispatcher dispatcher, Object event, int kind) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            dispatcher.listener.onAudioTrackReleased((AudioTrackInfo) event);
        }
    }
}
