/*
 * Covers the window with a full-screen layout that holds a centred spinner.
 */
package kr.co.sysavan.cocos2dx.common

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

suspend fun showProgress(dlg: MembershipProxy.ProgressDlg) {
    // The check throws if an overlay is already shown.
    check(dlg.relLayout == null)
    dlg.relLayout = RelativeLayout(dlg.activity)
    val mainLayout = dlg.activity.window.decorView.rootView as ViewGroup
    dlg.relLayout!!.gravity = Gravity.CENTER
    mainLayout.addView(dlg.relLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // The empty listener makes the overlay absorb taps meant for the views under it.
    dlg.relLayout!!.setOnClickListener {}
    val progressBar = ProgressBar(dlg.activity)
    // The layout's gravity centres the bar.
    dlg.relLayout!!.addView(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
