package membership.setup;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;

import app.base.BaseObserver;
import app.market.AppContext;

import kotlin.jvm.functions.Function0;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

/**
 * Opens the membership product screen (ProductActivity) for a result. The launcher is registered
 * under "MembershipPage" when the owner is created, so show() works only after that; onResult runs
 * when the screen returns.
 */
public final class MembershipPageLauncher extends BaseObserver {
    public ActivityResultLauncher<Intent> launcher;
    public final ActivityResultRegistry registry;
    public final Function0<?> onResult;

    public MembershipPageLauncher(ActivityResultRegistry registry, Function0<?> onResult) {
        this.registry = registry;
        this.onResult = onResult;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        launcher = registry.register("MembershipPage", owner, new ActivityResultContracts.StartActivityForResult(),
                result -> onResult.invoke());
    }

    /** The screen keeps the game's orientation (screen_orientation false). */
    public void show() {
        Intent intent = new Intent(AppContext.getContext(), ProductActivity.class);
        intent.putExtra("screen_orientation", false);
        launcher.launch(intent);
    }
}
