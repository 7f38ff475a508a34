/*
 * Supplies a store's billing implementation as a Class object rather than as an instance.
 */
package kr.co.sysavan.pinkfongid.membership;

public interface BillingClassProvider {
    Class<?> getBillingClass();
}
