package app.sorting;

import java.util.Comparator;

import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * Orders the products of a page for display. The kind names the ordering the caller asks for;
 * the membership product page uses 7: Product.Interactive by ascending sequence ("seq"). Every
 * kind orders by sequence, so elements must be Product.Interactive, else ClassCastException.
 */
public final class ProductComparator implements Comparator<Object> {
    public final int kind;

    public ProductComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(sequence(a), sequence(b));
    }

    private static int sequence(Object product) {
        return ((Product.Interactive) product).getSequence();
    }
}
