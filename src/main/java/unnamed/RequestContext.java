/*
 * Application-scoped ContextWrapper that bundles the Glide engine, registry, memory cache, disk
 * cache factory and descriptor list for image requests. It resolves an ImageRegistry lazily
 * through RegistryRef and creates the default request options once, on first request, under a
 * lock.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.cache.MemoryCache;

import java.util.List;

public final class RequestContext extends ContextWrapper {
    /**
     * Shared by every instance and created once when the class loads.
     */
    public static final DefaultOptions defaultOptions = new DefaultOptions();
    public final DiskCacheFactory diskCacheFactory;
    public final Engine engine;
    public final ComponentHolder logFactory;
    public final MemoryCache memoryCache;
    public final List descriptors;
    public final RegistryRef registryRef;
    public final Registry registry;
    public TypeStrictEquals requestOptions;

    public RequestContext(Context context, Engine engine, RegistrySource registrySource, Registry registry, Registry secondRegistry, MemoryCache memoryCache, List descriptors, DiskCacheFactory diskCacheFactory, ComponentHolder logFactory) {
        // Only the application context is wrapped, so holding this object does not keep the passed
        // context, such as an Activity, alive.
        super(context.getApplicationContext());
        this.engine = engine;
        this.registry = registry;
        this.descriptors = descriptors;
        this.memoryCache = memoryCache;
        this.diskCacheFactory = diskCacheFactory;
        this.logFactory = logFactory;
        // getImageRegistry casts whatever this reference returns to ImageRegistry.
        this.registryRef = new RegistryRef(registrySource);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; initialized is set
     * before the object is stored, and later calls return that same object.
     */
    public final synchronized TypeStrictEquals getDefaultRequestOptions() {
        TypeStrictEquals typeStrictEquals = this.requestOptions;
        if (typeStrictEquals == null) {
            typeStrictEquals = new TypeStrictEquals();
            typeStrictEquals.initialized = true;
            this.requestOptions = typeStrictEquals;
        }
        return typeStrictEquals;
    }

    public final ImageRegistry getImageRegistry() {
        return (ImageRegistry) this.registryRef.get();
    }
}
