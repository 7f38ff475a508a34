/*
 * Reads the shared callback reference and returns without using it.
 */
package app.download

import app.state.StateCallback
import kotlin.jvm.internal.Ref

class EmptyResultTask(
    private val result: Ref.ObjectRef<StateCallback?>
) {
    fun run() {
        result.element
        return
    }
}
