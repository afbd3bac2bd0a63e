package app.databinding

import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider

/**
 * App-wide settings of every BaseBindingFragment: the view-model factory its dialogs use, and a key
 * handler that sees each key of a shown dialog before the dialog does.
 */
object GlobalConfig {

    // null lets each fragment use its own default factory
    @JvmField
    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * null leaves every key to the dialog alone.
     */
    var keyEventHandler: KeyEventHandler? = null

    fun getViewModelFactory(): ViewModelProvider.Factory? = viewModelFactory

    /**
     * Each method returns true when it consumed the key.
     */
    interface KeyEventHandler {
        fun dispatchKeyEvent(event: KeyEvent): Boolean
        fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
        fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
    }
}
