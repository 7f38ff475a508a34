/*
 * Helper holding a Context whose meaning depends on the constructor used and on `mode`. As a
 * model-loader factory, `build` maps `mode` to a loader over the context. Other methods answer
 * package and instant-app queries and start background initialization on a single idle-expiring
 * thread. Others return the connectivity service, create a deep-link service and wire a dependency
 * graph in `buildComponent`. The Service, no-argument and Context-only constructors fix `mode` to
 * 4, 5 and 6.
 */
package app.media;

import app.pushclick.Counter;

import app.util.AppUtils;

import app.platform.VersionUtils;

import app.auth.AuthConfiguration;

import app.component.Component;
import app.component.Module;

import app.builders.RetrofitBuilder;

import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.os.Binder;

import androidx.fragment.app.C_2;

import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.bindings.Bindings;

import app.preconditions.Preconditions;

import app.loaders.ModelLoader;
import app.loaders.ModelLoaderFactory;
import app.loaders.ModelRegistry;

public final class ConfigInitializer implements ModelLoaderFactory, app.loading.Initializer, app.inject.Provider, app.threads.DeepLinkProvider {
    /**
     * Left null by the no-argument constructor, in which case `buildComponent` throws and the
     * context-based methods cannot run.
     */
    public Context context;
    /**
     * Read only by `build`; the values 4, 5 and 6 set by the special constructors fall into its
     * default branch.
     */
    public final int mode;

    public ConfigInitializer(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * `flags` goes straight to PackageManager; an unknown package throws `NameNotFoundException`
     * rather than returning null.
     */
    public final ApplicationInfo getApplicationInfoOf(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final PackageInfo getPackageInfoOf(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A caller with this app's UID is checked through `AppUtils` on the held context. Any other
     * caller is resolved from its UID to a package name, on Android O and later only. A null name
     * or an older release yields false.
     */
    public final boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context b1 = this.context;
        if (callingUid == myUid) {
            return AppUtils.isInstantApp(b1);
        }
        if (VersionUtils.isAtLeastO()) {
            String nameForUid = b1.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return b1.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @Override
    public final void initialize(app.loadcallback.InitCallback initCallback) {
        app.threads.NamedThreadFactory threadFactory = new app.threads.NamedThreadFactory("EmojiCompatInitializer", 0);
        // Core size 0, at most one thread and core timeout allowed: tasks queue in an unbounded
        // deque, run one at a time, and the thread ends after 15 idle seconds; the runnable is
        // handed the executor itself.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new app.runnables.InitRunnable(15, this, initCallback, threadPoolExecutor));
    }

    @Override
    public final ModelLoader build(ModelRegistry registry) {
        // Modes 0, 1 and 12 give `ResourceUriLoader` modes 0, 1 and 2. Modes 9 to 11 wrap this
        // factory itself. Mode 13 wraps a registry loader from Integer to `AssetFileDescriptor`,
        // and every other mode wraps one from Integer to `InputStream`.
        switch (this.mode) {
            case 0: {
                Context b = this.context;
                return new ResourceUriLoader(b, 0);
            }
            case 1: {
                Context b = this.context;
                return new ResourceUriLoader(b, 1);
            }
            case 9:
            case 10:
            case 11: {
                Context b1 = this.context;
                return new app.loaders.ContextModelLoader(b1, this);
            }
            case 12: {
                Context b = this.context;
                return new ResourceUriLoader(b, 2);
            }
            case 13: {
                ModelLoader loader = registry.build(Integer.class, AssetFileDescriptor.class);
                Context b1 = this.context;
                return new app.loaders.ContextModelLoader(b1, loader);
            }
            default: {
                ModelLoader loader = registry.build(Integer.class, InputStream.class);
                Context b1 = this.context;
                return new app.loaders.ContextModelLoader(b1, loader);
            }
        }
    }

    public ConfigInitializer() {
        this.mode = 5;
    }

    @Override
    public final Object get() {
        // Requires a constructor that set `context`; returns the service registered under the
        // "connectivity" name cast to `ConnectivityManager`.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    public ConfigInitializer(Context context) {
        this.mode = 6;
        this.context = context.getApplicationContext();
    }

    @Override
    public final Object createDeepLinkService() {
        return HsdpDeepLinkServiceFactory._lambda$createInternal$1(this.context);
    }

    public ConfigInitializer(Service service) {
        this.mode = 4;
        // Both the service and its application context must be non-null; only the application
        // context is kept.
        Preconditions.checkNotNull(service);
        Context applicationContext = service.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
    }

    /**
     * Builds the graph in dependency order: context holder, event DAO, context factory and store
     * provider come first. These feed a scoped factory, an auth configuration, the bindings and a
     * Retrofit builder, which together make the patch DAO provider.
     */
    public final Component buildComponent() {
        Context b1 = this.context;
        if (b1 == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        Component component = new Component();
        component.moduleProvider = app.singletons.Singleton.of(Module.INSTANCE);
        app.context.ContextHolder contextHolder = new app.context.ContextHolder(b1);
        component.contextHolder = contextHolder;
        app.factories.Factory factory = new app.factories.Factory(contextHolder, 0);
        component.eventDaoProvider = app.singletons.Singleton.of(new app.dao.EventDao(contextHolder, 23, factory));
        app.context.ContextHolder contextHolder2 = component.contextHolder;
        component.contextFactory = new app.factories.Factory(contextHolder2, 2);
        app.providers.Provider provider = app.singletons.Singleton.of(new app.factories.Factory(contextHolder2, 1));
        app.factories.Factory dFactory = component.contextFactory;
        // This one store provider object fills the store, guard-store and metrics-store slots
        // below, so all of them share the same provider.
        app.providers.Provider provider2 = app.singletons.Singleton.of(new C_2(dFactory, 2, provider));
        component.storeProvider = provider2;
        Counter counter = new Counter(7);
        app.context.ContextHolder contextHolder3 = component.contextHolder;
        app.scoped.ScopedFactory scopedFactory = new app.scoped.ScopedFactory(0, contextHolder3, provider2, counter);
        app.providers.Provider provider3 = component.moduleProvider;
        app.providers.Provider provider4 = component.eventDaoProvider;
        AuthConfiguration authConfiguration = new AuthConfiguration(provider3, provider4, scopedFactory, provider2, provider2, 3);
        Bindings bindings = new Bindings(0);
        bindings.context = contextHolder3;
        bindings.eventDaoProvider = provider4;
        bindings.storeProvider = provider2;
        bindings.scopedFactory = scopedFactory;
        bindings.moduleProvider = provider3;
        bindings.guardStoreProvider = provider2;
        bindings.metricsStoreProvider = provider2;
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(provider3, provider2, scopedFactory, provider2, 16);
        component.patchDaoProvider = app.singletons.Singleton.of(new app.dao.PatchDao(23, authConfiguration, bindings, retrofitBuilder));
        return component;
    }
}
