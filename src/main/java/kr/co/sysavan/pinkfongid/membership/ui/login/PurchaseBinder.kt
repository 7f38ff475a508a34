/*
 * Connects the LiveData streams of a ProductViewModel to a FragmentActivity by turning each
 * emitted value into a toast or a dialog. Each observe method registers one observer with the
 * activity as lifecycle owner, so values are delivered only while the activity is active. Dialog
 * callbacks send the user's choice back into the view model: a confirmed purchase request, a
 * product picked during login, or a retry. A stream shows nothing until its observe method has
 * been called.
 */
package kr.co.sysavan.pinkfongid.membership.ui.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import kr.co.sysavan.dialog.ConfirmDialog
import kr.co.sysavan.pinkfongid.membership.Membership
import kr.co.sysavan.pinkfongid.membership.ResourceIds
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.ui.ProductViewModel
import kr.co.sysavan.pinkfongid.membership.ui.dialog.LoginDialog
import kr.co.sysavan.pinkfongid.membership.ui.dialog.LoginDialog.DialogResult
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.DialogResultState
import kr.co.sysavan.pinkfongid.membership.ui.dialog.StateDialog
import kr.co.sysavan.pinkfongid.membership.ui.dialog.StateDialog.DialogActionState
import kr.co.sysavan.pinkfongid.membership.util.LoginMode
import kr.co.sysavan.pinkfongid.membership.util.getStringRes
import kr.co.sysavan.pinkfongid.membership.util.showToast

/**
 * The class is generic over the product type so that a product returned by a dialog can be passed
 * back to the view model as T.
 */
class PurchaseBinder<T : Product>(
    private val activity: FragmentActivity,
    private val viewModel: ProductViewModel<T>
) : LoginEvents {

    override fun observeMessage() {
        viewModel.sku.observe(activity, Observer {
            showToast(activity, it)
        })
    }

    override fun observePurchase() {
        // Each emitted product opens the purchase dialog. The dialog's callback either finishes
        // with return@Args or falls through with a message that is shown as a toast at the end.
        viewModel.purchase.observe(activity, Observer { product ->
            PurchaseDialogHandler.dispatch(PurchaseDialogHandler.Args(this.activity, product) { result ->
                val message = when (result.state) {
                    DialogResultState.Purchase -> {
                        // A null product produces the debug text or the localized unknown error,
                        // depending on Membership.isDebugMode.
                        if (result.product != null) {
                            when (Market.current) {
                                Market.GOOGLE_PLAY -> {
                                    // The request is built from the product the observer received,
                                    // not from result.product. A null request means it could not
                                    // be built, so an unknown-error toast is shown instead.
                                    val request = PurchaseRequest.Google.create(activity, product)
                                    if (request != null) {
                                        // The request reaches the view model only after the user
                                        // confirms. Returning here skips the final toast.
                                        ConfirmDialog(activity, {
                                            viewModel.onPurchaseRequested(request)
                                        }).show()

                                        return@Args
                                    } else {
                                        showToast(activity, ResourceIds.string.membership_unknown_error)
                                        return@Args
                                    }
                                }

                                else -> TODO()
                            }
                        } else {
                            if (Membership.isDebugMode())
                                "Product Null When Purchase"
                            else
                                activity getStringRes ResourceIds.string.membership_unknown_error
                        }
                    }

                    DialogResultState.LoginWhenPurchase -> {
                        val prod = result.product
                        // When login is needed before buying, the chosen product goes back through
                        // onProductSelected and nothing is shown.
                        if (prod != null) {
                            @Suppress("UNCHECKED_CAST")
                            viewModel.onProductSelected(prod as T)
                            return@Args
                        } else {
                            if (Membership.isDebugMode())
                                "Product Null When Purchase"
                            else
                                activity getStringRes ResourceIds.string.membership_unknown_error
                        }
                    }

                    else -> return@Args
                }

                // This line is reached only from the two null-product branches.
                showToast(activity, message)
            })
        })
    }

    override fun observeCount() {
        viewModel.resultCode.observe(activity, Observer {
            showToast(activity, it)
        })
    }

    override fun observeTotal() {
        // The first value of the pair is the State to display. The second value is a code that
        // onCodeReceived receives again if the user picks Retry.
        viewModel.state.observe(activity, Observer {
            StateDialog.show(StateDialog.Args(activity, it.first) { state ->
                if (state == DialogActionState.Retry)
                    viewModel.onCodeReceived(it.second)
            })
        })
    }

    override fun observeRetryOver() {
        // Any emission of action, whatever its value, shows the RetryOver dialog with no retry
        // callback.
        viewModel.action.observe(activity, Observer {
            StateDialog.show(StateDialog.Args(activity, State.RetryOver))
        })
    }

    override fun observeLogin() {
        viewModel.lastProduct.observe(activity, Observer {
            // Only a Login result starts the purchase flow with the login mode code. Other results
            // are ignored.
            LoginDialog.show(LoginDialog.Args(activity, it) { result ->
                when (result) {
                    DialogResult.Login -> {
                        viewModel.startPurchaseFlow(activity, LoginMode.Login.code)
                    }

                    else -> {}
                }
            })
        })
    }

    override fun observeState() {
        viewModel.status.observe(activity, Observer {
            // The branches are checked in order, so HTTP errors and UnknownError always get the
            // retry dialog.
            when {
                it.isHttpError || it == State.UnknownError -> {
                    StateDialog.show(StateDialog.Args(activity, it) { state ->
                        if (state == DialogActionState.Retry)
                            // Retry here sends the fixed code 1, not a code carried by the state.
                            viewModel.onCodeReceived(1)
                    })
                }

                it == State.InvalidItem -> {
                    showToast(activity, activity.getString(ResourceIds.string.membership_item_unavailable))
                }

                it == State.GoogleBillingUnavailable -> {
                    showToast(activity, activity.getString(ResourceIds.string.membership_googleplay_disconnected))
                }

                else -> {
                    //사용자가 구매취소 한 경우
                    if (it == State.PurchaseUserCanceled)
                        return@Observer

                    // Any other status shows a toast. In debug mode the toast names the state;
                    // otherwise it shows a generic localized error.
                    val message =
                        if (Membership.isDebugMode())
                            "Handle purchase Error $it"
                        else
                            activity.getString(ResourceIds.string.membership_unknown_error)

                    showToast(activity, message)
                }
            }
        })
    }
}
