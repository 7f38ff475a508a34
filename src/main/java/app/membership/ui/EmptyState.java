package app.membership.ui;

import app.membership.state.PurchaseAvailability;

/**
 * INSTANCE is the shared value, created when the class loads; the class holds no fields.
 */
public final class EmptyState extends PurchaseAvailability {
    public static final EmptyState INSTANCE = new EmptyState();
    /** The name the PTV status rules (app.ptv.product.PurchaseStatusResolver) read. */
    public static final EmptyState instance = INSTANCE;
}
