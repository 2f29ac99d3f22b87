package unnamed;

import java.util.HashMap;

/**
 * The playlist bundles by playlist Uri.
 */
public class PlaylistTracker {
    public final HashMap playlistBundles = new HashMap();
}
