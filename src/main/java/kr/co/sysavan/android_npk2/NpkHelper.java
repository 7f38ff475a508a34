/*
 * Opens packed archive files through native calls on NPK, keeps one open NPKPackage per absolute
 * path, and hands out NPKEntry objects that read single entries from it. Package and entry calls
 * all lock the package object, so close() cannot run in the middle of a read, and a handle of 0
 * marks a package that is closed or failed, after which lookups return null and reads return -1.
 */
package kr.co.sysavan.android_npk2;

import android.util.Log;

import java.io.File;
import java.util.WeakHashMap;

public class NpkHelper {

    /**
     * Cache of open packages keyed by absolute path; because a WeakHashMap holds its keys weakly,
     * an entry can drop out once its key string is unreachable, and the next openPackage for that
     * path then opens the file again.
     */
    static WeakHashMap<String, NPKPackage> packages = new WeakHashMap<String, NPKPackage>();

    /**
     * Returns null when the file cannot be opened or has no entry of that name; x1 to x4 only take
     * effect when this call opens the path for the first time, since a cached package is reused as
     * is.
     */
    public static NPKEntry openEntry(String path, String entryName, int x1, int x2, int x3, int x4) {
        NPKPackage pkg = openPackage(path, x1, x2, x3, x4);
        return pkg != null ? pkg.getEntity(entryName) : null;
    }

    public static class NPKPackage {

        /**
         * Native package handle, with 0 meaning not open.
         */
        long handle;

        protected NPKPackage(long handle) {
            this.handle = handle;
        }

        public synchronized NPKEntry getEntity(String name) {
            if (handle != 0) {
                long entHandle = NPK.getEntity(handle, name);
                if (entHandle != 0)
                    return new NPKEntry(this, entHandle);
            }
            return null;
        }

        /**
         * Can be called more than once: the native close runs only while the handle is nonzero,
         * and the handle is then set to 0 for good.
         */
        public synchronized void close() {
            if (this.handle != 0) {
                NPK.closeNPKPackage(handle);
            }
            handle = 0;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            if (this.handle != 0) {
                Log.d("NPKHelper", "NPKPackage is closed on finalize()");
                close();
            }
        }
    }

    public static class NPKEntry {

        private final NPKPackage owner;
        private final long entityHandle;

        NPKEntry(NPKPackage owner, long entHandle) {
            this.owner = owner;
            this.entityHandle = entHandle;

        }

        /**
         * Locking the owner makes the handle check and the native call one step with respect to
         * close(), so a closed package yields -1 instead of using a freed handle.
         */
        public int getSize() {
            synchronized (owner) {
                if (owner.handle != 0)
                    return NPK.getEntitySize(entityHandle);
                return -1;
            }
        }

        public int read(byte[] dst, int npkStartPos, int len) {
            synchronized (owner) {
                if (owner.handle != 0)
                    return NPK.readEntity(entityHandle, dst, npkStartPos, len);
                return -1;
            }
        }
    }

    /**
     * Returns the cached package for the file's absolute path, or opens and caches a new one; it
     * returns null if the path is not an existing file or the native open returns 0, and a failed
     * open is not cached.
     */
    public static NPKPackage openPackage(String path, int x1, int x2, int x3, int x4) {
        NPKPackage pkg = null;
        File npkFile = new File(path);
        synchronized (packages) {
            if (npkFile.isFile() && npkFile.exists()) {
                String absPath = npkFile.getAbsolutePath();
                pkg = packages.get(absPath);
                if (pkg == null) {
                    // 새롭게 추가
                    long handle = NPK.openNPKPackage(absPath, x1, x2, x3, x4);
                    if (handle != 0) {
                        pkg = new NPKPackage(handle);
                        packages.put(absPath, pkg);
                    }
                }
            }
        }
        return pkg;
    }
}
