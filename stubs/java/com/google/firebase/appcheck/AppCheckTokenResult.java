/*
 * Stand-in for com.google.firebase.appcheck.AppCheckTokenResult of firebase-appcheck-interop, which is
 * not served. Only a dead branch of unnamed.ActionRunnable2 names it.
 */
package com.google.firebase.appcheck;

public abstract class AppCheckTokenResult {
    public abstract String getToken();
}
