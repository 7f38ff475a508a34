package kr.co.sysavan.ssgamelib

import java.util.concurrent.FutureTask
import org.cocos2dx.lib.Cocos2dxHelper

/**
 * Runs blocks on the engine's GL thread, where every call into native code has to happen.
 */
object SharedGLQueue {

    /** Queues the block and returns at once. */
    fun enqueue(block: () -> Any?) {
        Cocos2dxHelper.runOnGLThread { block() }
    }

    /**
     * Runs the block on the GL thread and waits for its result. On the GL thread itself the
     * block runs in place, since waiting there would never end.
     */
    fun execute(block: () -> Any?): Any? {
        if (Cocos2dxHelper.isGLThread()) {
            return block()
        }
        val task = FutureTask(block)
        Cocos2dxHelper.runOnGLThread(task)
        return task.get()
    }
}
