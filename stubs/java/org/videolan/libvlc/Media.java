/*
 * Stand-in for LibVLC's org.videolan.libvlc.Media (the native renderer cannot load on this JVM): it opens
 * nothing.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public Media(LibVLC libVLC, Uri uri) {
    }

    public void release() {
    }
}
