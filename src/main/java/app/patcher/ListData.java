/*
 * Wraps a JSON object of list data, with equality, hash and string form delegated to that object,
 * so ListData equality is exactly JSONObject equality.
 */
package app.patcher;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ListData {
    public final JSONObject jsonData;

    public ListData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListData)) {
            return false;
        }
        // Two null jsonData values compare equal here.
        if (!Intrinsics.areEqual(this.jsonData, ((ListData) obj).jsonData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.jsonData.hashCode();
    }

    @Override
    public final String toString() {
        return "ListData(jsonData=" + this.jsonData + ")";
    }
}
