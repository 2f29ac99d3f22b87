/*
 * Plain holder pairing a media Uri with a DataSpec and a MIME type string, each set once in the
 * constructor.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

public final class MediaDescriptor {
    public final DataSpec dataSpec;
    public final String mimeType;
    public final Uri uri;

    public MediaDescriptor(Uri uri, DataSpec dataSpec, String mimeType) {
        this.uri = uri;
        this.dataSpec = dataSpec;
        this.mimeType = mimeType;
    }
}
