/*
 * Describes a file to download: its URL, checksum and local path, where the path is either
 * absolute or relative to the app's files directory. fromJson builds relative targets from patch
 * list entries, and getFile resolves the path against the app context at call time. equals and
 * hashCode cover url, hash, path and absolute, while toString reads the lazily built URL value.
 */
package app.patcher;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.invalidation.ActionDispatcher;

import app.market.AppContext;

import app.strings.StringUtils;

import java.io.File;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadTarget {
    public final String url;
    public final boolean absolute;
    public final String hash;
    public final String path;
    /**
     * Computed once, on first use, by an ActionDispatcher given this target; only toString reads
     * it.
     */
    public final Lazy urlLazy;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadTarget)) {
            return false;
        }
        DownloadTarget downloadTarget = (DownloadTarget) other;
        if (!Intrinsics.areEqual(this.url, downloadTarget.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hash, downloadTarget.hash)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.path, downloadTarget.path)) {
            return false;
        }
        if (this.absolute != downloadTarget.absolute) {
            return false;
        }
        return true;
    }

    /**
     * For relative paths AppContext must be ready before this call; a File is only constructed
     * here, nothing is created on disk.
     */
    public final File getFile() {
        if (this.absolute) {
            return new File(this.path);
        }
        Intrinsics.checkNotNullParameter(this.path, "path");
        // Relative paths live in the app's files directory
        return new File(AppContext.getContext().getFilesDir(), this.path);
    }

    /**
     * url and hash are null-checked, path is not.
     */
    public DownloadTarget(String url, String hash, String path, boolean absolute) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(hash, "hash");
        this.url = url;
        this.hash = hash;
        this.path = path;
        this.absolute = absolute;
        this.urlLazy = LazyKt.lazy(new ActionDispatcher(11, this));
    }

    /**
     * Reads {"url", "checksum", "path"} (the keys of the patch list entries); a missing path is
     * the URL's last segment, kept under the files directory.
     */
    public static DownloadTarget fromJson(JSONObject json) throws JSONException {
        String url = json.getString("url");
        String path = json.optString("path", "");
        if (path.length() == 0) {
            path = StringsKt.substringAfterLast(url, '/', url);
        }
        // A missing checksum becomes an empty string, and targets built here are always relative.
        return new DownloadTarget(url, json.optString("checksum", ""), path, false);
    }

    @Override
    public final int hashCode() {
        return StringUtils.mixHash(StringUtils.mixHash(this.url.hashCode() * 31, 31, this.hash), 31, this.path) + Boolean.hashCode(this.absolute);
    }

    @Override
    public final String toString() {
        return StringUtils.builderOf("url:", (String) this.urlLazy.getValue(), " ,path:").append(this.path).append(" ,hash:").append(this.hash).toString();
    }
}
