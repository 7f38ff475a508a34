/*
 * Compares Comparable values in natural order when order is 0 and in reverse order for any other
 * value. reversed() returns the shared instance for the opposite direction.
 */
package util.comparison;

import P6.i;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public static final OrderComparator ASCENDING;
    public static final OrderComparator DESCENDING;
    public final int order;

    static {
        ASCENDING = new OrderComparator(0);
        DESCENDING = new OrderComparator(1);
    }

    public OrderComparator(int i) {
        this.order = i;
    }

    @Override
    public final Comparator reversed() {
        // Any order other than 0 counts as descending, so reversing it always gives ASCENDING.
        switch (this.order) {
            case 0:
                return DESCENDING;
            default:
                return ASCENDING;
        }
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.order) {
            case 0:
                i.e((Comparable) obj, "a");
                i.e((Comparable) obj2, "b");
                // Arguments that are not Comparable fail the cast with ClassCastException.
                return ((Comparable) obj).compareTo(obj2);
            default:
                i.e((Comparable) obj, "a");
                i.e((Comparable) obj2, "b");
                // The operands are swapped, so compare(1, 2) is positive and larger values sort
                // first.
                return ((Comparable) obj2).compareTo(obj);
        }
    }
}
