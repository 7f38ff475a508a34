package membership.dialog;

/**
 * What the user chose in a purchase dialog. PurchaseActionHandler branches on the ordinal: 1 buys,
 * 2 signs in first.
 */
public enum PurchaseResultType {
    Cancel,
    Purchase,
    LoginWhenPurchase
}
