/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.core.TokenProvider: the
 * database module is not served. Only dead branches of unnamed.ActionRunnable2 name it.
 */
package com.google.firebase.database.core;

public interface TokenProvider {
    interface TokenChangeListener {
        void onTokenChange(String token);
    }
}
