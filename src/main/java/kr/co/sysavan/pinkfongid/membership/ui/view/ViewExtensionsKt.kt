/*
 * Helpers that wire views to actions. Header banners open either a collection dialog or a web
 * page, chosen by their kind, and views can open a URL when clicked. Image views load banner or
 * product pictures with Glide, with product corners rounded by a dimension resource, and the touch
 * helper widens a view's clickable area.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view

import android.app.Activity
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import kr.co.sysavan.pinkfongid.membership.ResourceIds
import kr.co.sysavan.pinkfongid.membership.data.Banner
import kr.co.sysavan.pinkfongid.membership.data.ImageUrl
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader
import kr.co.sysavan.pinkfongid.membership.ui.CustomTabWebActivity
import kr.co.sysavan.pinkfongid.membership.ui.ProductState
import kr.co.sysavan.pinkfongid.membership.ui.dialog.CollectionDialogFragment
import kr.co.sysavan.pinkfongid.membership.util.getDimens
import kr.co.sysavan.pinkfongid.membership.util.getStringRes

/**
 * Only a NavigationHeader reacts; any other Banner, or a kind that is neither Detail nor External,
 * does nothing. The Detail dialog also needs a FragmentActivity for its fragment manager, so other
 * activities skip it.
 */
fun Activity.handleHeaderClick(header: Banner) {
    if (header is NavigationHeader) {
        when (header.kind) {
            NavigationHeader.Kind.Detail.value -> {
                val dialogImages = header.detailImages
                if (dialogImages.isNullOrEmpty()) return

                if (this is FragmentActivity) {
                    CollectionDialogFragment(dialogImages)
                        .show(supportFragmentManager, null)
                }
            }
            NavigationHeader.Kind.External.value -> {
                val url = header.link ?: return
                CustomTabWebActivity.showWebPageDialog(this, url)
            }
        }
    }
}

/**
 * The string resource is resolved once, when the listener is set, not on each click.
 */
fun View.onClickUrlWithKidsLock(@StringRes url: Int) {
    this.onClickUrlWithKidsLock(getStringRes(context, url))
}

fun View.onClickUrlWithKidsLock(url: String) {
    this.setOnClickListener {
        CustomTabWebActivity.showWebPageDialog(it.context, url)
    }
}

fun ImageView.setBannerImage(url: ImageUrl?) {
    val placeholder = ResourceIds.Drawables.banner_placeholder
    Glide.with(this)
        .load(url?.medium)
        .placeholder(placeholder)
        .into(this)
}

fun BadgeImageView.setImage(item: ProductState<*>) {
    this.setProduct(item)
    // Only the top-left corner is rounded here, while the ProductImageView variant below rounds
    // both top corners.
    this.setCorner(CornerSizes.Corner(topLeft = getDimens(this, ResourceIds.DimenIds.product_corner_radius)))
}

fun ProductImageView.setImage(item: ProductState<*>) {
    val url = item.product.imageUrl
    this.setCornerImageUrl(
        url?.medium,
        CornerSizes.Corner(
            topLeft = getDimens(this, ResourceIds.DimenIds.product_corner_radius),
            topRight = getDimens(this, ResourceIds.DimenIds.product_corner_radius)
        )
    )
}

/**
 * Posting to the parent reads the hit rectangle on a later pass of the main loop, not during this
 * call. Each side grows by scale pixels, so a 0,0,40,40 hit rect with scale 10 becomes
 * -10,-10,50,50. A parent holds one TouchDelegate, so calling this on a sibling replaces the
 * earlier one, and the cast fails if the view has no View parent.
 */
fun View.increaseTouchScale(scale: Int) {
    val parent = parent as View
    parent.post {
        val touchDelegateArea = Rect()
        getHitRect(touchDelegateArea)

        touchDelegateArea.top -= scale
        touchDelegateArea.bottom += scale
        touchDelegateArea.left -= scale
        touchDelegateArea.right += scale

        parent.touchDelegate = TouchDelegate(touchDelegateArea, this)
    }
}
