package app.databinding

import kotlinx.coroutines.Job

// The kotlinx.coroutines internals JobNode stands on; those are internal to kotlinx, so they are
// named here.

/** A node of the job's list of handlers. */
internal open class LinkedListNode

/** The list of a job's handlers. */
internal class NodeList : LinkedListNode()

/** A job state that has not completed yet. */
internal interface Incomplete {
    /**
     * True while the job has neither completed nor been cancelled.
     */
    val isActive: Boolean
    val list: NodeList?
}

/** A job that keeps its handlers as JobNodes. */
internal interface JobImpl : Job {
    /**
     * Takes one handler's node out of the job's list.
     */
    fun removeNode(node: JobNode<*>)
}
