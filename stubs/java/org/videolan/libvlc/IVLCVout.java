/*
 * Stand-in for LibVLC's org.videolan.libvlc.IVLCVout, the video output of a MediaPlayer (the native
 * renderer cannot load on this JVM): it draws nothing.
 */
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVLCVout {
    void setVideoSurface(Surface videoSurface, SurfaceHolder surfaceHolder);

    void attachViews();

    void detachViews();
}
