// Stand-in for the NPK pack library (not its code): its native reader, android_npk2's libnpk,
// cannot be had. It reads a plain pack format of its own, with the calls NpkHelper makes:
//   "NPK0", int count, then count times { UTF name (DataOutput.writeUTF), int offset, int size },
//   then the entries' bytes; offsets count from the start of the file, numbers are big-endian.
// The packs here are not encrypted, so the four key words passed on open are not used.
// Handles are nonzero numbers handed out per open package and per entry looked up.
package kr.co.sysavan.android_npk2;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class NPK {

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Pack> packs = new HashMap<>();
    private static final Map<Long, Entry> entries = new HashMap<>();

    private static final class Pack {
        final RandomAccessFile file;
        final Map<String, int[]> index = new HashMap<>();

        Pack(RandomAccessFile file) {
            this.file = file;
        }
    }

    private static final class Entry {
        final Pack pack;
        final int offset;
        final int size;

        Entry(Pack pack, int offset, int size) {
            this.pack = pack;
            this.offset = offset;
            this.size = size;
        }
    }

    private NPK() {
    }

    /** Returns 0 when the file is not a pack. */
    public static synchronized long openNPKPackage(String path, int key1, int key2, int key3, int key4) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!"NPK0".equals(new String(magic, "US-ASCII"))) {
                return 0;
            }
            Pack pack = new Pack(new RandomAccessFile(path, "r"));
            for (int i = in.readInt(); i > 0; i--) {
                pack.index.put(in.readUTF(), new int[] {in.readInt(), in.readInt()});
            }
            long handle = nextHandle.getAndIncrement();
            packs.put(handle, pack);
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Returns 0 when the pack has no such entry. */
    public static synchronized long getEntity(long packHandle, String name) {
        Pack pack = packs.get(packHandle);
        int[] place = pack != null ? pack.index.get(name) : null;
        if (place == null) {
            return 0;
        }
        long handle = nextHandle.getAndIncrement();
        entries.put(handle, new Entry(pack, place[0], place[1]));
        return handle;
    }

    public static synchronized int getEntitySize(long entityHandle) {
        Entry entry = entries.get(entityHandle);
        return entry != null ? entry.size : -1;
    }

    /** Reads up to len bytes of the entry from position start into dst; -1 at its end or on error. */
    public static synchronized int readEntity(long entityHandle, byte[] dst, int start, int len) {
        Entry entry = entries.get(entityHandle);
        if (entry == null || start >= entry.size) {
            return -1;
        }
        try {
            entry.pack.file.seek((long) entry.offset + start);
            return entry.pack.file.read(dst, 0, Math.min(len, entry.size - start));
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized void closeNPKPackage(long packHandle) {
        Pack pack = packs.remove(packHandle);
        if (pack == null) {
            return;
        }
        entries.values().removeIf(entry -> entry.pack == pack);
        try {
            pack.file.close();
        } catch (IOException e) {
            // nothing more to release
        }
    }
}
