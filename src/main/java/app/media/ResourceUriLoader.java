/*
 * Glide-style model loader for URIs with three modes. Modes 0 and 1 serve small thumbnails through
 * a content-resolver fetcher and are told apart by a "video" path segment. Mode 2 loads any
 * accepted URI through a file loader. `handles` decides whether this loader applies, and
 * `buildLoadData` then returns a `LoadData`, or null when the requested size or frame does not
 * qualify.
 */
package app.media;

import app.video.TimeOption;

import app.keys.ObjectKey;

import app.thumbnails.Fetcher;
import app.thumbnails.Resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.internal.measurement.H1_2;

import app.loaders.FileLoader;
import app.loaders.LoadData;
import app.loaders.ModelLoader;

public final class ResourceUriLoader implements ModelLoader {
    public final Context context;
    public final int mode;

    public ResourceUriLoader(Context context, int mode) {
        this.mode = mode;
        // Modes 0 and 1 (and any other value) keep the application context; mode 2 keeps the given
        // context as is.
        switch (mode) {
            case 1:
                this.context = context.getApplicationContext();
                return;
            case 2:
                this.context = context;
                return;
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, app.loadoptions.Options options) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                LoadData loadData = null;
                // Only a known size no larger than 512 by 384 qualifies, with `MIN_VALUE` marking
                // an unknown dimension; for example 512x384 loads, while 513x100 or an unknown
                // width returns null.
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
                    ObjectKey objectKey = new ObjectKey(uri);
                    Object shared = Resolver.SHARED;
                    Context b = this.context;
                    ContentResolver contentResolver = b.getContentResolver();
                    loadData = new LoadData(objectKey, Fetcher.create(b, uri, new Resolver(contentResolver, 0)));
                }
                return loadData;
            case 1:
                Uri uri2 = (Uri) obj;
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
                    Long frameTime = (Long) options.get(TimeOption.FRAME_TIME);
                    // Mode 1 also requires the frame-time option to be exactly -1; a missing
                    // option or any specific frame time returns null.
                    if (frameTime == null || frameTime.longValue() != -1) {
                        return null;
                    }
                    ObjectKey objectKey2 = new ObjectKey(uri2);
                    Object sharedForVideo = Resolver.SHARED;
                    Context b2 = this.context;
                    ContentResolver contentResolver2 = b2.getContentResolver();
                    return new LoadData(objectKey2, Fetcher.create(b2, uri2, new Resolver(contentResolver2, 1)));
                }
                return null;
            default:
                Uri uri3 = (Uri) obj;
                ObjectKey objectKey3 = new ObjectKey(uri3);
                Object sharedForFile = FileLoader.SHARED;
                Context b3 = this.context;
                return new LoadData(objectKey3, new FileLoader(b3, 0, uri3));
        }
    }

    @Override
    public final boolean handles(Object obj) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                // Modes 0 and 1 split the same accepted URIs by whether a "video" path segment is
                // present, so at most one of them claims any URI.
                if (H1_2.i(uri) && !uri.getPathSegments().contains("video")) {
                    return true;
                }
                return false;
            case 1:
                Uri uri2 = (Uri) obj;
                if (H1_2.i(uri2) && uri2.getPathSegments().contains("video")) {
                    return true;
                }
                return false;
            default:
                return H1_2.i((Uri) obj);
        }
    }
}
