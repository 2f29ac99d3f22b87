/*
 * Registers a broadcast receiver on a context. When zan.zaa() returns true, it passes
 * RECEIVER_EXPORTED through the three-argument registerReceiver; otherwise it uses the
 * two-argument form, returning registerReceiver's result.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class zao extends ContextCompat {
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (zan.zaa()) {
            return context.registerReceiver(broadcastReceiver, intentFilter, zan.zaa() ? Context.RECEIVER_EXPORTED : 0);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
