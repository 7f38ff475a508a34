package app.ptv.product;

import app.membership.ui.StateViewModel;

/**
 * Abstract base. Both purchase fragments pass this class when building their viewModel field.
 */
public abstract class PurchaseViewModel extends StateViewModel {
    protected PurchaseViewModel() {
        super(null);
    }
}
