/*
 * Builds one of two configurations, depending on which constructor runs. The first constructor
 * keeps a context, callback, intent, listener list, queue, handler supplier and service connection
 * for a bound service. The second derives endpoint Uris from two base URLs and the app's manifest
 * metadata, then checks device user restrictions on Amazon hardware. Most fields are typed Object
 * and mean different things in each form. createConfig, onServiceDisconnected and the posting
 * methods cast those fields to one form's types, so calling them on an instance built the other
 * way fails with ClassCastException.
 */
package app.codec;

import app.tasks.PostRunnable;

import app.auth.AuthConfiguration;

import app.dispatch.DispatchRunnable;

import app.providers.ProviderConfig;

import app.support.HandlerHolder;

import app.callbacks.DisconnectTask;

import app.sessions.SessionStore;

import app.handlers.HandlerProvider;

import app.text.StringExt;

import app.content.ContextHelper;

import app.result.ResultFailure;

import app.result.ResultChecks;

import app.result.UnitValue;

import app.collections.CollectionHelpers;

import app.runtime.RuntimeFlags;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.UserManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HsdpClientImpl {
    /**
     * Set only by the Uri constructor; becomes true once an Amazon device reports a restriction on
     * web browsing or social media.
     */
    public boolean amazonRestricted;
    public final String appId;
    /**
     * Holds the Context in the service form and the login Uri in the Uri form; createConfig needs
     * the Uri.
     */
    public final Object context;
    public final Parcelable intent;
    public final Object queue;
    /**
     * In the service form, postToMainThread unwraps this as a HandlerHolder; in the Uri form it
     * holds the app redirect Uri.
     */
    public final Object redirectUri;
    public final Object registerUri;
    public final Object serviceConnections;
    /**
     * Filled with a SessionStore only by the Uri constructor; HpoaCallRunnable reads it as an
     * HpoaService and skips its call while it is null.
     */
    public Object session;
    public final Object tokenUri;
    public Object webBase;

    /**
     * Leaves session, webBase and amazonRestricted at their defaults; tokenUri becomes a service
     * connection bound to this instance.
     */
    public HsdpClientImpl(Context context, String str, Intent intent, HsdpCallback callback) {
        this.appId = str;
        this.registerUri = callback;
        this.intent = intent;
        this.context = context;
        this.serviceConnections = new CopyOnWriteArrayList();
        this.queue = new ArrayList();
        this.redirectUri = HandlerProvider.create(new ProviderConfig(2, str, false));
        this.tokenUri = new ServiceConnectionImpl(0, this);
    }

    /**
     * str is the base for login, token, logout and profile Uris, and str2 is the base for device
     * registration and token Uris. For example, base B and package com.x give the login Uri
     * B/androidproxy/com.x/login.
     */
    public HsdpClientImpl(Context context, String str, String str2) {
        this.appId = "YOUR_CLIENT_ID";
        this.webBase = "plusweb";
        this.session = new SessionStore(6);
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData would be null and the
            // read below would fail.
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
        } catch (PackageManager.NameNotFoundException e) {
            // Passes on the checked NameNotFoundException unchanged, even though this constructor
            // declares no throws clause.
            throw HsdpClientImpl.<RuntimeException>sneakyThrow(e);
        }
        this.context = Uri.parse(str + "/androidproxy/" + packageName + "/login");
        this.queue = Uri.parse(str.concat("/oauth2/v1/token/"));
        this.serviceConnections = Uri.parse(str.concat("/oauth2/v1/logout/"));
        Uri.parse(str.concat("/oauth2/v1/api/userinfo/"));
        this.intent = Uri.parse(str + "/androidproxy/" + packageName + "/profile");
        // The manifest must declare this meta-data key: a null metaData bundle or a missing key
        // both end construction with NullPointerException.
        String redirectPackage = applicationInfo.metaData.getString("pid.pkgnameForRedirect");
        Objects.requireNonNull(redirectPackage);
        this.redirectUri = Uri.parse(str + "/appredirect/android/" + redirectPackage);
        this.registerUri = Uri.parse(str2.concat("/api/auth/device/connect/pid/register"));
        this.tokenUri = Uri.parse(str2.concat("/api/auth/device/connect/pid/token"));
        this.amazonRestricted = false;
        int runtimeState = RuntimeFlags.STATE;
        // On Amazon devices, flag user restrictions that block web browsing or social media.
        Object isAmazon;
        try {
            isAmazon = StringExt.equals(Build.MANUFACTURER, "Amazon", true);
        } catch (Throwable th) {
            isAmazon = ResultFactory.createFailure(th);
        }
        // If reading the manufacturer failed, the failure value counts as false, so the
        // restriction check is skipped.
        if ((Boolean) (isAmazon instanceof ResultFailure ? Boolean.FALSE : isAmazon)) {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            Object restrictionsResult;
            try {
                UserManager userManager = ContextHelper.getSystemService(context, UserManager.class);
                if (userManager != null) {
                    BaseBundle userRestrictions = userManager.getUserRestrictions();
                    // Collects only restriction keys whose boolean value is true; a key whose read
                    // throws is recorded as a failure and skipped.
                    for (String str3 : userRestrictions.keySet()) {
                        try {
                            if (userRestrictions.getBoolean(str3, false)) {
                                Objects.requireNonNull(str3);
                                linkedHashSet.add(str3);
                            }
                        } catch (Throwable th) {
                            ResultFactory.createFailure(th);
                        }
                    }
                    restrictionsResult = UnitValue.INSTANCE;
                } else {
                    restrictionsResult = null;
                }
            } catch (Throwable th) {
                restrictionsResult = ResultFactory.createFailure(th);
            }
            ResultChecks.throwOnFailure(restrictionsResult);
            Iterable iterable = (Iterable) CollectionHelpers.listOf(new String[]{"amazon_no_web_browsing", "amazon_no_social_media"});
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it2 = iterable.iterator();
                while (it2.hasNext()) {
                    // Stops at the first listed restriction found; either one alone sets the flag.
                    if (linkedHashSet.contains((String) it2.next())) {
                        this.amazonRestricted = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Works only on the Uri form, where context is the login Uri and queue is the token Uri.
     */
    public final AuthConfiguration createConfig() {
        return new AuthConfiguration((Uri) this.context, (Uri) this.queue, null, null);
    }

    /**
     * Logs and posts a DisconnectTask once for each registered connection, on the handler of that
     * connection's own client. An empty list does nothing.
     */
    public final void onServiceDisconnected() {
        Iterator it = ((CopyOnWriteArrayList) this.serviceConnections).iterator();
        while (it.hasNext()) {
            BoundServiceConnection boundServiceConnection = (BoundServiceConnection) it.next();
            Log.i("HsdpClientImpl", "HSDP bound service disconnected");
            Handler handler = (Handler) ((HandlerHolder) boundServiceConnection.client.redirectUri).get();
            handler.post(new DisconnectTask(8, boundServiceConnection));
        }
    }

    public final void postToMainThread(Runnable runnable) {
        ((Handler) ((HandlerHolder) this.redirectUri).get()).post(new PostRunnable(runnable, 1));
    }

    /**
     * Wraps the task in a DispatchRunnable tied to this client before it goes through
     * postToMainThread.
     */
    public final void post(Runnable runnable) {
        postToMainThread(new DispatchRunnable(this, 5, runnable));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes this cast at run time, so the original exception propagates unchanged.
        // The RuntimeException return type only lets a caller write "throw sneakyThrow(e)" so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
