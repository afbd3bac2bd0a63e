/*
 * A list node tied to a job that always reports itself active with no list of its own, and asks
 * that job to remove it when disposed.
 */
package app.databinding

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

internal abstract class JobNode<out J : Job>(
    @JvmField val job: J
) : LinkedListNode(), DisposableHandle, Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
    override fun dispose() { job as JobImpl; job.removeNode(this) }
}
