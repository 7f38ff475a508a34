/*
 * Keeps W_2 nodes in an array-backed binary min-heap whose size lives in a volatile field changed
 * through an atomic field updater. Every move goes through swap, which writes each node's new
 * array index into its b field, so a node can later be removed by that index. add attaches and
 * sifts a node up; removeAt fills the freed slot with the last node, restores order and detaches
 * the removed node.
 */
package app.coroutines.internal;

import a7.W_2;
import a7.X_2;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ThreadSafeHeap {
    /**
     * The updater finds _size$volatile by name when the class loads, so renaming that field makes
     * class initialization fail.
     */
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap.class, "_size$volatile");
    private volatile int _size$volatile;
    /**
     * Null until the first add, then capacity 4, doubled when full; slots from the current size
     * upward are nulled on removal.
     */
    public W_2[] items;

    /**
     * Decrements size first, so afterwards SIZE_UPDATER.get(this) is the old last index; when i is
     * below it, the last node is swapped into i and then sifted up or down.
     */
    public final W_2 removeAt(int i) {
        W_2[] array = this.items;
        P6.i.b(array);
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1);
        siftDown:
        {
            if (i < SIZE_UPDATER.get(this)) {
                // Move the last node into the freed slot, then restore the heap order
                swap(i, SIZE_UPDATER.get(this));
                // Parent index: e.g. i=4 gives 1, i=1 or i=2 gives 0.
                int i2 = (i - 1) / 2;
                if (i > 0) {
                    W_2 node = array[i];
                    P6.i.b(node);
                    W_2 parentNode = array[i2];
                    P6.i.b(parentNode);
                    if (node.compareTo(parentNode) < 0) {
                        swap(i, i2);
                        // A node smaller than its parent cannot also be larger than its children,
                        // so sifting up alone restores order.
                        siftUp(i2);
                        break siftDown;
                    }
                }
                while (true) {
                    // Children of i sit at 2i+1 and 2i+2; e.g. i=1 has children 3 and 4.
                    int i3 = (i * 2) + 1;
                    if (i3 >= SIZE_UPDATER.get(this)) {
                        break;
                    }
                    W_2[] current = this.items;
                    P6.i.b(current);
                    int i4 = i3 + 1;
                    if (i4 < SIZE_UPDATER.get(this)) {
                        W_2 rightNode = current[i4];
                        P6.i.b(rightNode);
                        W_2 leftNode = current[i3];
                        P6.i.b(leftNode);
                        // Picks the smaller child; on a tie the left one stays chosen.
                        if (rightNode.compareTo(leftNode) < 0) {
                            i3 = i4;
                        }
                    }
                    W_2 node = current[i];
                    P6.i.b(node);
                    W_2 childNode = current[i3];
                    P6.i.b(childNode);
                    if (node.compareTo(childNode) <= 0) {
                        break;
                    }
                    swap(i, i3);
                    i = i3;
                }
            }
        }
        // The removed node is now at index size, either because i was already last or because the
        // swap above moved it there.
        W_2 removed = array[SIZE_UPDATER.get(this)];
        P6.i.b(removed);
        removed.d(null);
        // -1 records that the node no longer holds a heap index.
        removed.b = -1;
        array[SIZE_UPDATER.get(this)] = null;
        return removed;
    }

    /**
     * Appends at the end, records the index in b, then sifts up; capacity grows 4, 8, 16 as
     * needed.
     */
    public final void add(W_2 node) {
        node.d((X_2) this);
        W_2[] array = this.items;
        if (array == null) {
            array = new W_2[4];
            this.items = array;
        } else if (SIZE_UPDATER.get(this) >= array.length) {
            // Here size equals the array length, so the copy is twice the current length.
            Object[] copyOf = Arrays.copyOf(array, SIZE_UPDATER.get(this) * 2);
            P6.i.d(copyOf, "copyOf(...)");
            array = (W_2[]) copyOf;
            this.items = array;
        }
        int size = SIZE_UPDATER.get(this);
        SIZE_UPDATER.set(this, size + 1);
        array[size] = node;
        node.b = size;
        siftUp(size);
    }

    public final void swap(int i, int i2) {
        W_2[] array = this.items;
        P6.i.b(array);
        W_2 node = array[i2];
        P6.i.b(node);
        W_2 node2 = array[i];
        P6.i.b(node2);
        array[i] = node;
        array[i2] = node2;
        node.b = i;
        node2.b = i2;
    }

    /**
     * Stops as soon as the parent is not greater, so equal keys never move above an earlier one.
     */
    public final void siftUp(int i) {
        while (i > 0) {
            W_2[] array = this.items;
            P6.i.b(array);
            int i2 = (i - 1) / 2;
            Comparable parentNode = array[i2];
            P6.i.b(parentNode);
            W_2 node = array[i];
            P6.i.b(node);
            if (parentNode.compareTo(node) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }
}
