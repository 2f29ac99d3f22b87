/*
 * Routes Media3 player events to one of four player activities, picking the activity class from
 * variant in each callback. Playing changes hide the pause image on the movie screen, drive the
 * overlays, next-episode button and focus on the series screen, and toggle keep-screen-on on the
 * Netflix-style screen. Playback-state changes let the series screen restore a saved position once
 * and advance when an episode ends; Player2 receives buffering, ready and ended actions on its UI
 * thread, and also logs and forwards player errors. The remaining listener callbacks take no
 * action for any variant.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import com.example.myapplication.FullScreenPlayerActivity;
import com.example.myapplication.FullScreenPlayerActivitySeries;
import com.example.myapplication.FullscreenPlayerActivityNetflix;
import com.example.myapplication.Player2;

import java.util.List;

public final class PlayerListener implements Player.Listener {
    // Selects which player screen this listener serves: 0 movie, 1 series, 2 Netflix-style, other Player2.
    public final int variant;
    /**
     * Activity this listener serves; each acting handler casts it to the class that matches
     * variant, so a mismatched pair throws ClassCastException when that case runs.
     */
    public final AppCompatActivity target;

    /**
     * Stores the pairing without checking that target and variant agree.
     */
    public PlayerListener(AppCompatActivity target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    private final void onDebugUpdate(PlaybackException playbackException) {
    }

    private final void onErrorCleared(PlaybackException error) {
    }

    private final void onLoadUpdate(int i, boolean isLoading) {
    }

    private final void onMutedUpdate(int i, boolean isMuted) {
    }

    private final void onPlayWhenReadyChanged(int i, boolean playWhenReady) {
    }

    private final void onSkipUpdate(int i, boolean isSkipped) {
    }

    private final void onCueDisplay(CueGroup cueGroup) {
    }

    private final void onMetadataDiscontinuity(int i, PositionInfo position, PositionInfo position2) {
    }

    private final void onCuesListReceived(List list) {
    }

    private final void onPositionDiscontinuity(int i, PositionInfo position, PositionInfo position2) {
    }

    private final void onCueEvent(CueGroup cueGroup) {
    }

    private final void onSeekDiscontinuity(int i, PositionInfo position, PositionInfo position2) {
    }

    private final void onMetadataAdded(List list) {
    }

    private final void onSeekEvent(int i, PositionInfo position, PositionInfo position2) {
    }

    private final void onCuesAdded(CueGroup cueGroup) {
    }

    private final void onPlaybackEnded() {
    }

    private final void onMetadataList(List list) {
    }

    private final void onPlayerIdle() {
    }

    private final void onAudioUpdate(Player.Commands event) {
    }

    private final void onPlayerReady() {
    }

    private final void onDrmUpdate(Player.Commands event) {
    }

    private final void onBufferingStarted() {
    }

    private final void onErrorUpdate(Player.Commands event) {
    }

    private final void onBufferUpdate(int i) {
    }

    private final void onPositionUpdate(Player.Commands event) {
    }

    private final void onRendererUpdate(int i) {
    }

    private final void onAvailableChanged(boolean z) {
    }

    private final void onRepeatUpdate(int i) {
    }

    private final void onBufferRangeChanged(boolean z) {
    }

    private final void onSeekUpdate(int i) {
    }

    private final void onDeviceMuteChanged(boolean z) {
    }

    private final void onForwardingChanged(boolean z) {
    }

    private final void onDeviceStateChanged(boolean z) {
    }

    private final void onQualityChanged(boolean z) {
    }

    private final void onFocusChanged(boolean z) {
    }

    private final void onRepeatChanged(boolean z) {
    }

    private final void onMediaItemUpdated(Timeline timeline, int i) {
    }

    private final void onSeekEnabledChanged(boolean z) {
    }

    private final void onMetadataUpdated(Timeline timeline, int i) {
    }

    private final void onShuffleChanged(boolean z) {
    }

    private final void onTimelineUpdated(Timeline timeline, int i) {
    }

    private final void onSkipSilenceChanged(boolean z) {
    }

    private final void onTracksUpdated(Timeline timeline, int i) {
    }

    private final void onSuppressionChanged(boolean z) {
    }

    private final void onMediaItemChange(MediaMetadata event) {
    }

    private final void onWakeModeChanged(boolean z) {
    }

    private final void onMediaItemRemoved(MediaMetadata event) {
    }

    private final void onPositionChanged(int i, int i2) {
    }

    private final void onMediaItemReplaced(MediaMetadata event) {
    }

    private final void onOffsetUpdate(int i, int i2) {
    }

    private final void onMediaUpdate(MediaMetadata info) {
    }

    private final void onMediaItemTransition(MediaMetadata event) {
    }

    private final void onRangeUpdate(int i, int i2) {
    }

    private final void onPlaylistUpdate(MediaMetadata info) {
    }

    private final void onCodecUpdate(Format format) {
    }

    private final void onCoordinatesUpdate(int i, int i2) {
    }

    private final void onDecoderUpdate(Format format) {
    }

    private final void onSessionUpdate(int i) {
    }

    private final void onFormatUpdate(Format format) {
    }

    private final void onStateUpdate(int i) {
    }

    private final void onSinkUpdate(Format format) {
    }

    private final void onSuppressionUpdate(int i) {
    }

    private final void onTimelineUpdate(MediaMetadata info) {
    }

    private final void onStreamUpdate(int i, boolean isStreamed) {
    }

    private final void onRepeatModeUpdate(int i) {
    }

    private final void onPlayWhenReadyUpdate(int i, boolean playWhenReady) {
    }

    private final void onSubtitleUpdate(Tracks info) {
    }

    private final void onVideoUpdate(MediaMetadata info) {
    }

    private final void onReadyStateUpdate(int i, boolean isReady) {
    }

    private final void onTextUpdate(Tracks info) {
    }

    private final void onPauseUpdate(int i, boolean isPaused) {
    }

    private final void onTrackGroupUpdate(Tracks info) {
    }

    private final void onCuesReceived(CueGroup cueGroup) {
    }

    private final void onPlaybackParams(PlaybackParameters params) {
    }

    private final void onTrackSelectionUpdate(Tracks info) {
    }

    private final void onPlaybackParamsChanged(PlaybackParameters params) {
    }

    private final void onAudioAttributesUpdate(AudioAttributes state) {
    }

    private final void onTrackList(List list) {
    }

    private final void onPlaybackParamsUpdated(PlaybackParameters params) {
    }

    private final void onCueUpdated(AudioAttributes state) {
    }

    private final void onPlaybackSpeedChanged(PlaybackParameters params) {
    }

    private final void onVolumeUpdate(AudioAttributes state) {
    }

    private final void onAudioSessionUpdate(int i) {
    }

    private final void onDeviceVolumeUpdate(AudioAttributes state) {
    }

    private final void onVolumeIndexUpdate(int i) {
    }

    private final void onDeviceInfoUpdate(VideoSize sizeInfo) {
    }

    private final void onPlaybackStateUpdate(int i) {
    }

    private final void onVideoSizeUpdate(VideoSize sizeInfo) {
    }

    private final void onFrameUpdate(int i) {
    }

    /**
     * Overrides Player.Listener.onVideoSizeChanged without the annotation; every variant ignores
     * video size changes.
     */
    public final void onVideoSizeChanged(VideoSize sizeInfo) {
    }

    private final void onIndexUpdate(int i) {
    }

    private final void onSurfaceSizeChanged(VideoSize sizeInfo) {
    }

    private final void onVolumeStepUpdate(int i) {
    }

    private final void onErrorOccurred(PlaybackException error) {
    }

    private final void onFallbackUpdate(PlaybackException playbackException) {
    }

    private final void onInfoUpdate(PlaybackException playbackException) {
    }

    private final void onRetryUpdate(PlaybackException playbackException) {
    }

    private final void onWarningUpdate(PlaybackException playbackException) {
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMetadata(Metadata metadata) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
        switch (this.variant) {
        }
    }

    /**
     * Playing changes drive overlay and screen-on state. Only variants 0, 1 and 2 react; Player2
     * ignores them.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (this.variant) {
            case 0:
                // The movie screen only hides the pause image when playing
                // starts; nothing here shows it again.
                if (isPlaying) {
                    // Views and fields of each activity are reached through static accessors that
                    // take the activity as their argument; the same pattern is used throughout.
                    FullScreenPlayerActivity.getImageViewPause((FullScreenPlayerActivity) this.target).setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                // The cast happens before isPlaying is tested, so a target of the wrong class
                // fails here for either value.
                FullScreenPlayerActivitySeries fullScreenPlayerActivitySeries = (FullScreenPlayerActivitySeries) this.target;
                // While playing, the series screen hides the pause overlay, the pause image and
                // the next-episode button, and returns focus to the player view.
                if (isPlaying) {
                    FullScreenPlayerActivitySeries.getPauseOverlay(fullScreenPlayerActivitySeries).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getImageViewPause(fullScreenPlayerActivitySeries).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getButtonNextEpisode(fullScreenPlayerActivitySeries).setVisibility(View.GONE);
                    // Giving the player view focus directs key events to it once playback resumes.
                    FullScreenPlayerActivitySeries.getPlayerView(fullScreenPlayerActivitySeries).requestFocus();
                    return;
                } else if (FullScreenPlayerActivitySeries.getExoPlayer(fullScreenPlayerActivitySeries).getPlaybackState() == Player.STATE_BUFFERING) {
                    FullScreenPlayerActivitySeries.getPauseOverlay(fullScreenPlayerActivitySeries).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getImageViewPause(fullScreenPlayerActivitySeries).setVisibility(View.GONE);
                    FullScreenPlayerActivitySeries.getButtonNextEpisode(fullScreenPlayerActivitySeries).setVisibility(View.GONE);
                    return;
                } else {
                    // Not playing and not buffering: the overlay and pause image become visible.
                    FullScreenPlayerActivitySeries.getPauseOverlay(fullScreenPlayerActivitySeries).setVisibility(View.VISIBLE);
                    FullScreenPlayerActivitySeries.getImageViewPause(fullScreenPlayerActivitySeries).setVisibility(View.VISIBLE);
                    // The next-episode button appears and takes focus only when a later episode
                    // exists; for example, with 5 episodes, index 3 gives 3 < 4 and shows it,
                    // while index 4 leaves its visibility unchanged.
                    if (FullScreenPlayerActivitySeries.getCurrentEpisodeIndex(fullScreenPlayerActivitySeries) < FullScreenPlayerActivitySeries.getEpisodesList(fullScreenPlayerActivitySeries).size() - 1) {
                        FullScreenPlayerActivitySeries.getButtonNextEpisode(fullScreenPlayerActivitySeries).setVisibility(View.VISIBLE);
                        FullScreenPlayerActivitySeries.getButtonNextEpisode(fullScreenPlayerActivitySeries).requestFocus();
                        return;
                    }
                    return;
                }
            case 2:
                // The Netflix-style screen keeps the display awake exactly while playing and
                // releases it when playing stops.
                FullscreenPlayerActivityNetflix.getPlayerView((FullscreenPlayerActivityNetflix) this.target).setKeepScreenOn(isPlaying);
                return;
            default:
                return;
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioSessionIdChanged(int audioSessionId) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        switch (this.variant) {
            // Variants 0 and 2 ignore playback-state changes.
            case 0:
                return;
            case 1:
                FullScreenPlayerActivitySeries fullScreenPlayerActivitySeries = (FullScreenPlayerActivitySeries) this.target;
                // The first READY restores the saved position once: a positive saved value, for
                // example 90000, seeks to 90 s and is then reset. hasRestoredPosition is set even
                // when nothing was saved, so later READY events, such as after a seek or rebuffer,
                // never seek again.
                if (playbackState == Player.STATE_READY && !FullScreenPlayerActivitySeries.getHasRestoredPosition(fullScreenPlayerActivitySeries)) {
                    if (FullScreenPlayerActivitySeries.getSavedPositionToRestore(fullScreenPlayerActivitySeries) > 0) {
                        FullScreenPlayerActivitySeries.getExoPlayer(fullScreenPlayerActivitySeries).seekTo(FullScreenPlayerActivitySeries.getSavedPositionToRestore(fullScreenPlayerActivitySeries));
                        FullScreenPlayerActivitySeries.resetSavedPositionToRestore(fullScreenPlayerActivitySeries);
                    }
                    FullScreenPlayerActivitySeries.setHasRestoredPosition(fullScreenPlayerActivitySeries);
                }
                // Reaching STATE_ENDED starts the next episode through the activity.
                if (playbackState == Player.STATE_ENDED) {
                    FullScreenPlayerActivitySeries.dispatchPlayNextEpisode(fullScreenPlayerActivitySeries);
                    return;
                }
                return;
            case 2:
                return;
            default:
                // Player2 gets state changes as ActionRunnable instances tagged 0 for buffering, 1
                // for ready and 2 for ended; runOnUiThread runs them at once on the UI thread and
                // posts them from any other thread. STATE_IDLE produces no action.
                Player2 player2 = (Player2) this.target;
                if (playbackState == Player.STATE_BUFFERING) {
                    player2.runOnUiThread(new ActionRunnable(this, 0));
                    return;
                } else if (playbackState == Player.STATE_READY) {
                    player2.runOnUiThread(new ActionRunnable(this, 1));
                    return;
                } else if (playbackState != Player.STATE_ENDED) {
                    return;
                } else {
                    player2.runOnUiThread(new ActionRunnable(this, 2));
                    return;
                }
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onLoadingChanged(boolean isLoading) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(CueGroup cueGroup) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException playbackException) {
        switch (this.variant) {
            // Only the Player2 variant reacts to errors; the other three return at once.
            case 0:
            case 1:
            case 2:
                return;
            default:
                // A null message prints as "null" in the concatenation; the exception is then
                // passed, together with 25, to ActionRunnable2 on the UI thread.
                Log.e("Player2", "Error del reproductor: " + playbackException.getMessage());
                ((Player2) this.target).runOnUiThread(new ActionRunnable2(this, playbackException, 25));
                return;
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(List cues) {
        switch (this.variant) {
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        switch (this.variant) {
        }
    }
}
