/*
 * Binds a RecyclerView row that holds a nested notice list and an adapter whose item clicks reach
 * the handler given at construction.
 */
package app.membership.ui;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.membership.ui2.ProductEventHandler;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;



public final class NoticeListViewHolder extends RecyclerView.ViewHolder {

    public final ProductEventHandler onClickNotice;
    public final RecyclerView noticeList;
    public final MultiTypeAdapter noticeAdapter;

    public NoticeListViewHolder(View view, ProductEventHandler productEventHandler) {
        super(view);
        Intrinsics.checkNotNullParameter(productEventHandler, "onClickNotice");
        this.onClickNotice = productEventHandler;
        this.noticeList = view.findViewById(R.id.notice_list);
        // Each notice the adapter reports goes to onClickNotice. The lambda returns Unit.INSTANCE
        // as its result value.
        this.noticeAdapter = new MultiTypeAdapter(notice -> {
            this.onClickNotice.invoke(notice);
            return Unit.INSTANCE;
        });
    }
}
