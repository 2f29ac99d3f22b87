/*
 * Stand-in for material's com.google.android.material.sidesheet.SideSheetBehavior: material 1.11.0's
 * resources do not link with Debian's aapt, so the library is not in the build. Only a dead branch of
 * unnamed.DispatchRunnable names it; it holds the sheet's state and the drag helper that settles it,
 * under the library's own member names.
 */
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    public ViewDragHelper viewDragHelper;
    private int state;

    public int getState() {
        return state;
    }

    public void setStateInternal(int state) {
        this.state = state;
    }
}
