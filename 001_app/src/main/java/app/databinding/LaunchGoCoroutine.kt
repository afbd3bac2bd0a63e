package app.databinding

import com.dravevel.mvvm.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchGoCoroutine(
    private val viewModel: BaseViewModel,
    private val block: suspend CoroutineScope.() -> Unit,
    private val onError: suspend (scope: CoroutineScope, it: ApiException) -> Boolean,
    private val onFinally: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun CoroutineScope.invoke() {
        // Errors reach the second callback as ApiException; the toast "code: message" shows only
        // when onError returns false.
        viewModel.handleException({
            // block is moved onto the IO dispatcher, so callers may launch from the main scope.
            withContext(Dispatchers.IO) {
                block()
            }
        }, { scope, e ->
            if (!onError(scope, e)) {
                viewModel.uiChange.toastEvent.post("${e.code}: ${e.message}")
            }
        }, {
            // Dismiss is posted before onFinally, so the caller's cleanup follows the queued
            // dismissal.
            viewModel.uiChange.dismissEvent.post(null)
            onFinally()
        })
    }
}
