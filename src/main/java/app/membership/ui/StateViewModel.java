package app.membership.ui;

import androidx.lifecycle.I_2;
import androidx.lifecycle.i0_2;

import app.billing.BillingRepository;
import app.event.MessageLiveData;

import java.util.LinkedHashSet;

/**
 * Shared state for the membership screens, built around one BillingRepository. Each underscore
 * field and its unprefixed twin refer to the very same object, assigned once in the constructor,
 * so a write through either is seen through both.
 */
public abstract class StateViewModel extends i0_2 {
    public final BillingRepository repository;
    public final I_2 _isLoading;
    public final I_2 isLoading;
    public final I_2 counter;
    public final I_2 _countText;
    public final I_2 countText;
    public final I_2 _badgeText;
    public final I_2 badgeText;
    public final I_2 titleText;
    public final I_2 selectedIds;
    public final I_2 _hasError;
    public final I_2 hasError;
    public final I_2 _isEmpty;
    public final I_2 isEmpty;
    public final I_2 _navigateEvents;
    public final I_2 navigateEvents;
    public final I_2 _dialogEvents;
    public final I_2 dialogEvents;
    public final I_2 _toastEvents;
    public final I_2 toastEvents;
    public final I_2 _errorEvents;
    public final I_2 errorEvents;
    public final MessageLiveData _purchaseEvent;
    public final MessageLiveData purchaseEvent;
    public final MessageLiveData _loginEvent;
    public final MessageLiveData loginEvent;
    public final MessageLiveData _logoutEvent;
    public final MessageLiveData logoutEvent;
    public final MessageLiveData _refreshEvent;
    public final MessageLiveData refreshEvent;
    public final MessageLiveData _openUrlEvent;
    public final MessageLiveData openUrlEvent;
    public final MessageLiveData _shareEvent;
    public final MessageLiveData shareEvent;
    public final MessageLiveData _closeEvent;
    public final MessageLiveData closeEvent;
    public final MessageLiveData _retryEvent;
    public final MessageLiveData retryEvent;
    public final MessageLiveData _confirmEvent;
    public final MessageLiveData confirmEvent;
    public final MessageLiveData _cancelEvent;
    public final MessageLiveData cancelEvent;
    public final MessageLiveData _restoreEvent;
    public final MessageLiveData restoreEvent;

    public StateViewModel(BillingRepository repository) {
        this.repository = repository;
        // created but never stored
        new I_2(Boolean.TRUE);
        _isLoading = new I_2(Boolean.FALSE);
        isLoading = _isLoading;
        // counter starts at 0L and both text holders at "0", so the count and the labels agree
        // before the first update.
        counter = new I_2(Long.valueOf(0L));
        _countText = new I_2("0");
        countText = _countText;
        _badgeText = new I_2("0");
        badgeText = _badgeText;
        titleText = new I_2("");
        // LinkedHashSet keeps the selected ids in insertion order and drops duplicates.
        selectedIds = new I_2(new LinkedHashSet());
        _hasError = new I_2(Boolean.FALSE);
        hasError = _hasError;
        _isEmpty = new I_2(Boolean.FALSE);
        isEmpty = _isEmpty;
        // The event holders below are built with no argument, unlike the state holders above,
        // which each start from an explicit value.
        _navigateEvents = new I_2();
        navigateEvents = _navigateEvents;
        _dialogEvents = new I_2();
        dialogEvents = _dialogEvents;
        _toastEvents = new I_2();
        toastEvents = _toastEvents;
        _errorEvents = new I_2();
        errorEvents = _errorEvents;
        // Every MessageLiveData pair is created fresh for each view model, so events never cross
        // between instances.
        _purchaseEvent = new MessageLiveData();
        purchaseEvent = _purchaseEvent;
        _loginEvent = new MessageLiveData();
        loginEvent = _loginEvent;
        _logoutEvent = new MessageLiveData();
        logoutEvent = _logoutEvent;
        _refreshEvent = new MessageLiveData();
        refreshEvent = _refreshEvent;
        _openUrlEvent = new MessageLiveData();
        openUrlEvent = _openUrlEvent;
        _shareEvent = new MessageLiveData();
        shareEvent = _shareEvent;
        _closeEvent = new MessageLiveData();
        closeEvent = _closeEvent;
        _retryEvent = new MessageLiveData();
        retryEvent = _retryEvent;
        _confirmEvent = new MessageLiveData();
        confirmEvent = _confirmEvent;
        _cancelEvent = new MessageLiveData();
        cancelEvent = _cancelEvent;
        _restoreEvent = new MessageLiveData();
        restoreEvent = _restoreEvent;
    }
}
