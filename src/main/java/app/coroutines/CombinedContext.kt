/*
 * Represents a coroutine context as a left-leaning chain in which each node holds one element and
 * a left context that is either another node or a single element. Lookups walk from the newest
 * element toward the oldest, fold visits them oldest first, and minusKey rebuilds only the nodes
 * in front of the removed element and reuses the untouched tail.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

// Context made of an element and the rest of the chain on its left.
public class CombinedContext(
    public val element: Element,
    public val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Walks the chain in a loop rather than by recursion, so long chains do not deepen the stack.
     */
    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning the same instance when nothing was removed lets callers detect no change
            // by identity.
            newLeft === left -> this
            // An element is itself a context, so a chain of one is collapsed to that bare element.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Number of elements in the chain.
    private fun size(): Int {
        var cur = this
        // Starts at 2 because the innermost left is a single element, so node(C, node(B, A))
        // counts 2, then 3, and returns 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext || other.size() != size()) return false
        // Equal when the other context holds every element of this chain.
        var cur = this
        while (true) {
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The innermost left is always a plain element here, never the empty context.
                next as Element
                return other[next.key] == next
            }
        }
    }

    /**
     * The sum of element hashes does not depend on order, which matches equals comparing by key
     * regardless of position.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Fold runs oldest first, so node(C, node(B, A)) prints "[A, B, C]".
     */
    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
