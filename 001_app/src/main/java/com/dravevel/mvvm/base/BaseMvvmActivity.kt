package com.dravevel.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.databinding.ResultConsumer
import java.lang.reflect.ParameterizedType

/**
 * Screen base: sets the layout getLayoutId() as content (through data binding when the screen names a binding
 * class), creates the view model named by the first type argument, shows its events and then calls initView().
 */
abstract class BaseMvvmActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    private lateinit var viewModel: VM
    private var binding: DB? = null

    /** The content layout. */
    abstract fun getLayoutId(): Int

    /** Set-up once the content view and the view model exist. */
    abstract fun initView()

    /** The binding of the content view. */
    fun getBinding(): DB = binding!!

    /** The view model. */
    fun getViewModel(): VM = viewModel

    /** Closes the loading view, when the view model says its work is done. */
    open fun dismissLoading() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The direct superclass must carry both type arguments, as in BaseActivity<NoViewModel,
        // ViewDataBinding>. Otherwise the casts here throw ClassCastException.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        val bindingClass = types[1] as Class<*>
        // Giving ViewDataBinding itself as DB means no binding. The layout is then set plainly,
        // and getBinding() throws NullPointerException.
        if (bindingClass != ViewDataBinding::class.java && ViewDataBinding::class.java.isAssignableFrom(bindingClass)) {
            // lifecycleOwner lets LiveData used in the layout update the views while the screen is
            // active.
            binding = DataBindingUtil.setContentView<DB>(this, getLayoutId()).also { it.lifecycleOwner = this }
        } else {
            setContentView(getLayoutId())
        }
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this)[types[0] as Class<VM>]
        // The model receives this screen's lifecycle events.
        lifecycle.addObserver(viewModel)
        val dismiss = ResultConsumer<String>(0, this)
        val toast = ResultConsumer<String>(1, this)
        viewModel.uiChange.dismissEvent.observe(this) { dismiss.accept(it) }
        viewModel.uiChange.toastEvent.observe(this) { toast.accept(it) }
        initView()
    }
}
