/*
 * Stand-in for LibVLC's org.videolan.libvlc.LibVLC: the real library is a native renderer that cannot
 * load on this JVM. Same public names as the real class for the members the app calls; it loads nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
