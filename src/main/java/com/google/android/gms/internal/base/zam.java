package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

/**
 * LruCache subclass whose only setting is the maximum size 10 passed to the parent.
 */
public final class zam extends LruCache {
    public zam() {
        super(10);
    }
}
