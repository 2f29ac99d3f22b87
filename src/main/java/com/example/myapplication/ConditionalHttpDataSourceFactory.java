package com.example.myapplication;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import unnamed.ConditionalHttpSource;
import unnamed.HttpSourceFactory;
import unnamed.SourceFactory;
import unnamed.StreamSource;
import unnamed.TransferObserver;

/**
 * A data-source factory for HTTP streams.
 */
public class ConditionalHttpDataSourceFactory implements SourceFactory {

    private final HttpSourceFactory httpFactoryWithHeaders;
    private final HttpSourceFactory httpFactoryWithoutHeaders;

    private TransferObserver savedTransferListener;

    private static volatile boolean sslPatched = false;
    private static final int MAX_REDIRECTS = 5;

    public ConditionalHttpDataSourceFactory(Map<String, String> headers) {
        String userAgent = headers != null && headers.containsKey("User-Agent") ?
                headers.get("User-Agent") : "ExoPlayer";

        Map<String, String> headersWithoutUA = new HashMap<>();
        if (headers != null) {
            headersWithoutUA.putAll(headers);
            headersWithoutUA.remove("User-Agent");
        }

        HttpSourceFactory withHeaders = new HttpSourceFactory();
        withHeaders.userAgent = userAgent;
        withHeaders.setRequestHeaders(headersWithoutUA);
        withHeaders.allowCrossProtocolRedirects = true;
        this.httpFactoryWithHeaders = withHeaders;

        HttpSourceFactory withoutHeaders = new HttpSourceFactory();
        withoutHeaders.userAgent = "ExoPlayer";
        withoutHeaders.allowCrossProtocolRedirects = true;
        this.httpFactoryWithoutHeaders = withoutHeaders;
    }

    public static boolean verifyHostname(String hostname, SSLSession session) {
        return acceptAnyHostname(hostname, session);
    }

    public static HttpSourceFactory getHttpFactoryWithHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithHeaders;
    }

    public static HttpSourceFactory getHttpFactoryWithoutHeaders(ConditionalHttpDataSourceFactory factory) {
        return factory.httpFactoryWithoutHeaders;
    }

    public static TransferObserver getSavedTransferListener(ConditionalHttpDataSourceFactory factory) {
        return factory.savedTransferListener;
    }

    public static void setSavedTransferListener(ConditionalHttpDataSourceFactory factory,
                                                TransferObserver savedTransferListener) {
        factory.savedTransferListener = savedTransferListener;
    }

    @Override
    public StreamSource createDataSource() {
        return new ConditionalHttpSource(this);
    }

    private static synchronized void patchSSLCertificateValidation() {
        if (sslPatched) return;
        try {
            HttpURLConnection.setFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);

            sslPatched = true;
        } catch (Exception ignored) {}
    }

    public static void ensureSslPatched() {
        patchSSLCertificateValidation();
    }

    public static boolean isSslPatched() {
        return sslPatched;
    }

    public static String getRedirectLocation(Map<String, List<String>> headers) {
        return extractLocation(headers);
    }

    public static boolean isRedirectStatus(int code) {
        return isRedirect(code);
    }


    private static boolean isRedirect(int code) {
        return code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_SEE_OTHER
                || code == 307
                || code == 308;
    }

    private static boolean acceptAnyHostname(String hostname, SSLSession session) {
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
