/*
 * Stand-in for LibVLC's org.videolan.libvlc.MediaPlayer: the real library is a native renderer that
 * cannot load on this JVM. It decodes nothing and draws nothing; it keeps the player's state as the real
 * one reports it: playing or paused, the time (running on the main looper's clock while playing) and the
 * length (every media is taken as one hour long), and it sends its events (Playing, LengthChanged,
 * Paused, Stopped) to the listener on the main thread, as the real player does.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MediaPlayer {
    /** The nominal length of every media, in ms. */
    public static final long MEDIA_LENGTH = 60 * 60 * 1000L;

    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int LengthChanged = 0x111;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IVLCVout vout = new IVLCVout() {
        public void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder) {
        }

        public void attachViews() {
        }

        public void detachViews() {
        }
    };
    private Media media;
    private EventListener listener;
    private boolean playing;
    private long time;
    private long playingSince;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (media == null || playing) return;
        playingSince = SystemClock.uptimeMillis();
        playing = true;
        send(Event.Playing);
        send(Event.LengthChanged);
    }

    public void pause() {
        if (!playing) return;
        time = getTime();
        playing = false;
        send(Event.Paused);
    }

    public void stop() {
        time = 0;
        playing = false;
        send(Event.Stopped);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        if (!playing) return time;
        return Math.min(getLength(), time + SystemClock.uptimeMillis() - playingSince);
    }

    public void setTime(long time) {
        this.time = time;
        playingSince = SystemClock.uptimeMillis();
    }

    public long getLength() {
        return media == null ? 0 : MEDIA_LENGTH;
    }

    public void release() {
        playing = false;
        listener = null;
    }

    private void send(int type) {
        mainHandler.post(() -> {
            if (listener != null) listener.onEvent(new Event(type));
        });
    }
}
