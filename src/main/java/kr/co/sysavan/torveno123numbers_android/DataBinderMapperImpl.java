/*
 * Supplies data-binding mappers: a() returns a new one-element list holding the base-adapters
 * library mapper on each call.
 */
package kr.co.sysavan.torveno123numbers_android;

import Y.a_2;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {
    static {
        new SparseIntArray(0);
    }

    @Override // Y.a_2
    public final List a() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
