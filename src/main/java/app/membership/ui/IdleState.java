package app.membership.ui;

import app.membership.state.PurchaseAvailability;

/**
 * INSTANCE is the shared value, created when the class loads; the class holds no fields.
 */
public final class IdleState extends PurchaseAvailability {
    public static final IdleState INSTANCE = new IdleState();
    /** The name the PTV status rules (app.ptv.product.PurchaseStatusResolver) read. */
    public static final IdleState instance = INSTANCE;
}
