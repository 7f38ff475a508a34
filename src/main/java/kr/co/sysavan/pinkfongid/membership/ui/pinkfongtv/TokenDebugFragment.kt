/*
 * A debug screen that lists three fixed subscription SKUs, starts a Google subscription purchase
 * for whichever one is tapped, toggles the view model's logged-in flag with a switch, and copies
 * tokens to the clipboard. All purchase and flag work goes through an activity-scoped
 * ProductViewModelImpl. That view model is obtained in onCreate, so it exists before onViewCreated
 * wires the listeners that read it. Views are looked up in onCreateView and wired in
 * onViewCreated.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.sysavan.pinkfongid.membership.Membership
import kr.co.sysavan.pinkfongid.membership.R
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.util.isLoggedIn
import kr.co.sysavan.pinkfongid.membership.util.showToast

class TokenDebugFragment : Fragment() {

    /**
     * Keeps its own copy of the rows and reports each tap through onClick with that row's Item.
     */
    class SkuAdapter(
        private val onClick: (Item) -> Unit
    ) : RecyclerView.Adapter<SkuAdapter.SkuViewHolder>() {

        data class Item(val sku: String, val type: String)

        private val items = mutableListOf<Item>()

        fun setItems(list: List<Item>) {
            /**
             * Clearing and then copying means the adapter never holds the caller's list.
             * notifyDataSetChanged redraws every row because no diff is computed.
             */
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sku, parent, false)
            return SkuViewHolder(view, onClick)
        }

        override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        class SkuViewHolder(private val view: View, private val onClick: (Item) -> Unit
        ) : RecyclerView.ViewHolder(view) {
            private val skuTextView = view.findViewById<TextView>(R.id.sku_text)
            fun bind(item: Item) {
                skuTextView.text = item.sku
                // The listener is set again on every bind. A recycled holder therefore reports the
                // item it currently shows, not one it showed earlier.
                view.setOnClickListener { onClick(item) }
            }
        }
    }

    companion object {
        fun newInstance() = TokenDebugFragment()
    }

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ProductViewModelImpl

    private lateinit var legacyListView: RecyclerView
    private lateinit var preLiveSwitchView: SwitchCompat
    private lateinit var rgTokenBtnView: Button
    private lateinit var accessTokenBtnView: Button

    /**
     * Each tap builds a Subs request from the current activity and the item's sku. The item's type
     * is not passed.
     */
    private val skuAdapter: SkuAdapter by lazy {
        SkuAdapter { item ->
            viewModel.onPurchaseRequested(PurchaseRequest.Google.Subs(
                requireActivity(),
                item.sku
            ))
        }
    }
    /**
     * The rows shown in the list, handed to the adapter at the end of onViewCreated.
     */
    private val skuItems: List<SkuAdapter.Item> = listOf(
        SkuAdapter.Item("pinkfongtv.ko.1month_sspromo", "subs"),
        SkuAdapter.Item("pinkfongtv.ko.1year_subscription", "subs"),
        SkuAdapter.Item("pinkfongtv.ko.1month.torveno", "subs"),
    )

    /**
     * The service is only looked up on the first clipboard write, which needs an attached context.
     */
    private val clipboardManagerLazy = lazy { requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    private val clipboardManager: ClipboardManager by clipboardManagerLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // apply fills the lateinit view fields before the view is returned, so onViewCreated can
        // use them.
        return inflater.inflate(R.layout.fragment_token_debug, container, false).apply {
            legacyListView = findViewById(R.id.legacy_list)
            preLiveSwitchView = findViewById(R.id.pre_live_switch)
            rgTokenBtnView = findViewById(R.id.rg_token)
            accessTokenBtnView = findViewById(R.id.access_token)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        legacyListView.adapter = skuAdapter
        legacyListView.layoutManager = LinearLayoutManager(requireContext())

        // The initial state is set before the listener is attached, so restoring it does not call
        // setLoggedIn or show a toast.
        preLiveSwitchView.isChecked = viewModel.isLoggedIn()
        preLiveSwitchView.setOnCheckedChangeListener { _, isOn ->
            viewModel.setLoggedIn(isOn)
            requireContext().showToast("pre live : ${if (isOn) "ON" else "OFF"}")
        }
        rgTokenBtnView.setOnClickListener {
            // A null value only shows a toast. Otherwise the value is copied to the clipboard and
            // shown.
            val token = viewModel.getPendingSku()
            val message = if (token == null) {
                "RgToken NULL!"
            } else {
                val clip =  ClipData.newPlainText("rg_token", token)
                clipboardManager.setPrimaryClip(clip)
                "Rg Token 클립보드에 저장!! $token"
            }
            requireContext().showToast(message)
        }
        accessTokenBtnView.setOnClickListener {
            // The callback can arrive after the fragment is detached. In that case requireContext
            // would throw, which the isAdded check prevents.
            Membership.torvenoId.requestAccessToken { result ->
                if (!isAdded) return@requestAccessToken
                if(!Membership.torvenoId.isLoggedIn()){
                    requireContext().showToast("로그인이 안되어있어용")
                    return@requestAccessToken
                }
                // There are three outcomes. Success with a token copies it, success without a
                // token reports NULL, and failure reports an error.
                val message: String = if (result.success) {
                    result.accessToken?.let { token ->
                        val clip = ClipData.newPlainText("access_token", token)
                        clipboardManager.setPrimaryClip(clip)
                        "Access Token 클립보드에 저장!! $token"
                    } ?: "Access Token NULL!!"
                } else {
                    "PID ERROR!!"
                }
                requireContext().showToast(message)
            }

        }

        skuAdapter.setItems(skuItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity gives this fragment the same instance as anything else using
        // that activity's ViewModelProvider.
        viewModel = ViewModelProvider(requireActivity()).get(ProductViewModelImpl::class.java)
    }
}
