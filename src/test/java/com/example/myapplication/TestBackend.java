package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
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

    /**
     * A proxy on this machine that the app is pointed at: it hands every request on to the stand-in
     * at origin, holding back those for one file name until release. Closing it points the app back
     * at the stand-in.
     */
    static final class HeldBack implements AutoCloseable {
        private final HttpServer proxy;
        private final CountDownLatch released = new CountDownLatch(1);
        private final AtomicInteger answered = new AtomicInteger();

        HeldBack(String origin, String endpoint) throws IOException {
            proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            proxy.setExecutor(Executors.newCachedThreadPool());
            proxy.createContext("/", exchange -> {
                boolean held = exchange.getRequestURI().getPath().endsWith("/" + endpoint);
                try {
                    if (held) released.await();
                    HttpURLConnection forward = (HttpURLConnection) new URL(origin + exchange.getRequestURI()).openConnection();
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    if (body.length > 0) {
                        forward.setDoOutput(true);
                        forward.getOutputStream().write(body);
                    }
                    byte[] reply = forward.getInputStream().readAllBytes();
                    exchange.sendResponseHeaders(forward.getResponseCode(), reply.length);
                    exchange.getResponseBody().write(reply);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    exchange.close();
                    if (held) answered.incrementAndGet();
                }
            });
            proxy.start();
            System.setProperty("backend.origin", "http://127.0.0.1:" + proxy.getAddress().getPort());
        }

        /** Lets the held requests go, waits until count of them are answered, then runs what the app posts. */
        void release(int count) throws InterruptedException {
            released.countDown();
            waitUntil(() -> answered.get() >= count);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public void close() {
            proxy.stop(0);
            start();
        }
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
