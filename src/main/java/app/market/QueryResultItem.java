/*
 * Immutable record of a package name with a key and value read from that package. Equality,
 * hashing and the string form all use the three fields. The key and value may be null; the package
 * name may not.
 */
package app.market;

import app.strings.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class QueryResultItem {
    public final String pkgName;
    public final String key;
    public final String value;

    /**
     * Only pkgName is null-checked; a null key or value is stored as given.
     */
    public QueryResultItem(String pkgName, String key, String str) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        this.pkgName = pkgName;
        this.key = key;
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueryResultItem)) {
            return false;
        }
        QueryResultItem queryResultItem = (QueryResultItem) obj;
        if (!Intrinsics.areEqual(this.pkgName, queryResultItem.pkgName)) {
            return false;
        }
        // areEqual treats two nulls as equal, so items with the same pkgName and null key and
        // value compare equal.
        return Intrinsics.areEqual(this.key, queryResultItem.key) && Intrinsics.areEqual(this.value, queryResultItem.value);
    }

    public final int hashCode() {
        int hash = StringUtils.hashStep(this.pkgName.hashCode() * 31, 31, this.key);
        String str = this.value;
        // A null value adds 0 to the hash, which matches equals treating null values as equal.
        return hash + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("QueryResultItem(pkgName=");
        sb.append(this.pkgName);
        sb.append(", key=");
        sb.append(this.key);
        sb.append(", value=");
        return StringUtils.appendTail(sb, this.value, ")");
    }
}
