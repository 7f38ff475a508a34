package membershippage

import android.view.ViewGroup
import membership.setup.MembershipPageLauncher
import results.ResultAction
import torveno.web.BrowserView
import torveno.web.MoreAppsCloseHandler

/**
 * Closes the more-apps page (ActionDispatcher 17): the page leaves the activity, and a close that
 * asks for the membership page ("action" openMembershipPage, as moreapps.CloseResult reads it)
 * opens it through the launcher.
 */
class PageCloseHandler(private val launcher: MembershipPageLauncher) : MoreAppsCloseHandler {
    override fun handle(browserView: BrowserView, resultAction: ResultAction?) {
        (browserView.parent as? ViewGroup)?.removeView(browserView)
        if ("openMembershipPage".equals(resultAction?.extras?.getString("action", ""), ignoreCase = true)) {
            launcher.show()
        }
    }
}
