package app.databinding

/**
 * A suspending call that yields one value, as AppNetwork.getResponseOrThrowable takes it.
 */
interface Producer<T> : suspend () -> T {
    /**
     * Suspends until its one value is ready.
     */
    override suspend fun invoke(): T
}
