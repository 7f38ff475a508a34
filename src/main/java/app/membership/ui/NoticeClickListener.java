/*
 * Click listener for a notice row's title (type 0) or thumbnail (any other type); both branches
 * act alike. While the content view is not visible it reports the notice id as a string to the
 * holder's onClickNotice, then passes the click on to the holder's shared ViewClickListener.
 */
package app.membership.ui;

import android.view.View;

import kr.co.sysavan.pinkfongid.membership.data.Notice;

public final class NoticeClickListener implements View.OnClickListener {
    public final int type;
    public final NoticeViewHolder holder;
    public final Notice notice;

    public NoticeClickListener(NoticeViewHolder noticeViewHolder, Notice notice, int type) {
        this.type = type;
        this.holder = noticeViewHolder;
        this.notice = notice;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                NoticeViewHolder noticeViewHolder = this.holder;
                // Visibility 0 is View.VISIBLE; the check runs before the shared listener, so it
                // sees the visibility from before this click is handled.
                if (noticeViewHolder.contentView.getVisibility() != 0) {
                    String string = String.valueOf(this.notice.getId());
                    noticeViewHolder.onClickNotice.invoke(string);
                }
                noticeViewHolder.clickListener.onClick(view);
                break;
            default:
                NoticeViewHolder noticeViewHolder2 = this.holder;
                if (noticeViewHolder2.contentView.getVisibility() != 0) {
                    String string2 = String.valueOf(this.notice.getId());
                    noticeViewHolder2.onClickNotice.invoke(string2);
                }
                noticeViewHolder2.clickListener.onClick(view);
                break;
        }
    }
}
