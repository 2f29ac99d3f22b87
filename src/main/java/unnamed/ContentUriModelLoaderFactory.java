/*
 * Model loader for content Uris. It accepts a model only on Android Q or later when Glide's
 * MediaStoreUtil recognizes a MediaStore Uri. It builds LoadData keyed by the Uri, whose fetcher
 * receives both wrapped loaders, the requested size, the options and the data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

public final class ContentUriModelLoaderFactory implements ModelLoader {

    public final Class dataClass;
    public final Context appContext;
    public final ModelLoader firstLoader;
    public final ModelLoader secondLoader;

    public ContentUriModelLoaderFactory(Context context, ModelLoader firstLoader,
                                        ModelLoader secondLoader, Class dataClass) {
        // Storing the application context keeps a passed Activity from being held by the loader.
        this.appContext = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean canHandle(Object model) {
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
        Uri uri = (Uri) model;
        return new LoadData(new UriKey(uri),
                new UriDataFetcher(appContext, firstLoader, secondLoader, uri,
                        width, height, options, dataClass));
    }

}
