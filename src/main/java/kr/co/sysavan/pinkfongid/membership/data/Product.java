/*
 * Models catalogue products that Gson builds from JSON, in two concrete kinds, Ptv and
 * Interactive, behind an abstract base. The base exposes the price blocks, the attached details
 * and three total-subscription checks. Each subclass keeps the raw type and purchase_status
 * strings and answers its boolean questions by comparing those strings with the values of its
 * nested enums, so the enums act as lookup tables rather than stored state. The two ProductDetail
 * fields are transient, so Gson leaves them null and callers attach them later through
 * setOriginalDetail and setSaleDetail. In debug builds, logPurchaseState maps the current status
 * to a short label and shows it as a toast.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import hashing.HashUtils;

import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.membership.ui.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringUtils;

import com.google.gson.annotations.SerializedName;

import membership.core.Scheduler;

/**
 * Code that holds only a Product can read both price blocks and both attached details and can ask
 * the three total-subscription ownership questions; every other predicate is declared only on a
 * concrete subclass.
 */
public abstract class Product {

    /**
     * A product whose type string is either "subs" or "total-subs". Gson fills every field except
     * the two details from the JSON key named in its annotation. The subscription predicates
     * combine isSubscribed, isBindingCurrentId and hasOwnerUID with a type check.
     */
    public static final class Ptv extends Product {

        @SerializedName("badge")
        private String badge;

        @SerializedName("display_id")
        private String displayId;

        /**
         * Read only by isSubscribedByOtherIdWithOwner, which needs it true together with a
         * total-subs subscription that is not bound to the current id.
         */
        @SerializedName("has_owner_uid")
        private boolean hasOwnerUID;

        @SerializedName("inapp")
        private InApp inApp;

        /**
         * Filled from is_binding_by_current_pid. This flag is what separates the by-current-id and
         * by-other-id variants of each subscription predicate.
         */
        @SerializedName("is_binding_by_current_pid")
        private boolean isBindingCurrentId;

        @SerializedName("purchasable")
        private boolean isPurchasable;

        @SerializedName("is_speech_bubble")
        private boolean isSpeechBubble;

        @SerializedName("is_stress")
        private boolean isStress;

        @SerializedName("is_subscribed")
        private boolean isSubscribed;

        /**
         * Parsed as a long from latest_update_date; in this class it is only read by toString,
         * equals and hashCode.
         */
        @SerializedName("latest_update_date")
        private long latestUpdate;

        @SerializedName("level")
        private String level;
        /**
         * Transient, so Gson neither reads nor writes it. It stays null until setOriginalDetail is
         * called, yet it still takes part in equals and hashCode.
         */
        private transient ProductDetail originalDetail;

        /**
         * A second price block, kept apart from inApp; getOriginalPriceInApp returns it unchanged.
         */
        @SerializedName("original_price_inapp")
        private InApp originalPriceInApp;

        @SerializedName("owned_item")
        private OwnedItem ownedItem;

        @SerializedName("product_id")
        private String productId;

        /**
         * The raw status string. Every status predicate below compares it with one enum value, so
         * a null or unrecognised string makes all of them false. setPurchaseStatus can replace it
         * after parsing.
         */
        @SerializedName("purchase_status")
        private String purchaseStatus;
        /**
         * Follows the same lifecycle as originalDetail: null after parsing, and set only through
         * setSaleDetail.
         */
        private transient ProductDetail saleDetail;

        @SerializedName("seq")
        private int sequence;

        @SerializedName("status")
        private String status;

        @SerializedName("thumbnail")
        private ImageUrl thumbnail;

        @SerializedName("title")
        private String title;

        /**
         * The raw type string, compared with Type values. For example, "total-subs" makes
         * isTotalSubs true and isPtvSubs false, and any other string makes both false.
         */
        @SerializedName("type")
        private String type;

        /**
         * Statuses under which the product can still be bought. Some of these strings differ from
         * the ones in Interactive: DuplicateSubscribe is "duplicate_subscribe" here but
         * "duplicated_subscribe" there. A status string matched by one class is therefore not
         * necessarily matched by the other.
         */
        public enum PurchasableStatus implements PurchaseStatus {
            DifferentMarket("duplicated_purchase_different_market"),
            DuplicateSubscribe("duplicate_subscribe"),
            RequireLoginWhenPurchaseTotalSubs("require_login_when_purchase_total_subs"),
            SubscribedTotalSubsByCurrentPidButCanPurchase("subscribed_total_subs_by_current_id_but_can_purchase");

            /**
             * A Kotlin EnumEntries list built from values(), giving an immutable list view of the
             * constants.
             */
            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            private PurchasableStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        /**
         * The wire strings for the two Ptv kinds. Only the getValue strings are compared with the
         * type field, never the constant names.
         */
        public enum Type {
            PtvSubs("subs"),
            TotalSubs("total-subs");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            Type(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        /**
         * Statuses under which purchase is blocked. Each constant is matched by exactly one
         * predicate below, and logPurchaseState gives each a label.
         */
        public enum UnPurchasableStatus implements PurchaseStatus {
            ScheduledSale("scheduled_for_sale"),
            ReadyForDownUpGrade("ready_for_down_up_grade"),
            ReadyForDownUpGradeFromOtherStore("ready_for_down_up_grade_from_other_store"),
            SubscribedFromOtherStores("subscribed_from_other_stores"),
            NotSupportedCountry("not_supported_country"),
            SubscribedTotalSubsByOtherPidAndRequireLogin("subscribed_total_subs_by_other_pid_and_require_login"),
            SubscribedTotalSubsByOtherPid("subscribed_total_subs_by_other_pid"),
            SubscribedPtvSubsByOtherPidAndRequireLogin("subscribed_ptv_subs_by_other_pid_and_require_login"),
            SubscribedPtvSubsByOtherPid("subscribed_ptv_subs_by_other_pid"),
            AlreadySubsSubscribed("already_subs_subscribed");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            private UnPurchasableStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        /**
         * Intrinsics.areEqual is null-safe, so a missing type returns false instead of throwing.
         */
        public final boolean isPtvSubs() {
            return Intrinsics.areEqual(this.type, Type.PtvSubs.getValue());
        }

        public final boolean isTotalSubs() {
            return Intrinsics.areEqual(this.type, Type.TotalSubs.getValue());
        }

        public final boolean isSubscribedFromOtherStores() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedFromOtherStores.getValue());
        }

        /**
         * This predicate and the RequireLogin variant below each match one exact, distinct string,
         * so no status satisfies both.
         */
        public final boolean isPtvSubscribedByOtherId() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedPtvSubsByOtherPid.getValue());
        }

        public final boolean isPtvSubscribedByOtherIdRequireLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedPtvSubsByOtherPidAndRequireLogin.getValue());
        }

        public final boolean isSubscribedTotalSubsByOtherIdRequireLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        }

        /**
         * This is the only PurchasableStatus check that involves a subscription. It reads the
         * server's status string, not the isSubscribed flag.
         */
        public final boolean isSubscribedTotalSubsByCurrentIdPurchasable() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.SubscribedTotalSubsByCurrentPidButCanPurchase.getValue());
        }

        public final boolean isSubscribedTotalSubsByOtherId() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
        }

        /**
         * Attaches the detail after parsing, because the transient field is never set by Gson. The
         * value also changes equals and hashCode for this class.
         */
        @Override
        public final void setOriginalDetail(ProductDetail productDetail) {
            this.originalDetail = productDetail;
        }

        @Override
        public final void setSaleDetail(ProductDetail productDetail) {
            this.saleDetail = productDetail;
        }

        public final String getProductId() {
            return this.productId;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Replacing the status changes the result of every status predicate, the label chosen by
         * logPurchaseState, and also equals and hashCode.
         */
        public final void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        @Override
        public final InApp getInApp() {
            return this.inApp;
        }

        @Override
        public final InApp getOriginalPriceInApp() {
            return this.originalPriceInApp;
        }

        public final String getPurchaseStatus() {
            return this.purchaseStatus;
        }

        @Override
        public final ProductDetail getOriginalDetail() {
            return this.originalDetail;
        }

        @Override
        public final ProductDetail getSaleDetail() {
            return this.saleDetail;
        }

        public final boolean isDifferentMarketPurchase() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.DifferentMarket.getValue());
        }

        public final boolean isDuplicateSubscribe() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.DuplicateSubscribe.getValue());
        }

        public final boolean isNotSupportedCountry() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.NotSupportedCountry.getValue());
        }

        public final boolean isReadyForDownUpGrade() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.ReadyForDownUpGrade.getValue());
        }

        public final boolean isReadyForDownUpGradeFromOtherStore() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.ReadyForDownUpGradeFromOtherStore.getValue());
        }

        public final boolean isLoginRequiredForTotalSubs() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
        }

        public final boolean isScheduledSale() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.ScheduledSale.getValue());
        }

        public final boolean isAlreadySubsSubscribed() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.AlreadySubsSubscribed.getValue());
        }

        public final boolean isBoundToCurrentId() {
            return this.isBindingCurrentId;
        }

        public final boolean isSubscribed() {
            return this.isSubscribed;
        }

        /**
         * True for any subscribed "subs" item, whichever id it is bound to.
         */
        public final boolean isSubscribedPtv() {
            return this.isSubscribed && isPtvSubs();
        }

        /**
         * Example: subscribed true, bound true and type "subs" gives true. Change the type to
         * "total-subs" and it becomes false, because that case belongs to isSubscribedByCurrentId.
         */
        public final boolean isSubscribedByCurrentIdPtv() {
            return this.isSubscribed && this.isBindingCurrentId && isPtvSubs();
        }

        /**
         * Complement of the previous check on the binding flag. The owner flag is not consulted
         * for "subs" items.
         */
        public final boolean isSubscribedByOtherIdPtv() {
            return this.isSubscribed && !this.isBindingCurrentId && isPtvSubs();
        }

        /**
         * Depends only on the subscribed flag and the type string, not on purchaseStatus.
         */
        @Override
        public final boolean isSubscribedTotalSubs() {
            return this.isSubscribed && isTotalSubs();
        }

        @Override
        public final boolean isSubscribedByCurrentId() {
            return this.isSubscribed && this.isBindingCurrentId && isTotalSubs();
        }

        /**
         * All four conditions must hold at once. For example, subscribed true, bound false, owner
         * true with type "total-subs" gives true; the same flags with type "subs" give false.
         */
        @Override
        public final boolean isSubscribedByOtherIdWithOwner() {
            return this.isSubscribed && !this.isBindingCurrentId && this.hasOwnerUID && isTotalSubs();
        }

        // Shows the code of the current purchase state; debug builds only.
        public final void logPurchaseState(BaseActivity activity) {
            String message;
            // Scheduler.isDebug is checked on every call. When it is false, the method returns
            // before evaluating any predicate and shows nothing.
            if (!Scheduler.isDebug) {
                return;
            }
            // Every predicate in this chain compares purchaseStatus with a distinct string, so at
            // most one branch can match and reordering the branches does not change the label. For
            // example, "scheduled_for_sale" reaches [L].
            if (isDifferentMarketPurchase() || isDuplicateSubscribe()) {
                message = "[J] 팝업";
            } else if (isLoginRequiredForTotalSubs()) {
                message = "[W-1] 팝업";
            } else if (isScheduledSale()) {
                message = "[L] 팝업";
            } else if (isReadyForDownUpGrade()) {
                message = "[H] 팝업";
            } else if (isReadyForDownUpGradeFromOtherStore()) {
                // Both ReadyForDownUpGradeFromOtherStore and AlreadySubsSubscribed produce [GEK],
                // so the toast alone does not distinguish them.
                message = "[GEK] 팝업";
            } else if (isSubscribedFromOtherStores()) {
                message = "[G] 팝업";
            } else if (isNotSupportedCountry()) {
                message = "[A] 팝업";
            } else if (isSubscribedTotalSubsByOtherIdRequireLogin()) {
                message = "[Z] 팝업";
            } else if (isSubscribedTotalSubsByOtherId()) {
                message = "[C-2] 팝업";
            } else if (isSubscribedTotalSubsByCurrentIdPurchasable()) {
                message = "[D] 팝업";
            } else if (isPtvSubscribedByOtherIdRequireLogin()) {
                message = "[Z-3] 팝업";
            } else if (isPtvSubscribedByOtherId()) {
                message = "[Z-2] 팝업";
            } else if (isAlreadySubsSubscribed()) {
                message = "[GEK] 팝업";
            } else {
                // Every enum status of this class has a branch above, so this fallback is reached
                // only for a null status or a string outside both enums.
                message = "[???] 팝업";
            }
            UiExtensionsKt.showToast(activity, message);
        }

        @Override
        public final String toString() {
            // Copies every field into a local, then writes them in a fixed order into one
            // StringBuilder. The two transient details are included, so the output reflects
            // whatever was attached after parsing.
            String displayId = this.displayId;
            String productId = this.productId;
            String status = this.status;
            String level = this.level;
            String title = this.title;
            OwnedItem ownedItem = this.ownedItem;
            long latestUpdate = this.latestUpdate;
            String badge = this.badge;
            String type = this.type;
            boolean isBindingCurrentId = this.isBindingCurrentId;
            ImageUrl thumbnail = this.thumbnail;
            boolean isPurchasable = this.isPurchasable;
            String purchaseStatus = this.purchaseStatus;
            InApp inApp = this.inApp;
            int sequence = this.sequence;
            InApp originalPriceInApp = this.originalPriceInApp;
            boolean isSubscribed = this.isSubscribed;
            boolean isStress = this.isStress;
            boolean isSpeechBubble = this.isSpeechBubble;
            boolean hasOwnerUID = this.hasOwnerUID;
            ProductDetail originalDetail = this.originalDetail;
            ProductDetail saleDetail = this.saleDetail;
            StringBuilder sb = new StringBuilder();
            sb.append("Ptv(displayId=");
            sb.append(displayId);
            sb.append(", productId=");
            sb.append(productId);
            sb.append(", status=");
            // Two spans of labels and values are handed to StringUtils.appendFields with the
            // builder and the pieces in output order; everything else is appended directly.
            StringUtils.appendFields(sb, status, ", level=", level, ", title=");
            sb.append(title);
            sb.append(", ownedItem=");
            sb.append(ownedItem);
            sb.append(", latestUpdate=");
            sb.append(latestUpdate);
            StringUtils.appendFields(sb, ", badge=", badge, ", type=", type);
            sb.append(", isBindingCurrentId=");
            sb.append(isBindingCurrentId);
            sb.append(", thumbnail=");
            sb.append(thumbnail);
            sb.append(", isPurchasable=");
            sb.append(isPurchasable);
            sb.append(", purchaseStatus=");
            sb.append(purchaseStatus);
            sb.append(", inApp=");
            sb.append(inApp);
            sb.append(", sequence=");
            sb.append(sequence);
            sb.append(", originalPriceInApp=");
            sb.append(originalPriceInApp);
            sb.append(", isSubscribed=");
            sb.append(isSubscribed);
            sb.append(", isStress=");
            sb.append(isStress);
            sb.append(", isSpeechBubble=");
            sb.append(isSpeechBubble);
            sb.append(", hasOwnerUID=");
            sb.append(hasOwnerUID);
            sb.append(", originalDetail=");
            sb.append(originalDetail);
            sb.append(", saleDetail=");
            sb.append(saleDetail);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public final boolean equals(Object obj) {
            // The identity check comes first and short-circuits for the same instance. The
            // instanceof test that follows also rejects null.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Ptv)) {
                return false;
            }
            Ptv ptv = (Ptv) obj;
            // Every field, including both transient details, must match. Two products parsed from
            // identical JSON therefore become unequal once different details are attached to them.
            if (!Intrinsics.areEqual(this.displayId, ptv.displayId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.productId, ptv.productId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.status, ptv.status)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.level, ptv.level)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, ptv.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.ownedItem, ptv.ownedItem) || this.latestUpdate != ptv.latestUpdate) {
                return false;
            }
            if (!Intrinsics.areEqual(this.badge, ptv.badge)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, ptv.type) || this.isBindingCurrentId != ptv.isBindingCurrentId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.thumbnail, ptv.thumbnail) || this.isPurchasable != ptv.isPurchasable) {
                return false;
            }
            if (!Intrinsics.areEqual(this.purchaseStatus, ptv.purchaseStatus)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.inApp, ptv.inApp) || this.sequence != ptv.sequence) {
                return false;
            }
            if (!Intrinsics.areEqual(this.originalPriceInApp, ptv.originalPriceInApp) || this.isSubscribed != ptv.isSubscribed || this.isStress != ptv.isStress || this.isSpeechBubble != ptv.isSpeechBubble || this.hasOwnerUID != ptv.hasOwnerUID) {
                return false;
            }
            // The last two checks: originalDetail must match, and then the result is whether
            // saleDetail matches.
            if (Intrinsics.areEqual(this.originalDetail, ptv.originalDetail)) {
                return Intrinsics.areEqual(this.saleDetail, ptv.saleDetail);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Folds the same fields as equals, in the same order, with multiplier 31 through the
            // StringUtils and HashUtils helpers, so equal objects hash equally. displayId is
            // dereferenced directly, so a null displayId throws NullPointerException here.
            int result = StringUtils.hashString(StringUtils.hashString(StringUtils.hashString(StringUtils.hashString(
                    this.displayId.hashCode() * 31, 31, this.productId), 31, this.status), 31, this.level), 31,
                    this.title);
            OwnedItem ownedItem = this.ownedItem;
            // Reference fields checked inline, like ownedItem here, count as 0 when null before
            // the running value is multiplied by 31.
            result = StringUtils.hashLong((result + (ownedItem == null ? 0 : ownedItem.hashCode())) * 31,
                    this.latestUpdate, 31);
            String badge = this.badge;
            result = HashUtils.hashBoolean(StringUtils.hashString((result + (badge == null ? 0 : badge.hashCode())) * 31,
                    31, this.type), 31, this.isBindingCurrentId);
            ImageUrl thumbnail = this.thumbnail;
            result = HashUtils.hashBoolean((result + (thumbnail == null ? 0 : thumbnail.hashCode())) * 31, 31,
                    this.isPurchasable);
            String purchaseStatus = this.purchaseStatus;
            result = (result + (purchaseStatus == null ? 0 : purchaseStatus.hashCode())) * 31;
            InApp inApp = this.inApp;
            result = (result + (inApp == null ? 0 : inApp.hashCode())) * 31;
            // Integer.hashCode(sequence) is the sequence value itself. For example, sequence 3
            // adds 3 before the multiplication by 31.
            result = (Integer.hashCode(this.sequence) + result) * 31;
            InApp originalPriceInApp = this.originalPriceInApp;
            result = HashUtils.hashBoolean(HashUtils.hashBoolean(HashUtils.hashBoolean(HashUtils.hashBoolean((result
                    + (originalPriceInApp == null ? 0 : originalPriceInApp.hashCode())) * 31, 31, this.isSubscribed), 31,
                    this.isStress), 31, this.isSpeechBubble), 31, this.hasOwnerUID);
            ProductDetail originalDetail = this.originalDetail;
            result = (result + (originalDetail == null ? 0 : originalDetail.hashCode())) * 31;
            ProductDetail saleDetail = this.saleDetail;
            // The last field is added without a trailing multiplication, which ends the 31-based
            // fold.
            return result + (saleDetail != null ? saleDetail.hashCode() : 0);
        }
    }

    /**
     * Both subclasses implement this as a plain getter of the inapp block. getOriginalPriceInApp
     * returns the separate original_price_inapp block.
     */
    public abstract InApp getInApp();

    public abstract ProductDetail getOriginalDetail();

    public abstract InApp getOriginalPriceInApp();

    public abstract ProductDetail getSaleDetail();

    /**
     * The three subscription checks declared here are implemented the same way by both subclasses:
     * each needs isSubscribed and type "total-subs", and they differ only in the binding and owner
     * flags.
     */
    public abstract boolean isSubscribedByCurrentId();

    public abstract boolean isSubscribedByOtherIdWithOwner();

    public abstract boolean isSubscribedTotalSubs();

    /**
     * The setters are declared at this level so that code holding only a Product can attach
     * details after Gson parsing, since the backing fields are transient.
     */
    public abstract void setOriginalDetail(ProductDetail productDetail);

    public abstract void setSaleDetail(ProductDetail productDetail);

    /**
     * The badge strings this enum lists. Each subclass keeps its badge field as a raw String, and
     * no code here converts it to this enum.
     */
    public enum Badge {
        Recommend("recommend"),
        Sale("sale"),
        Event("event"),
        Popular("popular"),
        None("none");

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final String value;

        Badge(String value) {
            this.value = value;
        }
    }

    /**
     * A product whose type string is "nc-item" or "total-subs". It has the same JSON keys as Ptv,
     * except that it lacks level and adds purchase_type, read into subscriptionPeriod. Compared
     * with Ptv, it has a wider set of status strings, more getters, and an equality based on
     * productId alone.
     */
    public static final class Interactive extends Product {

        @SerializedName("badge")
        private String badge;

        @SerializedName("display_id")
        private String displayId;

        @SerializedName("has_owner_uid")
        private boolean hasOwnerUID;

        @SerializedName("inapp")
        private InApp inApp;

        @SerializedName("is_binding_by_current_pid")
        private boolean isBindingCurrentId;

        @SerializedName("purchasable")
        private boolean isPurchasable;

        @SerializedName("is_speech_bubble")
        private boolean isSpeechBubble;

        @SerializedName("is_stress")
        private boolean isStress;

        @SerializedName("is_subscribed")
        private boolean isSubscribed;

        @SerializedName("latest_update_date")
        private long latestUpdate;
        private transient ProductDetail originalDetail;

        @SerializedName("original_price_inapp")
        private InApp originalPriceInApp;

        @SerializedName("owned_item")
        private OwnedItem ownedItem;

        @SerializedName("product_id")
        private String productId;

        @SerializedName("purchase_status")
        private String purchaseStatus;
        private transient ProductDetail saleDetail;

        @SerializedName("seq")
        private int sequence;

        @SerializedName("status")
        private String status;

        /**
         * The JSON key is purchase_type, even though the field and its getter use the name
         * subscriptionPeriod.
         */
        @SerializedName("purchase_type")
        private String subscriptionPeriod;

        @SerializedName("thumbnail")
        private ImageUrl thumbnail;

        @SerializedName("title")
        private String title;

        @SerializedName("type")
        private String type;

        /**
         * Statuses under which purchase is still allowed. Several of them pair a purchasable state
         * with a login requirement or with ownership by another id.
         */
        public enum PurchasableStatus implements PurchaseStatus {
            DifferentMarket("duplicated_purchase_different_market"),
            DuplicateSubscribe("duplicated_subscribe"),
            SubscribedTotalSubsButCanPurchase("subscribed_total_subs_but_can_purchase"),
            SubscribedTotalSubsByOtherPidButCanPurchase("subscribed_total_subs_by_other_pid_but_can_purchase"),
            PurchasedNcItemByOtherPidButCanPurchase("purchased_nc_item_by_other_pid_but_can_purchase"),
            RequireLoginWhenPurchaseTotalSubs("require_login_when_purchase_total_subs"),
            UnSubscribedSubsRequireLogin("unsubscribed_subs_require_login");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            private PurchasableStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        /**
         * The wire strings for the two Interactive kinds. isNcItem and isTotalSubs compare the
         * type field with these values.
         */
        public enum Type {
            NcItem("nc-item"),
            TotalSubs("total-subs");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            Type(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        /**
         * Statuses that block purchase. Each is matched by exactly one predicate below and has a
         * branch in logPurchaseState.
         */
        public enum UnPurchasableStatus implements PurchaseStatus {
            ScheduledSale("scheduled_for_sale"),
            ReadyForDownUpGrade("ready_for_down_up_grade"),
            SubscribedFromOtherStores("subscribed_from_other_stores"),
            ReadyForDownUpGradeFromOtherStore("ready_for_down_up_grade_from_other_store"),
            NotSupportedCountry("not_supported_country"),
            SubscribedSubsRequireLogin("subscribed_subs_require_login"),
            SubscribedTotalSubsByOtherPid("subscribed_total_subs_by_other_pid"),
            SubscribedTotalSubsByCurrentPidAndRequireLogin("subscribed_subs_total_by_current_pid_and_require_login"),
            SubscribedTotalSubsByOtherPidAndRequireLogin("subscribed_subs_total_by_other_pid_and_require_login"),
            PurchasedNcItemByOtherPidAndRequireLogin("purchased_nc_item_by_other_pid_and_require_login"),
            AlreadySubscribed("already_subscribed"),
            AlreadyPurchased("already_purchased");

            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
            private final String value;

            private UnPurchasableStatus(String value) {
                this.value = value;
            }

            public final String getValue() {
                return this.value;
            }
        }

        public final boolean isNcItem() {
            return Intrinsics.areEqual(this.type, Type.NcItem.getValue());
        }

        public final boolean isDifferentMarketPurchase() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.DifferentMarket.getValue());
        }

        public final boolean isDuplicateSubscribe() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.DuplicateSubscribe.getValue());
        }

        public final boolean isNotSupportedCountry() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.NotSupportedCountry.getValue());
        }

        /**
         * A subscribed nc-item bound to the current id. For example, subscribed true and bound
         * true give true with "nc-item" and false with "total-subs".
         */
        public final boolean isNcItemSubscribedByCurrentId() {
            return this.isSubscribed && this.isBindingCurrentId && isNcItem();
        }

        public final boolean isAlreadyPurchased() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.AlreadyPurchased.getValue());
        }

        public final boolean isAlreadySubscribed() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.AlreadySubscribed.getValue());
        }

        /**
         * Same as the previous check but with the binding flag false. The owner flag plays no part
         * for nc-items.
         */
        public final boolean isNcItemSubscribedByOtherId() {
            return this.isSubscribed && !this.isBindingCurrentId && isNcItem();
        }

        public final boolean isNcItemPurchasedByOtherIdRequiringLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.PurchasedNcItemByOtherPidAndRequireLogin.getValue());
        }

        public final boolean isNcItemPurchasedByOtherIdPurchasable() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.PurchasedNcItemByOtherPidButCanPurchase.getValue());
        }

        public final boolean isReadyForDownUpGrade() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.ReadyForDownUpGrade.getValue());
        }

        public final boolean isReadyForDownUpGradeFromOtherStore() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.ReadyForDownUpGradeFromOtherStore.getValue());
        }

        public final boolean isLoginRequiredForTotalSubs() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.RequireLoginWhenPurchaseTotalSubs.getValue());
        }

        public final boolean isScheduledSale() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.ScheduledSale.getValue());
        }

        public final boolean isUnsubscribedSubsRequireLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.UnSubscribedSubsRequireLogin.getValue());
        }

        public final boolean isSubscribedSubsRequireLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedSubsRequireLogin.getValue());
        }

        public final boolean isSubscribedFromOtherStores() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedFromOtherStores.getValue());
        }

        /**
         * The non-short-circuit & means both checks always run. The result needs a total-subs
         * subscription bound to the current id and the subscribed_from_other_stores status at the
         * same time.
         */
        public final boolean isSubscribedFromOtherStoresAndBound() {
            return isSubscribedByCurrentId() & isSubscribedFromOtherStores();
        }

        public final boolean isSubscribedTotalSubsByOtherIdRequireLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPidAndRequireLogin.getValue());
        }

        public final boolean isSubscribedTotalSubsByCurrentIdRequireLogin() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByCurrentPidAndRequireLogin.getValue());
        }

        public final boolean isSubscribedTotalSubsPurchasable() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.SubscribedTotalSubsButCanPurchase.getValue());
        }

        public final boolean isSubscribedTotalSubsByOtherIdPurchasable() {
            return Intrinsics.areEqual(this.purchaseStatus, PurchasableStatus.SubscribedTotalSubsByOtherPidButCanPurchase.getValue());
        }

        public final boolean isSubscribedTotalSubsByOtherId() {
            return Intrinsics.areEqual(this.purchaseStatus, UnPurchasableStatus.SubscribedTotalSubsByOtherPid.getValue());
        }

        public final boolean isTotalSubs() {
            return Intrinsics.areEqual(this.type, Type.TotalSubs.getValue());
        }

        /**
         * Changes every status predicate and the label chosen by logPurchaseState. Unlike in Ptv,
         * equals and hashCode ignore the status here.
         */
        public final void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public final String getBadge() {
            return this.badge;
        }

        public final boolean isBoundToCurrentId() {
            return this.isBindingCurrentId;
        }

        public final OwnedItem getOwnedItem() {
            return this.ownedItem;
        }

        public final String getProductId() {
            return this.productId;
        }

        public final boolean isPurchasable() {
            return this.isPurchasable;
        }

        public final String getPurchaseStatus() {
            return this.purchaseStatus;
        }

        public final int getSequence() {
            return this.sequence;
        }

        public final String getStatus() {
            return this.status;
        }

        public final String getSubscriptionPeriod() {
            return this.subscriptionPeriod;
        }

        public final ImageUrl getThumbnail() {
            return this.thumbnail;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public final InApp getInApp() {
            return this.inApp;
        }

        @Override
        public final InApp getOriginalPriceInApp() {
            return this.originalPriceInApp;
        }

        public final boolean isSpeechBubble() {
            return this.isSpeechBubble;
        }

        public final boolean isStress() {
            return this.isStress;
        }

        /**
         * Depends only on the subscribed flag and the type string; purchaseStatus plays no part.
         */
        @Override
        public final boolean isSubscribedTotalSubs() {
            return this.isSubscribed && isTotalSubs();
        }

        public final String getType() {
            return this.type;
        }

        /**
         * Attaches the detail after parsing. In this class the value has no effect on equals or
         * hashCode.
         */
        @Override
        public final void setOriginalDetail(ProductDetail productDetail) {
            this.originalDetail = productDetail;
        }

        @Override
        public final void setSaleDetail(ProductDetail productDetail) {
            this.saleDetail = productDetail;
        }

        public final boolean isSubscribed() {
            return this.isSubscribed;
        }

        @Override
        public final ProductDetail getOriginalDetail() {
            return this.originalDetail;
        }

        @Override
        public final ProductDetail getSaleDetail() {
            return this.saleDetail;
        }

        @Override
        public final boolean isSubscribedByCurrentId() {
            return this.isSubscribed && this.isBindingCurrentId && isTotalSubs();
        }

        /**
         * The only reader of the owner flag, apart from isSubscribedByOtherIdWithOwner.
         */
        public final boolean hasOwnerUid() {
            return this.hasOwnerUID;
        }

        @Override
        public final boolean isSubscribedByOtherIdWithOwner() {
            return this.isSubscribed && !this.isBindingCurrentId && this.hasOwnerUID && isTotalSubs();
        }

        // Shows the code of the current purchase state with the given flags; debug builds only.
        public final void logPurchaseState(BaseActivity activity, boolean firstFlag, boolean secondFlag,
                boolean thirdFlag, boolean fourthFlag) {
            String message;
            // Built as, for example, "true | false | false | true" and appended after the chosen
            // label. The four caller-supplied flags appear only in the text and do not affect
            // which branch is taken.
            String flags = firstFlag + " | " + secondFlag + " | " + thirdFlag + " | " + fourthFlag;
            // When Scheduler.isDebug is false, the method returns here and no predicate runs.
            if (!Scheduler.isDebug) {
                return;
            }
            // Each predicate compares purchaseStatus with its own distinct string, so at most one
            // branch matches and the order of the branches does not change the result.
            if (isDifferentMarketPurchase() || isDuplicateSubscribe()) {
                message = StringUtils.concat("[J] 팝업 - ", flags);
            } else if (isSubscribedTotalSubsPurchasable()) {
                message = StringUtils.concat("[D] 팝업 - ", flags);
            } else if (isSubscribedTotalSubsByOtherIdPurchasable()) {
                message = StringUtils.concat("[C-1] 팝업 - ", flags);
            } else if (isNcItemPurchasedByOtherIdPurchasable()) {
                message = StringUtils.concat("[C-3] 팝업 - ", flags);
            } else if (isLoginRequiredForTotalSubs()) {
                message = StringUtils.concat("[W-1] 팝업 - ", flags);
            } else if (isUnsubscribedSubsRequireLogin()) {
                message = StringUtils.concat("[W-2] 팝업 - ", flags);
            } else if (isSubscribedSubsRequireLogin()) {
                message = StringUtils.concat("[W-3] 팝업 - ", flags);
            } else if (isScheduledSale()) {
                message = StringUtils.concat("[L] 팝업 - ", flags);
            } else if (isReadyForDownUpGrade()) {
                message = StringUtils.concat("[H] 팝업 - ", flags);
            } else if (isSubscribedFromOtherStores() || isReadyForDownUpGradeFromOtherStore()) {
                // Two statuses share [GEK] here, and AlreadySubscribed also maps to [GEK] further
                // down. [Z-2] likewise appears for two different statuses.
                message = StringUtils.concat("[GEK] 팝업 - ", flags);
            } else if (isNotSupportedCountry()) {
                message = StringUtils.concat("[A] 팝업 - ", flags);
            } else if (isSubscribedTotalSubsByOtherId()) {
                message = StringUtils.concat("[C-2] 팝업 - ", flags);
            } else if (isSubscribedTotalSubsByOtherIdRequireLogin()) {
                message = StringUtils.concat("[Z-2] 팝업 - ", flags);
            } else if (isSubscribedTotalSubsByCurrentIdRequireLogin()) {
                message = StringUtils.concat("[Z-1] 팝업 - ", flags);
            } else if (isNcItemPurchasedByOtherIdRequiringLogin()) {
                message = StringUtils.concat("[Z-2] 팝업 - ", flags);
            } else if (isAlreadySubscribed()) {
                message = StringUtils.concat("[GEK] 팝업 - ", flags);
            } else {
                // Every enum status has a branch above or here. already_purchased gets [X], and a
                // null status or any string outside both enums gets [???].
                message = StringUtils.concat(isAlreadyPurchased() ? "[X] 팝업 - " : "[???] 팝업 - ", flags);
            }
            UiExtensionsKt.showToast(activity, message);
        }

        @Override
        public final String toString() {
            // Same layout as Ptv.toString, but with the prefix Interactive, no level,
            // subscriptionPeriod inserted after isStress, and isSubscribed placed after
            // hasOwnerUID.
            String displayId = this.displayId;
            String productId = this.productId;
            String status = this.status;
            String title = this.title;
            OwnedItem ownedItem = this.ownedItem;
            long latestUpdate = this.latestUpdate;
            String badge = this.badge;
            String type = this.type;
            boolean isBindingCurrentId = this.isBindingCurrentId;
            ImageUrl thumbnail = this.thumbnail;
            boolean isPurchasable = this.isPurchasable;
            String purchaseStatus = this.purchaseStatus;
            InApp inApp = this.inApp;
            int sequence = this.sequence;
            InApp originalPriceInApp = this.originalPriceInApp;
            boolean isStress = this.isStress;
            String subscriptionPeriod = this.subscriptionPeriod;
            boolean isSpeechBubble = this.isSpeechBubble;
            boolean hasOwnerUID = this.hasOwnerUID;
            boolean isSubscribed = this.isSubscribed;
            ProductDetail originalDetail = this.originalDetail;
            ProductDetail saleDetail = this.saleDetail;
            StringBuilder sb = new StringBuilder();
            sb.append("Interactive(displayId=");
            sb.append(displayId);
            sb.append(", productId=");
            sb.append(productId);
            sb.append(", status=");
            // As in Ptv, two spans are passed to StringUtils.appendFields with the builder and the
            // pieces in output order.
            StringUtils.appendFields(sb, status, ", title=", title, ", ownedItem=");
            sb.append(ownedItem);
            sb.append(", latestUpdate=");
            sb.append(latestUpdate);
            StringUtils.appendFields(sb, ", badge=", badge, ", type=", type);
            sb.append(", isBindingCurrentId=");
            sb.append(isBindingCurrentId);
            sb.append(", thumbnail=");
            sb.append(thumbnail);
            sb.append(", isPurchasable=");
            sb.append(isPurchasable);
            sb.append(", purchaseStatus=");
            sb.append(purchaseStatus);
            sb.append(", inApp=");
            sb.append(inApp);
            sb.append(", sequence=");
            sb.append(sequence);
            sb.append(", originalPriceInApp=");
            sb.append(originalPriceInApp);
            sb.append(", isStress=");
            sb.append(isStress);
            sb.append(", subscriptionPeriod=");
            sb.append(subscriptionPeriod);
            sb.append(", isSpeechBubble=");
            sb.append(isSpeechBubble);
            sb.append(", hasOwnerUID=");
            sb.append(hasOwnerUID);
            sb.append(", isSubscribed=");
            sb.append(isSubscribed);
            sb.append(", originalDetail=");
            sb.append(originalDetail);
            sb.append(", saleDetail=");
            sb.append(saleDetail);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public final boolean equals(Object obj) {
            // Identity is productId alone. Two Interactive objects with the same id are equal
            // whatever their status, price or attached details. Two with null ids are also equal,
            // because areEqual treats two nulls as equal.
            if (obj != null && (obj instanceof Interactive)) {
                return Intrinsics.areEqual(this.productId, ((Interactive) obj).getProductId());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Depends only on productId, so it stays consistent with equals. For example, id "a"
            // hashes to 97 * 31 = 3007. A null productId throws NullPointerException here.
            return this.productId.hashCode() * 31;
        }
    }

    /**
     * A marker interface with no members. It lets the purchasable and unpurchasable enums of both
     * subclasses be handled under one type.
     */
    public interface PurchaseStatus {}
}
