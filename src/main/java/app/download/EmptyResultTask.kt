package app.download

import app.version.VersionResult
import kotlin.jvm.internal.Ref

class EmptyResultTask(
    private val result: Ref.ObjectRef<VersionResult?>
) {
    fun run() {
        // Only reads the element; the holder's value is left unchanged.
        result.element
        return
    }
}
