package app.membership.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import contract.BillingRepository;
import membership.core.Scheduler;
import app.membership.ui2.MembershipViewModel;
import kr.co.sysavan.pinkfongid.membership.MembershipConfig;

public final class DetailViewModelFactory implements ViewModelProvider.Factory {
    public final BillingRepository repository;
    public final StateCreator sourceProvider;

    public DetailViewModelFactory(BillingRepository repository, StateCreator stateCreator) {
        this.repository = repository;
        this.sourceProvider = stateCreator;
    }

    /**
     * The requested class is ignored: every call returns a new MembershipViewModel over the same
     * repository and creator. Fails before building anything when Scheduler.config or its
     * product server is missing.
     */
    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        MembershipConfig config = Scheduler.config;
        if (config == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        if (config.getServerUrl() == null) {
            throw new IllegalArgumentException();
        }
        StateCreator stateCreator = this.sourceProvider;
        BillingRepository billingRepository = this.repository;
        return (T) new MembershipViewModel(billingRepository, stateCreator);
    }
}
