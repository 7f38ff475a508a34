/*
 * Exposes the membership features through static methods that share static state. initialize
 * builds a single Initializer, which fills applicationId, server, the debug flag, the sign-in
 * manager and the MembershipService in helper, in that order. purchase and sync forward to helper.
 * logoutWithConfirm may first ask the user, then queries owned items and reports a LogoutResult
 * value through OwnedItemsCallback. showMoreApps opens an overlay whose kids lock is a QuizDialog
 * and whose membership request leads to startProductActivity, which picks a product screen from
 * server.
 */
package kr.co.sysavan.pinkfongid.membership;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import kr.co.sysavan.moreapps.CloseResult;
import kr.co.sysavan.moreapps.MoreAppsOverlay;
import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.pinkfongid.AuthConfig;
import kr.co.sysavan.pinkfongid.PIDAuthManager;
import kr.co.sysavan.pinkfongid.membership.service.MembershipService;
import kr.co.sysavan.pinkfongid.membership.service.RepositoryFactory;
import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.LogoutResult;
import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.Api;
import kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductActivity;
import kr.co.sysavan.quiz.QuizDialog;

/**
 * Static facade over the membership SDK. initialize must run first, since it sets config, server,
 * helper, applicationId and torvenoId.
 */
public final class Membership {
    /**
     * Set by the first initialize call only, before the Initializer is built.
     */
    private static MembershipConfig config;
    /**
     * Set by Initializer from RepositoryFactory for the GOOGLE_PLAY market; setHelper and the
     * public field both allow replacing it later.
     */
    @SuppressWarnings("WeakerAccess")
    public static MembershipService helper;

    /**
     * A non-null value marks that initialize has finished; it is assigned only after the
     * Initializer constructor returns.
     */
    private static Membership.Initializer initializer;
    public static final Membership INSTANCE;
    public static final String sdkVersion = "1.0.9";
    public static String applicationId;
    private static boolean debugMode;
    public static PIDAuthManager torvenoId;
    public static MembershipConfig.Server server;

    /**
     * Holds the package name that Initializer read from PackageInfo.
     */
    public final String getApplicationId() {
        String id = applicationId;
        if (id == null) {
            Intrinsics.b("applicationId");
        }

        return id;
    }

    public final void setApplicationId(String applicationId) {
        Intrinsics.d(applicationId, "<set-?>");
        Membership.applicationId = applicationId;
    }

    /**
     * Wraps the callback so that a Success result reaches it as the LogoutResult Ok value and an
     * Error result as the Failure value; a null callback is allowed and just receives nothing.
     */
    private final void observeOwnedItemsCallback(final Function1<? super Integer, Unit> callback) {
        MembershipService service = helper;
        if (service == null) {
            Intrinsics.b("helper");
        }

        service.observeOwnedItems(new OwnedItemsCallback(callback));
    }

    /**
     * The Activity result comes back to the caller's onActivityResult under requestCode.
     */
    public static final void startProductActivity(Activity activity, int requestCode) {
        Intrinsics.d(activity, "activity");
        Class activityClass;
        MembershipConfig.Server currentServer = server;
        if (currentServer == null) {
            Intrinsics.b("server");
        }

        // Pinkfongtv opens the pinkfongtv ProductActivity and Interactive opens the interactive
        // one; the two screens share a simple name, hence the fully qualified second reference.
        switch (currentServer) {
            case Pinkfongtv:
                activityClass = ProductActivity.class;
                break;
            case Interactive:
                activityClass = kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity.class;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        Intent intent = new Intent((Context) activity, activityClass);
        MembershipConfig currentConfig = config;
        if (currentConfig == null) {
            Intrinsics.b("config");
        }

        intent.putExtra("screen_orientation", false);
        activity.startActivityForResult(intent, requestCode);
    }

    public final MembershipConfig.Server getServer() {
        MembershipConfig.Server currentServer = server;
        if (currentServer == null) {
            Intrinsics.b("server");
        }

        return currentServer;
    }

    public final void setServer(MembershipConfig.Server server) {
        Intrinsics.d(server, "<set-?>");
        Membership.server = server;
    }

    public final void setHelper(MembershipService helper) {
        Membership.helper = helper;
    }

    public final void setDebugMode(boolean debugMode) {
        Membership.debugMode = debugMode;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    /**
     * The overlay's kids lock shows a QuizDialog, and the overlay's onSuccess and onFail Runnables
     * are wrapped as Kotlin functions for it.
     */
    public static final void showMoreApps(final Activity activity, final int requestCode, final Function0<Unit> onDismiss) {
        Intrinsics.d(activity, "activity");
        MoreAppsOverlay.show(
            activity,
            "https://moreapps.company.example",
            new MoreAppsView.KidsLockDelegate() {
                public void requestUnlock(MoreAppsView view, String title, final Runnable onSuccess, final Runnable onFail) {
                    Intrinsics.d(view, "<anonymous parameter 0>");
                    Intrinsics.d(title, "<anonymous parameter 1>");
                    Intrinsics.d(onSuccess, "onSuccess");
                    Intrinsics.d(onFail, "onFail");
                    (new QuizDialog(activity, (new SuccessCallback(onSuccess)), new FailureCallback(onFail))).show();
                }
            },

            new MoreAppsView.OnCloseListener() {
                @Override
                public void onClose(MoreAppsView view, CloseResult closeResult) {
                    Intrinsics.d(view, "<anonymous parameter 0>");
                    // A membership request opens the product screen with the same requestCode and
                    // skips onDismiss. A null result or any other close runs onDismiss, when one
                    // was given.
                    if (closeResult != null) {
                        if (closeResult.isMembershipRequest()) {
                            Membership.INSTANCE.startProductActivity(activity, requestCode);
                        } else {
                            if (onDismiss != null) {
                                onDismiss.invoke();
                            }
                        }
                    } else {
                        if (onDismiss != null) {
                            onDismiss.invoke();
                        }
                    }
                }
            }
        );
    }


    /**
     * Example: with two owned items of which one is active, and an activity that is not finishing,
     * a dialog is shown. Its cancel button reports LogoutResult Cancel, and its logout button runs
     * the owned-items query. With no active item, or with a finishing activity, the query runs at
     * once with no dialog.
     */
    public static final void logoutWithConfirm(final Activity activity, final Function1<? super Integer, Unit> callback) {
        Intrinsics.d(activity, "activity");
        MembershipService service = helper;
        if (service == null) {
            Intrinsics.b("helper");
        }

        // Stops scanning at the first active item, since a single active item is enough to require
        // confirmation.
        boolean hasActiveItem = false;
        for (OwnedItem item : service.getOwnedItems()) {
            if (item.isActive()) {
                hasActiveItem = true;
                break;
            }
        }

        // Ask before logging out only while an active item is owned and the activity can still show a dialog.
        if (hasActiveItem) {
            if (!activity.isFinishing()) {
                (new AlertDialog.Builder((Context) activity))
                    .setMessage(R.string.logout_warning_message).setNegativeButton(R.string.logout, (new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Membership.INSTANCE.observeOwnedItemsCallback(callback);
                        dialog.dismiss();
                    }
                })).setPositiveButton(R.string.cancel, (new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.invoke(LogoutResult.Cancel.getValue());
                        }

                        dialog.dismiss();
                    }
                })).create().show();
                // Returning here leaves the next step to the user's button, so the query is not
                // also run right away.
                return;
            }
        }

        INSTANCE.observeOwnedItemsCallback(callback);
    }

    /**
     * Uses the same QuizDialog as the kids lock, but takes Kotlin functions directly instead of
     * wrapped Runnables.
     */
    public static final void showConfirmDialog(Context context, Function0<Unit> onConfirm, Function0<Unit> onCancel) {
        Intrinsics.d(context, "context");
        (new QuizDialog(context, onConfirm, onCancel)).show();
    }

    /**
     * Only the first successful call has any effect; later calls keep the first config even when
     * they pass a different one.
     */
    public static final void initialize(Context context, MembershipConfig config) {
        Intrinsics.d(context, "context");
        Intrinsics.d(config, "config");
        // If the Initializer constructor throws, initializer stays null and a later call retries.
        // The config field, however, has already been replaced by then.
        if (initializer == null) {
            Membership.config = config;
            Membership.Initializer created = new Membership.Initializer(context, config);
            initializer = created;
        }

    }

    /**
     * Returns the shared PIDAuthManager, whose AuthConfig Initializer chose from test mode.
     */
    public static final PIDAuthManager getTorvenoId() {
        PIDAuthManager manager = torvenoId;
        if (manager == null) {
            Intrinsics.b("torvenoId");
        }

        return manager;
    }

    public static final void setTorvenoId(PIDAuthManager manager) {
        Intrinsics.d(manager, "<set-?>");
        torvenoId = manager;
    }

    /**
     * Forwards to helper unchanged; the declared Throwable lets checked failures from the service
     * pass through.
     */
    public static final void purchase(PurchaseParams params) throws Throwable {
        Intrinsics.d(params, "params");
        MembershipService service = helper;
        if (service == null) {
            Intrinsics.b("helper");
        }

        service.purchase(params);
    }

    /**
     * Forwards to helper unchanged, like purchase.
     */
    public static final void sync(SyncParams params) {
        Intrinsics.d(params, "params");
        MembershipService service = helper;
        if (service == null) {
            Intrinsics.b("helper");
        }

        service.sync(params);
    }

    private Membership() {
    }

    static {
        // The single instance through which the instance setters and getters of the static fields
        // are reached.
        INSTANCE = new Membership();
    }


    /**
     * Does all of its setup in the constructor, writing into Membership's static fields as it
     * goes.
     */
    private static final class Initializer {
        private final PackageInfo packageInfo;

        /**
         * Test mode selects the test AuthConfig and otherwise the production one; both are built
         * on the application context and set on the shared PIDAuthManager instance.
         */
        private final PIDAuthManager createTorvenoId(Context context, MembershipConfig config) {
            PIDAuthManager pid = PIDAuthManager.getInstance(context.getApplicationContext());
            AuthConfig authConfig;
            switch (config.isTestMode() ? 1 : 0) {
                case 0:
                    authConfig = AuthConfig.ofProduction(context.getApplicationContext());
                    break;
                case 1:
                    authConfig = AuthConfig.ofTest(context.getApplicationContext());
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            pid.setConfig(authConfig);
            return pid;
        }

        public Initializer(Context context, MembershipConfig config) {
            Intrinsics.d(context, "context");
            Intrinsics.d(config, "config");
            PackageInfo info;
            try {
                // Flags of 0 are enough here, because only packageName and the data passed to
                // fillDefaultHeaders are needed.
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The call is written as a throw so that the compiler treats info as definitely
                // assigned on the following line.
                throw sneakyThrow(e);
            }
            this.packageInfo = info;
            Membership membership = Membership.INSTANCE;
            String packageName = this.packageInfo.packageName;
            Intrinsics.b(packageName, "appInfo.packageName");
            membership.setApplicationId(packageName);
            Membership.INSTANCE.setServer(config.getServer());
            membership = Membership.INSTANCE;
            // The debug flag simply mirrors the config's test mode.
            Membership.INSTANCE.setDebugMode(config.isTestMode());
            // The steps from here run in this order: API setup, market manager, default headers,
            // sign-in manager, then the service. A throw in a later step leaves the values set by
            // earlier steps in place.
            Api.INSTANCE.initialize(config);
            Market.Companion marketCompanion = Market.Companion;
            Context appContext = context.getApplicationContext();
            Intrinsics.b(appContext, "context.applicationContext");
            marketCompanion.createManager(appContext);
            Headers.Companion headersCompanion = Headers.Companion;
            PackageInfo appInfo = this.packageInfo;
            Intrinsics.b(appInfo, "appInfo");
            headersCompanion.fillDefaultHeaders(appInfo);
            Context pidContext = context.getApplicationContext();
            Intrinsics.b(pidContext, "context.applicationContext");
            PIDAuthManager pid = this.createTorvenoId(pidContext, config);
            Intrinsics.b(pid, "createTorvenoId(context\u2026plicationContext, config)");
            Membership.INSTANCE.setTorvenoId(pid);
            membership = Membership.INSTANCE;
            // Only the GOOGLE_PLAY market produces a helper. AMAZON throws NotImplementedError and
            // any other value throws IllegalStateException, so for those markets initialization
            // never completes.
            switch (Market.Companion.getCurrent()) {
                case GOOGLE_PLAY:
                    RepositoryFactory factory = RepositoryFactory.instance;
                    Context repositoryContext = context.getApplicationContext();
                    Intrinsics.b(repositoryContext, "context.applicationContext");
                    membership.setHelper(factory.createRepository(repositoryContext));
                    return;
                case AMAZON:
                    throw new NotImplementedError();
                default:
                    throw new IllegalStateException();
            }
        }

        // Rethrows a checked exception unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to T means that no checked exception has to be declared. The
            // RuntimeException return type lets callers write throw sneakyThrow(e).
            throw (T) thrown;
        }
    }
}
