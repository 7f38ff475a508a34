/*
 * A singleton, zero-argument Kotlin function (arity 0 is passed to Lambda) whose invoke returns
 * the HiddenFragment produced by HiddenFragment.Companion.newInstance, typed as Object.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HiddenFragmentFactory extends Lambda  implements Function0 {
    public static final HiddenFragmentFactory INSTANCE = new HiddenFragmentFactory();

    public final HiddenFragment getFragment() {
        return HiddenFragment.Companion.newInstance();
    }

    HiddenFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.getFragment();
    }
}
