package app.membership.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.SingleArgCallback;
import app.view.ViewClickListener;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {
    public final SingleArgCallback onClickNotice;
    public final ConstraintLayout container;
    public final TextView titleView;
    public final TextView contentView;
    public final ImageView thumbnailView;
    public final ViewClickListener clickListener;

    /**
     * onClickNotice is checked non-null here, so click listeners call it without a check. All four
     * views are looked up once; a layout missing one leaves that field null.
     */
    public NoticeViewHolder(View view, SingleArgCallback onClickNotice) {
        super(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClickNotice, "onClickNotice");
        this.onClickNotice = onClickNotice;
        this.container = (ConstraintLayout) view.findViewById(2131362263);
        this.titleView = (TextView) view.findViewById(2131362269);
        this.contentView = (TextView) view.findViewById(2131362258);
        this.thumbnailView = (ImageView) view.findViewById(2131362265);
        this.clickListener = new ViewClickListener(3, this);
    }
}
