package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

import org.robolectric.RuntimeEnvironment;

/** The backend stand-in, started once per test JVM, and the few steps every test shares. */
final class TestBackend {
    static final String EMAIL = "demo@example.com";
    static final String PASSWORD = "demo1234";
    private static BackendStub stub;

    /** Starts the stand-in (once) and points the app's backend URLs at it. */
    static synchronized BackendStub start() {
        if (stub == null) stub = BackendStub.start(0);
        System.setProperty("backend.origin", stub.origin());
        return stub;
    }

    /** Saves a logged-in session in LoginPrefs, as LoginActivity does after a successful login. */
    static void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true)
                .putString("userEmail", EMAIL)
                .putString("userPassword", PASSWORD)
                .putString("android_id", "test-device")
                .commit();
    }

    /** Runs the main looper until the condition holds (background threads reply meanwhile), at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestBackend() {
    }
}
