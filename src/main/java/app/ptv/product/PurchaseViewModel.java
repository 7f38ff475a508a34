package app.ptv.product;

import app.membership.ui.StateViewModel;
import contract.BillingRepository;

/**
 * Abstract base. Both purchase fragments pass this class when building their viewModel field.
 */
public abstract class PurchaseViewModel extends StateViewModel {
    protected PurchaseViewModel() {
        super(null);
    }

    /** The repository the screens' view model works on (MembershipViewModel's). */
    protected PurchaseViewModel(BillingRepository repository) {
        super(repository);
    }
}
