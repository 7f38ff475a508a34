package collections;

import androidx.appcompat.app.AlertDialog;

import app.membership.ui2.ItemListFragment;
import app.membership.ui2.PurchaseItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kr.co.sysavan.torveno123numbers.R;

/**
 * One-argument callback whose kind picks the target. Kind 5 is the item click of
 * ItemListFragment's owned-item list: it shows the item's product and ownership in a dialog.
 * Kind 6 is a product screen's choice of a product that can be bought as it is (its PurchaseFlow's).
 */
public final class SingleArgCallback implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public SingleArgCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.kind == 6) {
            // A product that can be bought as it is, on either product screen. The purchase request
            // of the current market goes behind the grown-ups gate; the screen's view model buys.
            membership.purchase.PurchaseFlow flow = (membership.purchase.PurchaseFlow) this.target;
            app.membership.ui.BaseActivity activity = flow.activity;
            kr.co.sysavan.pinkfongid.membership.data.Product product = (kr.co.sysavan.pinkfongid.membership.data.Product) obj;
            if (product == null) {
                return Unit.INSTANCE;
            }
            kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest request;
            switch (kr.co.sysavan.pinkfongid.membership.data.Market.current()) {
                case GOOGLE_PLAY:
                    request = kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest.Google.Companion.fromProduct(activity, product);
                    break;
                case AMAZON:
                    request = kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest.Amazon.Companion.fromProduct(product);
                    break;
                default:
                    request = null;
            }
            if (request == null) {
                android.widget.Toast.makeText(activity, R.string.membership_purchase_failed, android.widget.Toast.LENGTH_SHORT).show();
            } else {
                new kr.co.sysavan.quiz.QuizDialog(activity, new app.membership.ui.DeferredAction(flow, 1, request), null).show();
            }
            return Unit.INSTANCE;
        }
        if (this.kind == 5) {
            ItemListFragment fragment = (ItemListFragment) this.target;
            PurchaseItem item = (PurchaseItem) obj;
            String owner = !item.isSubscribed ? "구매안됨" : item.isBindingCurrentId ? "소유됨" : "타PID에 바인딩됨";
            new AlertDialog.Builder(fragment.requireContext())
                    .setTitle(item.product)
                    .setMessage(owner)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        return Unit.INSTANCE;
    }
}
