/*
 * Wraps a Uri as its single final field. No equals or hashCode is defined here, so two instances
 * compare by identity.
 */
package unnamed;

import android.net.Uri;

public final class UriKey {
    public final Uri uri;

    public UriKey(Uri uri) {
        this.uri = uri;
    }
}
