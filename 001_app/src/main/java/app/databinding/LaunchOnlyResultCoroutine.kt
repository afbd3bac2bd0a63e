package app.databinding

import com.dravevel.mvvm.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchOnlyResultCoroutine<T>(
    private val viewModel: BaseViewModel,
    private val block: suspend CoroutineScope.() -> ApiResponse<T>,
    private val onSuccess: suspend (scope: CoroutineScope, it: T) -> Unit,
    private val onError: suspend (scope: CoroutineScope, it: ApiException) -> Boolean,
    private val onFinally: suspend CoroutineScope.() -> Unit
) {
    /**
     * Runs block on IO, passes non-null data from a successful response to onSuccess, and turns
     * every other outcome into an ApiException.
     */
    suspend operator fun CoroutineScope.invoke() {
        viewModel.handleException({
            withContext(Dispatchers.IO) {
                val response = block()
                // Success with null data raises NET_CODE0_NO_DATA_ERROR, so onSuccess never
                // receives null.
                if (response.isSuccess()) {
                    (response.data() ?: throw ApiException(
                        ErrorCode.NET_CODE0_NO_DATA_ERROR,
                        null
                    )).apply {
                        // onSuccess gets the withContext scope, so it still runs on the IO
                        // dispatcher.
                        onSuccess(this@withContext, this)
                    }
                } else {
                    // The response's own code and msg become the exception, later shown as "code:
                    // message" unless onError handles it.
                    throw ApiException(response.code(), response.msg())
                }
            }
        }, { scope, e ->
            if (!onError(scope, e)) {
                viewModel.uiChange.toastEvent.post("${e.code}: ${e.message}")
            }
        }, {
            // Same order as LaunchGoCoroutine: dismiss first, then onFinally.
            viewModel.uiChange.dismissEvent.post(null)
            onFinally()
        })
    }
}
