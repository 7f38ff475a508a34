package app.membership.ui;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.k0_2;

import app.billing.BillingRepository;
import membership.core.Scheduler;
import app.membership.ui2.MembershipViewModel;
import membership.config.MembershipSettings;
import membership.setup.EnvConfig;

public final class DetailViewModelFactory implements k0_2 {
    public final BillingRepository repository;
    public final StateCreator sourceProvider;

    public DetailViewModelFactory(BillingRepository repository, StateCreator stateCreator) {
        this.repository = repository;
        this.sourceProvider = stateCreator;
    }

    /**
     * The requested class is ignored: every call returns a new MembershipViewModel over the same
     * repository and creator. Fails before building anything when Scheduler.config or its
     * environment is missing.
     */
    @Override
    public final i0_2 a(Class cls) {
        MembershipSettings config = Scheduler.config;
        if (config == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        if (config.environment == null) {
            throw new IllegalArgumentException();
        }
        StateCreator stateCreator = this.sourceProvider;
        BillingRepository billingRepository = this.repository;
        return new MembershipViewModel(billingRepository, stateCreator);
    }
}
