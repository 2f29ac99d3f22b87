/*
 * Creates media3 HTTP data sources for playback. The constructor builds two DefaultHttpDataSource
 * factories: one sends the caller's User-Agent and headers, and the other sends only the
 * User-Agent "ExoPlayer". createDataSource wraps this factory in a new ConditionalHttpSource.
 * Static accessors expose both factories and a TransferListener slot through an instance argument.
 * Static helpers detect redirect status codes, extract the Location header, check hostnames with
 * the platform verifier, and switch on HttpURLConnection redirects once per process.
 */
package com.example.myapplication;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import unnamed.ConditionalHttpSource;

/**
 * A data-source factory for HTTP streams.
 */
public class ConditionalHttpDataSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory httpFactoryWithHeaders;
    private final DefaultHttpDataSource.Factory httpFactoryWithoutHeaders;

    /**
     * Starts as null; it is read and written only through the static get and set methods.
     */
    private TransferListener savedTransferListener;

    /**
     * Static, so it is shared by every instance. It is volatile so that areRedirectsEnabled sees a
     * write made inside the synchronized enableRedirects from another thread.
     */
    private static volatile boolean redirectsEnabled = false;
    private static final int MAX_REDIRECTS = 5;

    public ConditionalHttpDataSourceFactory(Map<String, String> headers) {
        // Example: {"User-Agent":"X","Referer":"r"} gives User-Agent "X". A null map, or a map
        // without that key, gives "ExoPlayer". A key that is present with a null value gives null.
        String userAgent = headers != null && headers.containsKey("User-Agent") ?
                headers.get("User-Agent") : "ExoPlayer";

        // The copy leaves the caller's map untouched. User-Agent is removed so it is set only
        // through setUserAgent and not a second time as a request property.
        Map<String, String> headersWithoutUA = new HashMap<>();
        if (headers != null) {
            headersWithoutUA.putAll(headers);
            headersWithoutUA.remove("User-Agent");
        }

        DefaultHttpDataSource.Factory withHeaders = new DefaultHttpDataSource.Factory();
        withHeaders.setUserAgent(userAgent);
        withHeaders.setDefaultRequestProperties(headersWithoutUA);
        // Lets redirects switch between http and https; the other factory allows this too.
        withHeaders.setAllowCrossProtocolRedirects(true);
        this.httpFactoryWithHeaders = withHeaders;

        // Sends no caller headers, only the fixed User-Agent.
        DefaultHttpDataSource.Factory withoutHeaders = new DefaultHttpDataSource.Factory();
        withoutHeaders.setUserAgent("ExoPlayer");
        withoutHeaders.setAllowCrossProtocolRedirects(true);
        this.httpFactoryWithoutHeaders = withoutHeaders;
    }

    /**
     * Delegates to the platform's default HostnameVerifier.
     */
    public static boolean verifyHostname(String hostname, SSLSession session) {
        return verifyWithDefaultVerifier(hostname, session);
    }

    public static DefaultHttpDataSource.Factory getHttpFactoryWithHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithHeaders;
    }

    public static DefaultHttpDataSource.Factory getHttpFactoryWithoutHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithoutHeaders;
    }

    public static TransferListener getSavedTransferListener(ConditionalHttpDataSourceFactory factory) {
        return factory.savedTransferListener;
    }

    public static void setSavedTransferListener(ConditionalHttpDataSourceFactory factory,
                                                TransferListener savedTransferListener) {
        factory.savedTransferListener = savedTransferListener;
    }

    @Override
    public DataSource createDataSource() {
        // Each call makes a new source bound to this factory's shared state.
        return new ConditionalHttpSource(this);
    }

    /**
     * synchronized and the early return make setFollowRedirects succeed at most once. It changes
     * the setting for every HttpURLConnection in the process. If it throws, the flag stays false,
     * so a later call tries again.
     */
    private static synchronized void enableRedirects() {
        if (redirectsEnabled) return;
        try {
            HttpURLConnection.setFollowRedirects(true);

            redirectsEnabled = true;
        } catch (Exception ignored) {}
    }

    public static void ensureRedirectsEnabled() {
        enableRedirects();
    }

    public static boolean areRedirectsEnabled() {
        return redirectsEnabled;
    }

    public static String getRedirectLocation(Map<String, List<String>> headers) {
        return extractLocation(headers);
    }

    public static boolean isRedirectStatus(int code) {
        return isRedirect(code);
    }


    /**
     * Accepts 302, 301, 303, 307 and 308 only; for example, 300 and 304 return false.
     */
    private static boolean isRedirect(int code) {
        return code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_SEE_OTHER
                || code == 307
                || code == 308;
    }

    private static boolean verifyWithDefaultVerifier(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    private static String extractLocation(Map<String, List<String>> headers) {
        if (headers == null) return null;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null) continue;
            if (!"location".equalsIgnoreCase(entry.getKey())) continue;
            List<String> vals = entry.getValue();
            if (vals.isEmpty()) continue;
            return vals.get(0);
        }
        return null;
    }
}
