/*
 * Bridges the engine's membership calls to the PID login, billing and owned-item sync libraries,
 * and returns their results to native code through nativeSendMembershipResult and
 * nativeSendOwnedItems. Public static entry points start work on mainScope or on
 * Scheduler.membershipContext, and the library callbacks come back through the dispatch methods to
 * private handlers. Each handler turns a Result into a RequestType ordinal, a list of owned ids
 * and a flag, and queues the native call on SharedGLQueue so it runs later from that queue. myInfo
 * does nothing until registerMembershipProxyLaunchers has run for an activity, and purchase, sync,
 * restore and owned-item reads throw while Scheduler.membershipContext is unset.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import membership.flow.MembershipContext;
import membership.flow.PurchaseWithCallbackKt;
import membership.flow.SyncOwnedItemsKt;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.market.ActivityHolder;
import app.market.AppContext;
import app.market.ShowToastAction;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;


import android.app.Activity;
import android.net.Uri;
import android.widget.RelativeLayout;




import app.coroutines2.LaunchLoginCoroutine;
import app.coroutines2.MembershipResultCallback;
import app.coroutines2.ShowActivityDialog;
import app.coroutines2.ShowMembershipCoroutine;
import app.coroutines2.SignOutCoroutineKt;
import app.auth.AuthUrlLauncher;

import app.auth.ErrorResult;
import app.auth.LoginLauncherObserver;
import app.auth.PidAuthManager;
import app.auth.ProfileLauncherObserver;

import membership.setup.MembershipPageLauncher;

import app.push.LazyInitializer;

import app.compat.PackageCompat;

import membership.core.Scheduler;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.CoroutineScopeKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItemKt;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class MembershipProxy {

    /**
     * Main-thread scope shared by the sign-in, sign-up, sign-out, membership-page and moreApps
     * launches; their Jobs are not kept.
     */
    public static final CoroutineScope mainScope;

    /**
     * Held weakly so the registered activity's launcher can be collected; replaced on every
     * registerMembershipProxyLaunchers call.
     */
    public static WeakReference<LoginLauncherObserver> pidLoginLauncher;

    public static WeakReference<ProfileLauncherObserver> pidShowProfileLauncher;

    public static WeakReference<MembershipPageLauncher> membershipPageLauncher;

    /**
     * These page addresses are opened only through openWebPage by the privacy, terms, license and
     * service-agreement methods.
     */
    private static final String PrivacyEnURL = "https://www.studio.example/en/privacy/";
    private static final String PrivacyKoURL = "https://www.studio.example/ko/privacy/";
    private static final String TermsAndConditionsURL = "https://id.studio.example/terms?type=terms-and-conditions";
    private static final String OpenSourceLicenseURL = "https://files.studio.example/notices/cocosopensourcelicenses_android_googlemarket";
    private static final String ServiceURL1 = "https://link.shortener.example/9397/";
    private static final String ServiceURL2 = "https://link.shortener.example/9401/";
    private static final String ServiceURL3 = "https://link.shortener.example/9403/";
    /**
     * Single instance whose native methods receive every result; the private constructor prevents
     * others.
     */
    public static final MembershipProxy INSTANCE = new MembershipProxy();

    private MembershipProxy(){
    }

    /**
     * Native code receives the ordinal, not the name, so inserting or reordering constants changes
     * the numbers it sees; here CHECK_AUTHORIZED is 1, PURCHASE_INAPP 6, PURCHASE_SUBSCRIPTION 7,
     * RESTORE 8, SYNC_OWNED 9 and GET_OWNED 10.
     */
    public enum RequestType {
        /** 사용하지 않음 */
        UNKNOWN,
        /** 인자 없음. 결과 authToken. 로그인 되어 있을 경우에만 authToken을 전달, 아닐 경우 빈 문자열. */
        CHECK_AUTHORIZED,
        /** 인자 없음. */
        SIGN_UP,
        /** 인자 없음. */
        SIGN_IN,
        /** 인자 없음. */
        SIGN_OUT,
        /** 인자 없음. */
        MY_INFO,
        /** 인자 상품 식별자. 결과 구매 항목 식별자 목록(OwnedItems). */
        PURCHASE_INAPP,
        /** 인자 상품 식별자. 결과 구매 항목 식별자 목록(OwnedItems). */
        PURCHASE_SUBSCRIPTION,
        /** 결과 구매 항목 식별자 목록(OwnedItems). */
        RESTORE,
        /** 결과 구매 항목 식별자 목록(OwnedItems). */
        SYNC_OWNED,
        /** 인자 없음. 결과 구매 항목 식별자 목록(OwnedItems). */
        GET_OWNED;

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * purchase maps the engine's int to these by ordinal: 0 is NONCONSUMABLE, 1 is CONSUMABLE, and
     * any other value, negatives included, becomes SUBSCRIPTION.
     */
    public enum ItemType {
        NONCONSUMABLE,
        CONSUMABLE,
        SUBSCRIPTION;

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
    static {
        // Each launcher reference starts as an empty WeakReference, so get() returns null instead
        // of the field itself being null before registration.
        mainScope = CoroutineScopeKt.MainScope();
        pidLoginLauncher = new WeakReference<>(null);
        pidShowProfileLauncher = new WeakReference<>(null);
        membershipPageLauncher = new WeakReference<>(null);
    }

    // Entry points through which the callback and task classes reach the private handlers below.
    public static Unit dispatchOwnedItems(int requestType, ArrayList ownedItemIds, boolean isResponseFromServer) {
        return sendOwnedItemsToNative(requestType, ownedItemIds, isResponseFromServer);
    }

    public static Unit dispatchSyncOwnedItemsResult(boolean shouldShowProgressDlg, ProgressDlg progressDlg, Result result) {
        return handleSyncOwnedItemsResult(shouldShowProgressDlg, progressDlg, result);
    }

    public static Unit dispatchPurchaseResult(ItemType itemType, Result result) {
        return handlePurchaseResult(itemType, result);
    }

    /**
     * Starts an owned-item sync with no progress dialog.
     */
    public static Unit dispatchLauncherSync() {
        return registerMembershipProxyLaunchers$lambda$4();
    }

    public static Unit dispatchMembershipResult(int requestType, String authToken, boolean isResponseFromServer) {
        return sendMembershipResultToNative(requestType, authToken, isResponseFromServer);
    }

    public static Unit dispatchLauncherEmpty() {
        return handleLauncherResultEmpty();
    }

    public static Unit dispatchRestoreResult(boolean shouldShowProgressDlg, ProgressDlg progressDlg, Result result) {
        return handleRestoreResult(shouldShowProgressDlg, progressDlg, result);
    }

    public static Unit dispatchLoginResult(ErrorResult result) {
        return onLoginResult(result);
    }

    /**
     * Sign-up and sign-in share LaunchLoginCoroutine on mainScope and differ only in the isSignUp
     * flag.
     */
    private final void _signInOrUp(boolean isSignUp) {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LaunchLoginCoroutine(isSignUp, null));
    }

    /**
     * Reports CHECK_AUTHORIZED with PidAuthManager.currentUserId, passing the login's success flag
     * as the isResponseFromServer argument.
     */
    private final void authenticationResult(ErrorResult result) {
        boolean hasRefreshToken = PidAuthManager.hasRefreshToken();
        sendMembershipResult(RequestType.CHECK_AUTHORIZED.ordinal(), PidAuthManager.currentUserId, result.success);
    }

    /**
     * Answers at once from local state: with a refresh token the current user id is sent, without
     * one an empty string, and the flag is always true here.
     */
    public static final void checkAuthorized() {
        boolean hasRefreshToken = PidAuthManager.hasRefreshToken();
        MembershipProxy membershipProxy = INSTANCE;
        int ordinal = RequestType.CHECK_AUTHORIZED.ordinal();
        String currentUserId = PidAuthManager.currentUserId;
        if (!hasRefreshToken) {
            currentUserId = "";
        }
        membershipProxy.sendMembershipResult(ordinal, currentUserId, true);
    }

    /**
     * Reports the owned ids that the membership use case has cached, without a sync, and
     * always as Success. Throws if membershipContext was never set.
     */
    private static final void getOwnedItems() {
        Result.Companion companion = Result.Companion;
        MembershipContext membershipContext = Scheduler.membershipContext;
        if (membershipContext == null) {
            // Throws UninitializedPropertyAccessException naming "helper"; the throw null after it
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("helper");
            throw null;
        }
        // The cached owned items pass through OwnedItemKt.getPermission and the outcome is wrapped
        // as Success, so this path never reports a failure.
        Result.Success result = Result.Companion.success(companion, OwnedItemKt.getPermission(membershipContext.getUseCase().getOwnedItems()));
        INSTANCE.handleOwnedItem(RequestType.GET_OWNED, result);
    }

    /**
     * Success sends a copy of the data list with true; Error sends an empty list with false, so
     * only the flag separates an empty success from a failure. For example Success of ["a","b"]
     * under RESTORE queues (8, [a, b], true). Any other Result subtype throws
     * NoWhenBranchMatchedException.
     */
    private final void handleOwnedItem(RequestType requestType, Result<? extends List<String>> result) {
        boolean z = result instanceof Result.Success;
        int ordinal = requestType.ordinal();
        if (z) {
            sendOwnedItems(ordinal, new ArrayList((Collection) ((Result.Success) result).getData()), true);
        } else {
            if (!(result instanceof Result.Error)) {
                throw new NoWhenBranchMatchedException();
            }
            sendOwnedItems(ordinal, new ArrayList(), false);
        }
    }

    /**
     * Launches ShowMembershipCoroutine on mainScope without waiting; no result is reported from
     * here.
     */
    public static final void membershipPage() {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowMembershipCoroutine(2, null));
    }

    private static final void moreApps() {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowActivityDialog(2, null));
    }

    public static final void myInfo() {
        // Opens the PID profile page through the launcher registered for the current activity.
        ProfileLauncherObserver observer = pidShowProfileLauncher.get();
        // If no launcher was registered or it has been collected, the call is skipped and nothing
        // is reported to native code.
        if (observer != null) {
            PidAuthManager.INSTANCE.launchInScope(new AuthUrlLauncher(observer));
        }
    }

    public static final void openServiceAgree1() {
        openWebPage(ServiceURL1);
    }
    public static final void openServiceAgree2() {
        openWebPage(ServiceURL2);
    }
    public static final void openServiceAgree3() {
        openWebPage(ServiceURL3);
    }
    public static final void openSourceLicense() {
        openWebPage(OpenSourceLicenseURL);
    }

    private static final void openWebPage(String url) {
        Uri parse;
        // A null url or a null parse result does nothing; otherwise the Uri goes to
        // PackageCompat.openUri.
        if (url != null && (parse = Uri.parse(url)) != null) {
            PackageCompat.openUri(parse, null);
        }
    }

    public static final void privacyEn() {
        openWebPage(PrivacyEnURL);
    }

    public static final void privacyKo() {
        openWebPage(PrivacyKoURL);
    }

    /**
     * A successful login starts a sync with no progress dialog. A failed login shows a toast only
     * when the message is non-empty. CHECK_AUTHORIZED is
     * reported in both cases, after the sync is launched.
     */
    private static final Unit onLoginResult(ErrorResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.success) {
            INSTANCE.syncOwnedItems(false);
        } else {
            String message = result.getErrorMessage();
            if (message != null && message.length() != 0) {
                // The toast is launched on AppContext.scope with the Main dispatcher, so it is
                // shown on the main thread whatever thread delivered the login result.
                BuildersKt.launch(AppContext.scope, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowToastAction(message, null));
            }
        }
        INSTANCE.authenticationResult(result);
        return Unit.INSTANCE;
    }

    /**
     * Resolves the item type, builds market-specific PurchaseParams whose callback leads to
     * handlePurchaseResult, and launches purchaseWithCallback on membershipContext. With no
     * current activity it returns before building anything, so that request gets no result at all.
     */
    public static final void purchase(int ordinal, String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        ItemType itemType = ItemType.NONCONSUMABLE;
        // Example: 0 stays NONCONSUMABLE, 1 becomes CONSUMABLE, and 2, 5 or -1 fall through to
        // SUBSCRIPTION.
        if (ordinal != itemType.ordinal()) {
            itemType = ItemType.CONSUMABLE;
            if (ordinal != itemType.ordinal()) {
                itemType = ItemType.SUBSCRIPTION;
            }
        }
        Activity activity = ActivityHolder.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final ItemType purchasedType = itemType;
        // Captures the resolved type so the callback reports under PURCHASE_INAPP or
        // PURCHASE_SUBSCRIPTION to match this request.
        kotlin.jvm.functions.Function1<Result<? extends List<String>>, Unit> singleArgCallback = result -> handlePurchaseResult(purchasedType, result);
        // Holds the params from whichever market branch runs, not only the AMAZON one.
        PurchaseParams amazon;
        switch (Market.Companion.current()) {
            case GOOGLE_PLAY:
                int ordinal2 = itemType.ordinal();

                // Ordinals 0 and 1 both use the NonConsume builder; only SUBSCRIPTION uses the
                // Subs builder.
                if (ordinal2 != 0 && ordinal2 != 1) {
                    PurchaseParams.Google.Subs.Builder builder = new PurchaseParams.Google.Subs.Builder(activity);
                    builder.setSku(productId);
                    builder.setCallback(singleArgCallback);
                    amazon = builder.build();
                    break;
                }

                PurchaseParams.Google.NonConsume.Builder builder2 = new PurchaseParams.Google.NonConsume.Builder(activity);
                builder2.setSku(productId);
                builder2.setCallback(singleArgCallback);
                amazon = builder2.build();
                break;
            case AMAZON:
                // The AMAZON params take neither the activity nor the item type.
                amazon = new PurchaseParams.Amazon(productId, singleArgCallback);
                break;
            default:
                // Any other market throws here, before membershipContext is checked.
                throw new IllegalStateException("Market not found when initialize membership remote");
        }
        MembershipContext membershipContext = Scheduler.membershipContext;
        if (membershipContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helper");
            throw null;
        }
        // The launch is not awaited; the outcome reaches native code only through the callback
        // held in the params.
        BuildersKt.launch(membershipContext, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> PurchaseWithCallbackKt.purchaseWithCallback(membershipContext, amazon, (kotlin.coroutines.Continuation) completion));
    }

    /**
     * Types 0 and 1 report under PURCHASE_INAPP (6) and SUBSCRIPTION under PURCHASE_SUBSCRIPTION
     * (7); in each, Success sends a copy of the data with true and Error an empty list with false.
     */
    private static final Unit handlePurchaseResult(ItemType itemType, Result<? extends List<String>> result) {
        int ordinal = itemType.ordinal();
        if (ordinal == 0 || ordinal == 1) {
            if (result instanceof Result.Success) {
                INSTANCE.sendOwnedItems(RequestType.PURCHASE_INAPP.ordinal(), new ArrayList((Collection) ((Result.Success) result).getData()), true);
            } else {
                if (!(result instanceof Result.Error)) {
                    throw new NoWhenBranchMatchedException();
                }
                INSTANCE.sendOwnedItems(RequestType.PURCHASE_INAPP.ordinal(), new ArrayList(), false);
            }
        } else if (result instanceof Result.Success) {
            INSTANCE.sendOwnedItems(RequestType.PURCHASE_SUBSCRIPTION.ordinal(), new ArrayList((Collection) ((Result.Success) result).getData()), true);
        } else {
            if (!(result instanceof Result.Error)) {
                throw new NoWhenBranchMatchedException();
            }
            INSTANCE.sendOwnedItems(RequestType.PURCHASE_SUBSCRIPTION.ordinal(), new ArrayList(), false);
        }
        return Unit.INSTANCE;
    }

    private static final Unit handleLauncherResultEmpty() {
        return Unit.INSTANCE;
    }

    private static final Unit registerMembershipProxyLaunchers$lambda$4() {
        syncOwnedItems(false);
        return Unit.INSTANCE;
    }

    /**
     * Implemented in native code; sendMembershipResultToNative and sendOwnedItemsToNative are its
     * callers here.
     */
    private final native void nativeSendMembershipResult(int requestType, String authToken, boolean isResponseFromServer);

    private final native void nativeSendOwnedItems(int result, ArrayList<String> ownedItems, boolean isResponseFromServer);

    private final native void nativeSetServiceAvailable(boolean isAvailable);

    /**
     * Registers three activity-result launchers on the activity's registry and keeps each only
     * weakly, replacing any earlier activity's references. Login results go through
     * dispatchLoginResult to onLoginResult; the profile and membership-page launchers get
     * LazyInitializer callbacks. SSGameLibActivity calls this from onCreate.
     */
    public final void registerMembershipProxyLaunchers(ComponentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Casts the raw launcher result to ErrorResult; a result of another type would throw
        // ClassCastException here.
        kotlin.jvm.functions.Function1<Object, Unit> hexFormatter = result -> dispatchLoginResult((ErrorResult) result);
        ActivityResultRegistry activityResultRegistry = activity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(activityResultRegistry, "<get-activityResultRegistry>(...)");
        LoginLauncherObserver loginLauncherObserver = new LoginLauncherObserver(activityResultRegistry, hexFormatter);
        loginLauncherObserver.register(activity);
        pidLoginLauncher = new WeakReference<>(loginLauncherObserver);
        LazyInitializer profileCallback = new LazyInitializer(13);
        ActivityResultRegistry activityResultRegistry2 = activity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(activityResultRegistry2, "<get-activityResultRegistry>(...)");
        ProfileLauncherObserver profileLauncherObserver = new ProfileLauncherObserver(activityResultRegistry2, profileCallback);
        profileLauncherObserver.register(activity);
        pidShowProfileLauncher = new WeakReference<>(profileLauncherObserver);
        LazyInitializer membershipPageCallback = new LazyInitializer(14);
        ActivityResultRegistry activityResultRegistry3 = activity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(activityResultRegistry3, "<get-activityResultRegistry>(...)");
        MembershipPageLauncher pageLauncher = new MembershipPageLauncher(activityResultRegistry3, membershipPageCallback);
        pageLauncher.register(activity);
        membershipPageLauncher = new WeakReference<>(pageLauncher);
    }

    /**
     * Same flow as syncOwnedItems except that the MembershipResultCallback gets 0 as its last
     * argument instead of 1, and force decides whether the dialog shows.
     */
    private static final void restore(boolean force) {
        Cocos2dxActivity cocos2dxActivity = Cocos2dxActivity.getActivity();
        // Without a Cocos2dx activity the dialog is null, so neither show here nor the later
        // dismiss happens.
        ProgressDlg progressDlg = cocos2dxActivity != null ? new ProgressDlg(cocos2dxActivity) : null;
        SyncParams.Builder builder = new SyncParams.Builder();
        builder.setCallback(new MembershipResultCallback(force, progressDlg, 0));
        SyncParams config = builder.build();
        // The callback gets the same flag and dialog, so it dismisses only a dialog that was shown
        // here.
        if (force && progressDlg != null) {
            progressDlg.show();
        }
        MembershipContext membershipContext = Scheduler.membershipContext;
        if (membershipContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helper");
            throw null;
        }
        BuildersKt.launch(membershipContext, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> SyncOwnedItemsKt.syncOwnedItems(membershipContext, config, (kotlin.coroutines.Continuation) completion));
    }

    /**
     * Reports under RESTORE (8) through handleOwnedItem, so an Error becomes an empty list with
     * false.
     */
    private static final Unit handleRestoreResult(boolean shouldShowProgressDlg, ProgressDlg progressDlg, Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (shouldShowProgressDlg && progressDlg != null) {
            progressDlg.dismiss();
        }
        INSTANCE.handleOwnedItem(RequestType.RESTORE, result);
        return Unit.INSTANCE;
    }

    /**
     * Delivery is deferred through SharedGLQueue. Native code is reached later through
     * sendMembershipResultToNative.
     */
    private final void sendMembershipResult(int requestType, String authToken, boolean isResponseFromServer) {
        SharedGLQueue GLQueue = SharedGLQueue.INSTANCE;
        // The lambda captures the arguments, so the values sent are those given at enqueue time.
        GLQueue.enqueue(() -> sendMembershipResultToNative(requestType, authToken, isResponseFromServer));
    }

    private static final Unit sendMembershipResultToNative(int requestType, String authToken, boolean isResponseFromServer) {
        INSTANCE.nativeSendMembershipResult(requestType, authToken, isResponseFromServer);
        return Unit.INSTANCE;
    }

    /**
     * Like sendMembershipResult, deferred through SharedGLQueue and delivered later through
     * sendOwnedItemsToNative.
     */
    private final void sendOwnedItems(int requestType, ArrayList<String> ownedItems, boolean isResponseFromServer) {
        SharedGLQueue GLQueue = SharedGLQueue.INSTANCE;
        GLQueue.enqueue(() -> sendOwnedItemsToNative(requestType, ownedItems, isResponseFromServer));
    }

    private static final Unit sendOwnedItemsToNative(int requestType, ArrayList ownedItems, boolean isResponseFromServer) {
        INSTANCE.nativeSendOwnedItems(requestType, ownedItems, isResponseFromServer);
        return Unit.INSTANCE;
    }

    public static final void signIn() {
        INSTANCE._signInOrUp(false);
    }

    public static final void signOut() {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> SignOutCoroutineKt.SignOutCoroutine((kotlin.coroutines.Continuation) completion));
    }

    public static final void signUp() {
        INSTANCE._signInOrUp(true);
    }

    public static final void syncOwnedItems(boolean showProgressDlg) {
        Cocos2dxActivity cocos2dxActivity = Cocos2dxActivity.getActivity();
        // A null dialog here means the flag alone cannot show one, and the result handler's null
        // check then skips dismissal.
        ProgressDlg progressDlg = cocos2dxActivity != null ? new ProgressDlg(cocos2dxActivity) : null;
        SyncParams.Builder builder = new SyncParams.Builder();
        builder.setCallback(new MembershipResultCallback(showProgressDlg, progressDlg, 1));
        SyncParams config = builder.build();
        // Shown before the sync is launched; the callback receives this flag and dialog and
        // dismisses only in the same case.
        if (showProgressDlg && progressDlg != null) {
            progressDlg.show();
        }
        MembershipContext membershipContext = Scheduler.membershipContext;
        if (membershipContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helper");
            throw null;
        }
        BuildersKt.launch(membershipContext, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> SyncOwnedItemsKt.syncOwnedItems(membershipContext, config, (kotlin.coroutines.Continuation) completion));
    }

    /**
     * Unlike restore, a failed sync is not reported as an error: the cached owned items are read
     * again and sent as Success under SYNC_OWNED (9) with true. Any non-Success result takes that
     * branch, and it throws if membershipContext is unset.
     */
    private static final Unit handleSyncOwnedItemsResult(boolean shouldShowProgressDlg, ProgressDlg progressDlg, Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (shouldShowProgressDlg && progressDlg != null) {
            progressDlg.dismiss();
        }
        if (result instanceof Result.Success) {
            INSTANCE.handleOwnedItem(RequestType.SYNC_OWNED, result);
        } else {
            Result.Companion companion = Result.Companion;
            MembershipContext membershipContext = Scheduler.membershipContext;
            if (membershipContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("helper");
                throw null;
            }
            Result.Success result2 = Result.Companion.success(companion, OwnedItemKt.getPermission(membershipContext.getUseCase().getOwnedItems()));
            INSTANCE.handleOwnedItem(RequestType.SYNC_OWNED, result2);
        }
        return Unit.INSTANCE;
    }

    public static final void termsAndConditions() {
        openWebPage(TermsAndConditionsURL);
    }

    /**
     * Progress overlay tied to one activity, with its own main scope so show and dismiss run their
     * view work on the main thread whatever thread calls them. dismiss needs relLayout to have
     * been set, or RemoveProgressViewAction throws.
     */
    public static final class ProgressDlg {
        final Activity activity;
        private final CoroutineScope mainScope;
        RelativeLayout relLayout;

        /**
         * Takes the current activity from ActivityHolder and throws if there is none.
         */
        public ProgressDlg() {
            this(null, 1, null);
        }

        public ProgressDlg(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            this.mainScope = CoroutineScopeKt.MainScope();
        }

        /**
         * When bit 0 of i is set the given activity is ignored and the current one is used; the
         * marker argument is not read.
         */
        public ProgressDlg(Activity activity, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? currentActivity() : activity);
        }

        private static Activity currentActivity() {
            Activity activity = ActivityHolder.getCurrentActivity();
            // Throws NullPointerException when no activity is current.
            Intrinsics.checkNotNull(activity);
            return activity;
        }

        public final Job show() {
            return BuildersKt.launch(this.mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> ShowProgressCoroutineKt.showProgress(this, (kotlin.coroutines.Continuation) completion));
        }

        public final Job dismiss() {
            return BuildersKt.launch(this.mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RemoveProgressViewAction(this, null));
        }

    }
}
