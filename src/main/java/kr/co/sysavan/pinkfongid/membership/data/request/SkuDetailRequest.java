/*
 * Models a request for SKU details as an abstract type implementing Request, with a Google variant
 * that carries a list of SKU identifiers and a type string. Google behaves as an immutable value,
 * whose equality, hash code and string form all come from those two fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class SkuDetailRequest implements Request {
    private SkuDetailRequest() {
    }

    /**
     * Delegates to the private constructor and ignores the marker argument; Google passes null for
     * it.
     */
    public SkuDetailRequest(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public static final class Google extends SkuDetailRequest {
        private final List<String> skuList;
        private final String type;

        public final List<String> getSkuList() {
            return this.skuList;
        }

        public final String getType() {
            return this.type;
        }

        @Override
        public boolean equals(Object other) {
            Google google;
            equal : {
                if (this == other) break equal;
                // Equal only when the other object is a Google whose list and type both compare
                // equal by value; null or any other class gives false.
                if (other instanceof Google && Intrinsics.areEqual(this.skuList, (Object)(google = (Google)other).skuList) && Intrinsics.areEqual((Object)this.type, (Object)google.type)) break equal;
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<String> list = this.skuList;
            // Hash is list hash times 31 plus type hash; for example, list hash 2 and type hash 5
            // give 67.
            int result = (list != null ? list.hashCode() : 0) * 31;
            String type = this.type;
            return result + (type != null ? type.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Google(skuList=" + this.skuList + ", type=" + this.type + ")";
        }

        public Google(List<String> skuList, String type) {
            super(null);
            // Throws on a null argument before any field is set, so both getters return non-null
            // values.
            Intrinsics.checkParameterIsNotNull(skuList, "skuList");
            Intrinsics.checkParameterIsNotNull(type, "type");
            this.skuList = skuList;
            this.type = type;
        }
    }

}
