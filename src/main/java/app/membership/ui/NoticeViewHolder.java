/*
 * Holds a notice row's views, looked up once by id in the inflated layout, the onClickNotice
 * callback the adapter passes in, and one ViewClickListener that both NoticeClickListeners of the
 * row forward to.
 */
package app.membership.ui;

import kr.co.sysavan.torveno123numbers.R;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function1;
import listeners.ViewClickListener;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {
    public final Function1 onClickNotice;
    public final ConstraintLayout container;
    public final TextView titleView;
    public final TextView contentView;
    public final ImageView thumbnailView;
    public final ViewClickListener clickListener;

    public NoticeViewHolder(View view, Function1 onClickNotice) {
        super(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClickNotice, "onClickNotice");
        this.onClickNotice = onClickNotice;
        // findViewById gives null when the layout lacks an id, which would fail only later when
        // the adapter binds the row.
        this.container = view.findViewById(R.id.notice_container);
        this.titleView = view.findViewById(R.id.notice_title);
        this.contentView = view.findViewById(R.id.notice_content);
        this.thumbnailView = view.findViewById(R.id.notice_thumbnail);
        // Built once per holder around this holder, so title and thumbnail clicks reach the same
        // instance.
        this.clickListener = new ViewClickListener(3, this);
    }
}
