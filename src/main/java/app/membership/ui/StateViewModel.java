/*
 * Base view model holding the billing repository and a fixed set of LiveData values for subclasses
 * and screens. Most values come in pairs, an underscored field and a plain one, bound to the same
 * object. Some carry state with starting values: loading false, count and badge texts "0", an
 * empty title, an empty selection set, error and empty flags false. The others start empty and
 * carry events.
 */
package app.membership.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import contract.BillingRepository;
import kr.co.sysavan.pinkfongid.membership.util.SingleLiveEvent;

import java.util.LinkedHashSet;

public abstract class StateViewModel extends ViewModel {
    public final BillingRepository repository;
    public final MutableLiveData _isLoading;
    public final MutableLiveData isLoading;
    public final MutableLiveData counter;
    public final MutableLiveData _countText;
    public final MutableLiveData countText;
    public final MutableLiveData _badgeText;
    public final MutableLiveData badgeText;
    public final MutableLiveData titleText;
    public final MutableLiveData selectedIds;
    public final MutableLiveData _hasError;
    public final MutableLiveData hasError;
    public final MutableLiveData _isEmpty;
    public final MutableLiveData isEmpty;
    public final MutableLiveData _navigateEvents;
    public final MutableLiveData navigateEvents;
    public final MutableLiveData _dialogEvents;
    public final MutableLiveData dialogEvents;
    public final MutableLiveData _toastEvents;
    public final MutableLiveData toastEvents;
    public final MutableLiveData _errorEvents;
    public final MutableLiveData errorEvents;
    public final SingleLiveEvent _purchaseEvent;
    public final SingleLiveEvent purchaseEvent;
    public final SingleLiveEvent _loginEvent;
    public final SingleLiveEvent loginEvent;
    public final SingleLiveEvent _logoutEvent;
    public final SingleLiveEvent logoutEvent;
    public final SingleLiveEvent _refreshEvent;
    public final SingleLiveEvent refreshEvent;
    public final SingleLiveEvent _openUrlEvent;
    public final SingleLiveEvent openUrlEvent;
    public final SingleLiveEvent _shareEvent;
    public final SingleLiveEvent shareEvent;
    public final SingleLiveEvent _closeEvent;
    public final SingleLiveEvent closeEvent;
    public final SingleLiveEvent _retryEvent;
    public final SingleLiveEvent retryEvent;
    public final SingleLiveEvent _confirmEvent;
    public final SingleLiveEvent confirmEvent;
    public final SingleLiveEvent _cancelEvent;
    public final SingleLiveEvent cancelEvent;
    public final SingleLiveEvent _restoreEvent;
    public final SingleLiveEvent restoreEvent;

    /**
     * The repository is only stored here for subclasses; the constructor itself never calls it.
     */
    public StateViewModel(BillingRepository repository) {
        this.repository = repository;
        // created but never stored
        new MutableLiveData(Boolean.TRUE);
        _isLoading = new MutableLiveData(Boolean.FALSE);
        // Both names hold one object, so a value set through the underscored field reaches
        // observers of the plain one; every such pair below works the same way.
        isLoading = _isLoading;
        // counter starts at 0 and is a separate object from the count text; setting one does not
        // change the other here.
        counter = new MutableLiveData(Long.valueOf(0L));
        _countText = new MutableLiveData("0");
        countText = _countText;
        _badgeText = new MutableLiveData("0");
        badgeText = _badgeText;
        titleText = new MutableLiveData("");
        // The set lives inside the LiveData: changing it in place notifies no observer, only
        // setting a value again does. LinkedHashSet keeps ids in the order they were added.
        selectedIds = new MutableLiveData(new LinkedHashSet());
        _hasError = new MutableLiveData(Boolean.FALSE);
        hasError = _hasError;
        _isEmpty = new MutableLiveData(Boolean.FALSE);
        isEmpty = _isEmpty;
        // Event holders start without a value, so getValue returns null and observers are not
        // called until something is set.
        _navigateEvents = new MutableLiveData();
        navigateEvents = _navigateEvents;
        _dialogEvents = new MutableLiveData();
        dialogEvents = _dialogEvents;
        _toastEvents = new MutableLiveData();
        toastEvents = _toastEvents;
        _errorEvents = new MutableLiveData();
        errorEvents = _errorEvents;
        // Every SingleLiveEvent pair is created fresh for each view model, so events never cross
        // between instances.
        _purchaseEvent = new SingleLiveEvent();
        purchaseEvent = _purchaseEvent;
        _loginEvent = new SingleLiveEvent();
        loginEvent = _loginEvent;
        _logoutEvent = new SingleLiveEvent();
        logoutEvent = _logoutEvent;
        _refreshEvent = new SingleLiveEvent();
        refreshEvent = _refreshEvent;
        _openUrlEvent = new SingleLiveEvent();
        openUrlEvent = _openUrlEvent;
        _shareEvent = new SingleLiveEvent();
        shareEvent = _shareEvent;
        _closeEvent = new SingleLiveEvent();
        closeEvent = _closeEvent;
        _retryEvent = new SingleLiveEvent();
        retryEvent = _retryEvent;
        _confirmEvent = new SingleLiveEvent();
        confirmEvent = _confirmEvent;
        _cancelEvent = new SingleLiveEvent();
        cancelEvent = _cancelEvent;
        _restoreEvent = new SingleLiveEvent();
        restoreEvent = _restoreEvent;
    }
}
