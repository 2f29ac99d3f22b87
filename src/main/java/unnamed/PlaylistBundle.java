package unnamed;

import android.net.Uri;

/**
 * One media playlist that is loaded and reloaded; loadPending is set while a load is scheduled.
 */
public abstract class PlaylistBundle {
    public boolean loadPending;

    public abstract void loadPlaylist(Uri playlistUri);

    public abstract void reload(boolean allowDeferred);
}
