/*
 * Each open first calls ensureRedirectsEnabled, then builds a new source from the factory's
 * with-headers HTTP factory. On InvalidResponseCodeException, a new source from the
 * without-headers factory opens the same DataSpec. Whichever source opened last becomes current,
 * and read, getUri, getResponseHeaders and close all delegate to it.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import com.example.myapplication.ConditionalHttpDataSourceFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The DataSource that ConditionalHttpDataSourceFactory creates: it opens the stream with the
 * channel's headers, and when the server refuses that request (an HTTP error answer) it opens
 * it once more without them.
 */
public final class ConditionalHttpSource implements DataSource {
    private final ConditionalHttpDataSourceFactory factory;
    private DataSource current;

    public ConditionalHttpSource(ConditionalHttpDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Stored on the factory rather than here, so openWith attaches it to every new source,
        // including the retry source.
        ConditionalHttpDataSourceFactory.setSavedTransferListener(factory, transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        ConditionalHttpDataSourceFactory.ensureRedirectsEnabled();
        try {
            return openWith(ConditionalHttpDataSourceFactory.getHttpFactoryWithHeaders(factory).createDataSource(), dataSpec);
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            // Only an HTTP error status leads here; other IOExceptions, and a failure of this
            // second open, reach the caller.
            return openWith(ConditionalHttpDataSourceFactory.getHttpFactoryWithoutHeaders(factory).createDataSource(), dataSpec);
        }
    }

    private long openWith(DataSource source, DataSpec dataSpec) throws IOException {
        TransferListener listener = ConditionalHttpDataSourceFactory.getSavedTransferListener(factory);
        if (listener != null) source.addTransferListener(listener);
        current = source;
        return source.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Needs a successful open first; before it, or after close, current is null.
        return current.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Before open or after close, the DataSource interface default gives the answer.
        return current == null ? DataSource.super.getResponseHeaders() : current.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        if (current != null) current.close();
        // Cleared so that a second close does nothing and getUri falls back to null.
        current = null;
    }
}
