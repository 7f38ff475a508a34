/*
 * Contract mapping a product state and an item list to a PurchaseAvailability.
 */
package app.membership.ui;

import app.membership.state.PurchaseAvailability;

import java.util.ArrayList;

public interface StateCreator {
    PurchaseAvailability create(ProductState productState, ArrayList items);
}
