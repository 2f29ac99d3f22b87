package com.google.android.gms.internal.base;

import unnamed.BaseExecutor;

/**
 * BaseExecutor subclass whose only setting is the value 10 passed to the parent.
 */
public final class zam extends BaseExecutor {
    public zam() {
        super(10);
    }
}
