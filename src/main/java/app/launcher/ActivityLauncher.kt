/*
 * Suspends until the dialog built from LaunchConfig ends, and resumes with a Boolean through the
 * button and dismiss listeners wired below.
 */
package app.launcher

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

suspend fun ActivityLauncher(config: LaunchConfig) = suspendCancellableCoroutine<Boolean> {
    val builder = config.builder
    val activity = config.activity
    // One flag is shared by every listener and the dismiss handler.
    val resumed = Ref.BooleanRef()

    config.url?.let { url ->
        builder.setPositiveButton(url, ActionListener(resumed, it, config, 0))
    }
    config.title?.let { title ->
        builder.setNegativeButton(title, ActionListener(resumed, it, config, 1))
    }
    builder.setOnDismissListener(ErrorListener(resumed, it, config))

    val handle = builder.create()

    it.invokeOnCancellation(CancelHandler(0, handle))

    com.bumptech.glide.d_2.x(handle, activity)
}
