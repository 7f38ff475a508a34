package kidslock

import android.app.Activity
import kr.co.sysavan.quiz.QuizDialog
import torveno.web.BrowserView
import torveno.web.KidsLockDelegate

/**
 * The more-apps page's kids lock (ActionDispatcher 17): before an action that leaves the app, the
 * grown-ups quiz. The right answer runs the action; closing the quiz cancels it.
 */
class KidsLockPrompt(private val activity: Activity) : KidsLockDelegate {
    override fun requestUnlock(browserView: BrowserView, action: String, runOnUnlock: Runnable, runOnCancel: Runnable) {
        QuizDialog(activity, { runOnUnlock.run() }, { runOnCancel.run() }).show()
    }
}
