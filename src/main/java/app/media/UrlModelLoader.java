/*
 * Loads URL models over HTTP. When a cache is given, `buildLoadData` swaps the incoming model for
 * an equal one already cached. It then pairs the model with an `HttpUrlFetcher` that uses the
 * request's timeout option. `handles` accepts every model, so this loader never declines.
 */
package app.media;

import app.cache.CacheStore;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import app.holders.CacheHolder;

import app.loaders.GlideUrlModel;
import app.loaders.LoadData;
import app.loaders.LruCache;
import app.loaders.ModelKey;
import app.loaders.ModelLoader;

public final class UrlModelLoader implements ModelLoader {
    public static final app.loadoptions.Option TIMEOUT_OPTION = app.loadoptions.Option.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final CacheHolder cache;

    public UrlModelLoader(CacheHolder cacheHolder) {
        this.cache = cacheHolder;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, app.loadoptions.Options options) {
        GlideUrlModel glideUrlModel = (GlideUrlModel) obj;
        CacheHolder cacheHolder = this.cache;
        // With no cache the incoming model is used directly, skipping the lookup entirely.
        if (cacheHolder != null) {
            ModelKey modelKey = ModelKey.a(glideUrlModel);
            CacheStore lruCache = (LruCache) cacheHolder.lruCache;
            Object cached = lruCache.get(modelKey);
            ArrayDeque arrayDeque = ModelKey.b;
            synchronized (arrayDeque) {
                arrayDeque.offer(modelKey);
            }
            GlideUrlModel glideUrlModel2 = (GlideUrlModel) cached;
            // On a miss the incoming model is stored, so later equal models reuse this instance;
            // on a hit the cached instance replaces the incoming one for the rest of the call.
            if (glideUrlModel2 == null) {
                lruCache.put(ModelKey.a(glideUrlModel), glideUrlModel);
            } else {
                glideUrlModel = glideUrlModel2;
            }
        }
        // The model itself serves as the cache key for the `LoadData`, and the timeout is read
        // from `options` as an Integer.
        return new LoadData(glideUrlModel, new HttpUrlFetcher(glideUrlModel, ((Integer) options.get(TIMEOUT_OPTION)).intValue()));
    }

    @Override
    public final boolean handles(Object obj) {
        return true;
    }
}
