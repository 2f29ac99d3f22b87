package unnamed;

import android.net.Uri;

/**
 * A fetched font: status 0 is found, and location is where its file is.
 */
public class FontResult {
    public int status;
    public Uri location;
}
