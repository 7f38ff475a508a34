/*
 * Implements BillingClassProvider by returning the fixed GoogleBillingManager class, which is held
 * in a final field.
 */
package kr.co.sysavan.pinkfongid.membership;

import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager;

@SuppressWarnings("unused")
public final class Google implements BillingClassProvider {
    private final String productType = "Subs";
    private final Class<?> billingClass = GoogleBillingManager.class;

    @Override
    public Class<?> getBillingClass() {
        return this.billingClass;
    }
}
