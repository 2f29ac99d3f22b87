/*
 * Checked exception tying a failed load to its DataSpec, built from either a message or a
 * ProcessingException kept as the cause.
 */
package unnamed;

import androidx.media3.datasource.DataSpec;

public final class LoadException extends Exception {
    public final DataSpec dataSpec;

    public LoadException(String message, DataSpec dataSpec) {
        super(message);
        this.dataSpec = dataSpec;
    }

    public LoadException(ProcessingException processingException, DataSpec dataSpec) {
        super(processingException);
        this.dataSpec = dataSpec;
    }
}
