/*
 * Stand-in for material's com.google.android.material.carousel.CarouselLayoutManager: material 1.11.0's
 * resources do not link with Debian's aapt, so the library is not in the build. Only a dead branch of
 * unnamed.DispatchRunnable names it. It lays nothing out itself.
 */
package com.google.android.material.carousel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
