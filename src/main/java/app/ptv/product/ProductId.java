/*
 * Wraps a product id string so that two instances with the same id are equal and hash alike;
 * toString labels every id as type subs.
 */
package app.ptv.product;

import app.strings.StringUtils;

public final class ProductId {
    public final String productId;

    public ProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof ProductId)) {
            return false;
        }
        String otherId = ((ProductId) o).productId;
        return productId.equals(otherId);
    }

    /**
     * The id must be non-null, since equals and hashCode both call methods on it; for example, id
     * "a" hashes to 97 * 31 + 3541555 = 3544562.
     */
    @Override
    public final int hashCode() {
        // 3541555 is the hash code of the fixed type "subs"
        return productId.hashCode() * 31 + 3541555;
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("Item(product="), productId, ", type=subs)");
    }
}
