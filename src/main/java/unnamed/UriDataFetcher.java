/*
 * Bundles what one load of a content Uri needs: the context, two candidate loaders, the target
 * width and height, the load options and the wanted data class. All are final fields set once in
 * the constructor, and the class has no behaviour of its own.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * What is needed to load a content Uri through one of two loaders.
 */
public final class UriDataFetcher {
    public final Context context;
    public final ModelLoader firstLoader;
    /**
     * Nothing here chooses between the two loaders; the fields only carry them.
     */
    public final ModelLoader secondLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final LoadOptions options;
    public final Class dataClass;

    public UriDataFetcher(Context context, ModelLoader firstLoader, ModelLoader secondLoader, Uri uri,
                          int width, int height, LoadOptions options, Class dataClass) {
        this.context = context;
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }
}
