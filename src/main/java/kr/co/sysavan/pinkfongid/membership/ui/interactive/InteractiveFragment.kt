/*
 * Shows in-app products as a list, lets the user delete one after a confirm dialog, toggles a flag
 * on a shared ProductViewModel and copies two kinds of token to the clipboard. onCreate gets the
 * activity-scoped view model, builds the adapter and starts observing products. onCreateView binds
 * the views, and onViewCreated then attaches the adapter and listeners, so it relies on onCreate
 * having run first. Each products emission is filtered and mapped into SkuListAdapter.Item rows.
 * Tapping a row routes back through onSkuClick to the view model's delete call.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.sysavan.pinkfongid.membership.ResourceIds
import kr.co.sysavan.pinkfongid.membership.torvenoId
import kr.co.sysavan.pinkfongid.membership.util.isLoggedIn
import kr.co.sysavan.pinkfongid.membership.util.showToast

internal class InteractiveFragment : Fragment() {

    companion object {
        fun newInstance() = InteractiveFragment()
    }

    private lateinit var listAdapter: SkuListAdapter
    private lateinit var viewModel: ProductViewModel

    private lateinit var ncItemListView: RecyclerView
    private lateinit var preLiveSwitchView: SwitchCompat
    private lateinit var rgTokenBtnView: Button
    private lateinit var accessTokenBtnView: Button

    /**
     * Lazy because requireContext throws before the fragment is attached; the manager is fetched
     * on the first copy and reused after that.
     */
    private val clipboardManager by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Kept as a field so the adapter and every view holder share one callback; the context is only
     * read when a row is actually tapped.
     */
    private val onSkuClick: (SkuListAdapter.Item) -> Unit = { item ->
        AlertDialog.Builder(requireContext()).apply {
            setMessage("${item.sku}\uB97C \uC0AD\uC81C\uD558\uC2DC\uACA0\uC2B5\uB2C8\uAE4C??")
            setNegativeButton("\uCDE8\uC18C") { di, _ ->
                di.dismiss()
            }
            setPositiveButton("\uC0AD\uC81C") { di, _ ->
                // "???" marks an item whose in-app SKU was missing
                if (item.sku != "???")
                    viewModel.deleteInAppAndOwnedItems(item.sku)
                else
                    requireContext().showToast("SKU IS NULL!!!!")
                di.dismiss()
            }
        }.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIds.LayoutIds.fragmentInteractive, container, false).apply {
            ncItemListView = findViewById(ResourceIds.ViewIds.ncItemList)
            preLiveSwitchView = findViewById(ResourceIds.ViewIds.preLiveSwitch)
            rgTokenBtnView = findViewById(ResourceIds.ViewIds.rgToken)
            accessTokenBtnView = findViewById(ResourceIds.ViewIds.accessToken)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listAdapter is assigned in onCreate, which runs before the view callbacks, so the
        // lateinit is already set here.
        ncItemListView.adapter = listAdapter
        ncItemListView.layoutManager = LinearLayoutManager(requireContext())

        // The switch is seeded before the listener is attached, so setting the initial state
        // neither writes back to the view model nor shows a toast.
        preLiveSwitchView.isChecked = viewModel.isLoggedIn
        preLiveSwitchView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.isLoggedIn = isChecked
            this.context?.showToast("pre live : ${if (isChecked) "ON" else "OFF"}")
        }
        rgTokenBtnView.setOnClickListener {
            requireContext().showToast(
                viewModel.rgToken?.run {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("rg_token", this))
                    "Rg Token 클립보드에 저장!! $this"
                } ?: "RgToken NULL!"
            )
        }

        accessTokenBtnView.setOnClickListener {
            torvenoId.getAccessToken {
                // Login is checked inside the callback, so a signed-out user gets a toast and
                // nothing is copied, whatever the result holds.
                if (!torvenoId.isLoggedIn) {
                    requireContext().showToast("로그인이 안되어있어용")
                    return@getAccessToken
                }

                // On success the token is copied only when non-null; a failed result shows a fixed
                // error without reading the token.
                requireContext().showToast(when {
                    it.success -> {
                        it.accessToken?.run {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("access_token", this))
                            "Access Token 클립보드에 저장!! $this"
                        } ?: "Access Token NULL!!"
                    }
                    else -> "PID ERROR!!"
                })

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments in the same activity share this instance and its
        // products data.
        viewModel = ViewModelProvider(requireActivity()).get(ProductViewModel::class.java)
        listAdapter = SkuListAdapter(onSkuClick)

        // The fragment, not its view, is the lifecycle owner, so updates keep reaching listAdapter
        // across view recreation until the fragment is destroyed.
        viewModel.products.observe(this) {
            // A null emission is ignored and leaves the previous rows on screen.
            it ?: return@observe

            val ncItems = it.map { it.product }.filter { it.isNcItem }

            // Only products with isNcItem set and a non-null inApp become rows. For example, three
            // products of which two are NC items, one of them lacking inApp, yield one row. A null
            // sku becomes "???", which the delete dialog refuses.
            val skuItems = ncItems.filter { it.inApp != null }.map {
                SkuListAdapter.Item(it.inApp?.sku ?: "???", it.type,
                    it.ownedItem?.originPurchaseToken, it.isSubscribed, it.isBindingByCurrentPid)
            }
            listAdapter.setItems(skuItems)
        }
    }

    class SkuListAdapter(private val onClick: (Item) -> Unit) :
        RecyclerView.Adapter<SkuListAdapter.SkuViewHolder>() {

        private val items = ArrayList<Item>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(ResourceIds.LayoutIds.itemSku, parent, false)
            return SkuViewHolder(view, onClick)
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list don't reach
         * it; the whole list is then redrawn.
         */
        fun setItems(items: List<Item>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        data class Item(
            val sku: String,
            val type: String,
            val purchaseToken: String?,
            val isSubscribed: Boolean,
            val isBindingCurrentId: Boolean
        )

        class SkuViewHolder(view: View, private val onClick: (Item) -> Unit) : RecyclerView.ViewHolder(view) {
            private val skuTextView: TextView = view.findViewById(ResourceIds.ViewIds.skuText)
            private val hasProductTextView: TextView = view.findViewById(ResourceIds.ViewIds.hasProductText)

            @SuppressLint("SetTextI18n")
            fun bind(item: Item) {
                skuTextView.text = item.sku
                // The label has three cases: subscribed with isBindingCurrentId true, subscribed
                // with it false, or not subscribed.
                when {
                    item.isSubscribed -> hasProductTextView.run {
                        text = if (item.isBindingCurrentId) "소유됨" else "타PID에 바인딩됨"
                    }
                    !item.isSubscribed -> hasProductTextView.text = "구매안됨"
                }
                // Set on every bind so a recycled holder reports the item it currently shows.
                itemView.setOnClickListener {
                    onClick(item)
                }
            }
        }

    }
}
