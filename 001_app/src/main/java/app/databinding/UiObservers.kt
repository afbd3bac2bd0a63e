package app.databinding

import android.os.Message
import androidx.lifecycle.Observer

// A dialog's view-model events (BaseViewModel.uiChange), as BaseBindingFragment observes them.

/**
 * Text events: kind 0 shows the loading view with the text, kind 1 shows the text as a toast
 * (when toasts are enabled, the text is not blank and the application is set).
 */
class UiEventObserver(private val kind: Int, private val fragment: BaseBindingFragment<*, *>) : Observer<String?> {
    /**
     * Kind 0 passes even null or blank text to showLoading. Only the toast branch filters blank
     * text out.
     */
    override fun onChanged(value: String?) {
        if (kind == 0) {
            fragment.showLoading(value)
        } else if (ToastSettings.enabled && !value.isNullOrBlank()) {
            // With no application set, the toast is dropped without notice.
            ToastSettings.application?.let { PathDataUtils.showToast(it, value, 0) }
        }
    }
}

/**
 * Closes the loading view.
 */
class UiActionObserver(private val fragment: BaseBindingFragment<*, *>) : Observer<String?> {
    /**
     * The value is ignored, so any event, null included, closes the loading view.
     */
    override fun onChanged(value: String?) {
        fragment.dismissLoading()
    }
}

/**
 * Hands a message event to the fragment.
 */
class UiStateObserver(private val fragment: BaseBindingFragment<*, *>) : Observer<Message?> {
    override fun onChanged(value: Message?) {
        // A null message is dropped and never reaches the fragment.
        if (value != null) fragment.onUiMessage(value)
    }
}
