/*
 * Stand-in for Firebase Realtime Database's AndroidAppCheckTokenProvider: the database module is not
 * served. Only an import of unnamed.ActionRunnable2 names it.
 */
package com.google.firebase.database.android;

import com.google.firebase.database.core.TokenProvider;

public class AndroidAppCheckTokenProvider implements TokenProvider {
}
