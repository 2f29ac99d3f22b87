/*
 * Holds one rendition's Uri in a mutable public url field.
 */
package unnamed;

import android.net.Uri;

public class RenditionInfo {
    public Uri url;
}
