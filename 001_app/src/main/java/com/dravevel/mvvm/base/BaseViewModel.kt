package com.dravevel.mvvm.base

import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.databinding.ApiException
import app.databinding.ExceptionMapper
import app.databinding.LaunchGoCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * View model base: runs work in its scope and reports loading, toast and message events to the screen
 * that observes uiChange.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * The screen events: dismissEvent closes the loading view, showEvent shows it, toastEvent is a
     * toast text, messageEvent a message.
     */
    val uiChange by lazy { UiChange() }

    /**
     * The model's own scope on the main thread; it ends when the model is cleared.
     */
    val scope = MainScope()

    /**
     * Cancelling the scope stops every launchGo that is still running when the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    /**
     * Runs block on the IO dispatcher in this model's scope. A failure goes to onError as an
     * ApiException; when onError returns false its code and message are shown as a toast. onComplete
     * runs last in every case.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend CoroutineScope.(ApiException) -> Boolean = { false },
        onComplete: suspend CoroutineScope.() -> Unit = {}
    ) {
        scope.launch {
            with(LaunchGoCoroutine(this@BaseViewModel, block, { s, e -> s.onError(e) }, onComplete)) {
                invoke()
            }
        }
    }

    /**
     * Runs block; a throwable is turned into an ApiException for onError, and onFinally always runs.
     */
    suspend fun handleException(
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend (CoroutineScope, ApiException) -> Unit,
        onFinally: suspend CoroutineScope.() -> Unit
    ) = coroutineScope {
        try {
            block()
        } catch (e: Throwable) {
            onError(this, ExceptionMapper.toApiException(e))
        } finally {
            // Runs even when onError itself throws.
            onFinally()
        }
    }

    class UiChange {
        /**
         * Each event is created on first use.
         */
        val dismissEvent by lazy { UiEvent<String>() }
        val showEvent by lazy { UiEvent<String>() }
        val toastEvent by lazy { UiEvent<String>() }

        @JvmField
        val messageEvent = UiEvent<Message>()
    }

    /**
     * An event for the screen; post() posts it from any thread.
     */
    class UiEvent<T> : MutableLiveData<T>() {
        fun post(value: T?) {
            // Several posts made before the main thread runs keep only the last value; the earlier
            // events are lost.
            postValue(value)
        }
    }
}
