/*
 * Holds an S_2 and a ProductActivity together in two final public fields, each set once by the
 * constructor.
 */
package app.ptv.product;

import androidx.fragment.app.S_2;

import kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductActivity;

public final class FragmentActivityPair {
    public final S_2 fragment;
    public final ProductActivity activity;

    public FragmentActivityPair(S_2 fragment, ProductActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
