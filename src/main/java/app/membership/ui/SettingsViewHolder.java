/*
 * Binds one settings row. It takes eight click handlers and keeps them, looks up the row's icons,
 * texts, dividers, spacers and trailing icon by id, and hooks a layout listener to the content
 * container. That listener, type 0 of LayoutChangeListener, reads this holder's spacers, badge and
 * trailing icon on each layout change. It hides the trailing icon when the row is too narrow.
 * ClickDispatcher reads the handler fields by index.
 */
package app.membership.ui;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.membership.ui2.ProductActionHandler;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class SettingsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The handlers in declaration order match ClickDispatcher's indexes 0 to 6, and
     * onClickOpensource takes every other index.
     */
    public final ProductActionHandler onClickHidden;
    public final ProductActionHandler onClickContact;
    public final ProductActionHandler onClickRestore;
    public final ProductActionHandler onClickBrandService;
    public final ProductActionHandler onClickInteractiveService;
    public final ProductActionHandler onClickPlusService;
    public final ProductActionHandler onClickPrivacy;
    public final ProductActionHandler onClickOpensource;
    public final View settingsDivider;
    public final ImageView iconImage;
    public final ImageView avatarImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView descriptionText;
    public final View actionDivider;
    /**
     * The badge counts toward the needed row width only while it is visible.
     */
    public final TextView badgeText;
    /**
     * Both spacer widths enter the layout listener's fit test, along with the row margins from
     * resources.
     */
    public final View leftSpacer;
    public final View rightSpacer;
    /**
     * Its visibility is set only by the layout listener: VISIBLE when the row content fits, GONE
     * otherwise.
     */
    public final View trailingIcon;
    public final View contentContainer;

    public SettingsViewHolder(View view, ProductActionHandler onClickHidden, ProductActionHandler onClickContact, ProductActionHandler onClickRestore, ProductActionHandler onClickBrandService, ProductActionHandler onClickInteractiveService, ProductActionHandler onClickPlusService, ProductActionHandler onClickPrivacy, ProductActionHandler onClickOpensource) {
        super(view);
        // Each handler is checked in parameter order, so the first null one is the parameter named
        // in the failure.
        Intrinsics.checkNotNullParameter(onClickHidden, "onClickHidden");
        Intrinsics.checkNotNullParameter(onClickContact, "onClickContact");
        Intrinsics.checkNotNullParameter(onClickRestore, "onClickRestore");
        Intrinsics.checkNotNullParameter(onClickBrandService, "onClickBrandService");
        Intrinsics.checkNotNullParameter(onClickInteractiveService, "onClickInteractiveService");
        Intrinsics.checkNotNullParameter(onClickPlusService, "onClickPlusService");
        Intrinsics.checkNotNullParameter(onClickPrivacy, "onClickPrivacy");
        Intrinsics.checkNotNullParameter(onClickOpensource, "onClickOpensource");
        this.onClickHidden = onClickHidden;
        this.onClickContact = onClickContact;
        this.onClickRestore = onClickRestore;
        this.onClickBrandService = onClickBrandService;
        this.onClickInteractiveService = onClickInteractiveService;
        this.onClickPlusService = onClickPlusService;
        this.onClickPrivacy = onClickPrivacy;
        this.onClickOpensource = onClickOpensource;
        // Every view is looked up before the listener is registered, since its callbacks read
        // these fields.
        this.settingsDivider = view.findViewById(R.id.settings_divider);
        this.iconImage = view.findViewById(R.id.icon_image);
        this.avatarImage = view.findViewById(R.id.avatar_image);
        this.titleText = view.findViewById(R.id.title_text);
        this.subtitleText = view.findViewById(R.id.subtitle_text);
        this.valueText = view.findViewById(R.id.value_text);
        this.descriptionText = view.findViewById(R.id.description_text);
        this.actionDivider = view.findViewById(R.id.action_divider);
        this.badgeText = view.findViewById(R.id.badge_text);
        this.leftSpacer = view.findViewById(R.id.left_spacer);
        this.rightSpacer = view.findViewById(R.id.right_spacer);
        this.trailingIcon = view.findViewById(R.id.trailing_icon);
        this.contentContainer = view.findViewById(R.id.content_container);
        // Type 0 selects the settings-row branch. The container's new left and right bounds supply
        // the width that the spacers, margins and badge must fit.
        this.contentContainer.addOnLayoutChangeListener(new LayoutChangeListener(0, this));
    }
}
