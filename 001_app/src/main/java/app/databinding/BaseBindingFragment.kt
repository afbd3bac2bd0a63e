/*
 * Base dialog fragment that builds its view and view model from its own two type arguments.
 * onCreateView inflates getLayoutId, through data binding when the second argument is a concrete
 * ViewDataBinding subclass. onViewCreated then fetches the view model for the first argument,
 * registers it as a lifecycle observer, connects its uiChange events to observers and finally
 * calls onViewReady. Its dialog, BaseBindingDialog, sends key events to GlobalConfig's handler
 * first and then to the fragment's onDispatchKey.
 */
package app.databinding

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseViewModel
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<VM : BaseViewModel, DB : ViewDataBinding> :
    DialogFragment() {

    private var isFirstLoad = true
    lateinit var viewModel: VM
    lateinit var mBinding: DB
    val binding: DB
        get() = mBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the fragment so the dialog can forward keys to onDispatchKey; theme is whatever
        // initStyle or setStyle set before the dialog is created.
        return BaseBindingDialog(requireContext(), theme, this)
    }

    /**
     *初始化view
     */
    open fun onViewReady(savedInstanceState: Bundle?) {}

    /**
     * 初始化布局 layout
     */
    open fun getLayoutId(): Int {
        return 0
    }

    /**
     * 重新创建视图时，若 binding 已存在则回调
     */
    open fun onBindingReady(binding: DB) {}

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val factory = GlobalConfig.getViewModelFactory()
            // A factory from GlobalConfig wins when present; otherwise the fragment's standard
            // factory is used.
            return factory ?: super.defaultViewModelProviderFactory
        }

    fun initStyle(style: Int, theme: Int) {
        setStyle(style, theme)
    }

    /**
     * Also safe once the activity has saved its state, as a timer may close the dialog then.
     */
    fun closeDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * 视图模型的界面事件：显示/关闭加载框、消息；默认不处理，需要时子类重写
     */
    open fun showLoading(text: String?) {}

    open fun dismissLoading() {}

    open fun onUiMessage(msg: android.os.Message) {}

    fun markStarted() {
        // Compares with exactly STARTED, not at-least, so a RESUMED state leaves the flag alone;
        // the flag only ever goes from true to false.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirstLoad) {
            isFirstLoad = false
        }
    }

    /**
     * 按键事件回调，如果需要在dialog显示时拦截特殊按键，自行重写
     * @return true表示拦截，事件不能继续传递
     */
    open fun onDispatchKey(event: KeyEvent): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the view is recreated, mBinding still holds the previous binding, so this hook
        // receives the old one before a new one is inflated below.
        if (::mBinding.isInitialized) {
            onBindingReady(mBinding)
        }
        // Type arguments are read from the immediate superclass declaration, e.g. class X :
        // BaseBindingFragment<MyVm, FragXBinding> gives [MyVm, FragXBinding], so index 1 is the
        // binding class.
        val genericSuperclass = javaClass.genericSuperclass
        if (genericSuperclass !is ParameterizedType) {
            throw IllegalArgumentException("Generic error")
        }
        val modelClass: Class<*>
        val type = genericSuperclass.actualTypeArguments[1]
        modelClass = type as Class<*>
        val rootView: View
        // Only a concrete binding subclass takes the data binding branch; both branches throw
        // IllegalArgumentException while getLayoutId is still 0.
        if (ViewDataBinding::class.java.isAssignableFrom(modelClass) && modelClass != ViewDataBinding::class.java) {
            require(getLayoutId() != 0) { "Using DataBinding requires overriding method layoutId" }
            mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            // Lets layout expressions that observe LiveData follow this fragment's lifecycle.
            mBinding.lifecycleOwner = this
            rootView = mBinding.root
        } else {
            require(getLayoutId() != 0) { "If you don't use ViewBinding, you need to override method layoutId" }
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        markStarted()
        val genericSuperclass = javaClass.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            //参数中包含了ViewModel
            val type = genericSuperclass.actualTypeArguments[0]
            // 判断类型是否是 java.lang.Class
            val vmCls = if (type is Class<*>) type else null
            // Scoped to this fragment, so later views of the same fragment get the same instance;
            // a type argument that is not a Class falls back to BaseViewModel.
            viewModel = ViewModelProvider(
                this,
                defaultViewModelProviderFactory
            )[(vmCls ?: BaseViewModel::class.java) as Class<VM>]
        }
        lifecycle.addObserver(viewModel)
        // Each observer is tied to viewLifecycleOwner, so it stops with the current view and is
        // registered again on the next onViewCreated.
        viewModel.uiChange.showEvent.observe(
            viewLifecycleOwner,
            UiEventObserver(0, this)
        )
        viewModel.uiChange.dismissEvent.observe(
            viewLifecycleOwner,
            UiActionObserver(this)
        )
        viewModel.uiChange.toastEvent.observe(
            viewLifecycleOwner,
            UiEventObserver(1, this)
        )
        viewModel.uiChange.messageEvent.observe(
            viewLifecycleOwner,
            UiStateObserver(this)
        )
        // Runs last, so subclasses can rely on viewModel, binding and the event observers being
        // set.
        onViewReady(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        markStarted()
    }

    class BaseBindingDialog(
        context: Context,
        themeResId: Int,
        fragment: BaseBindingFragment<*, *>
    ) : Dialog(context, themeResId) {
        /**
         * Weak, so the dialog does not keep the fragment reachable; a cleared reference just skips
         * the fragment step.
         */
        private val hostRef = WeakReference(fragment)

        /**
         * Order is global handler, then the fragment's onDispatchKey, then default dispatch; the
         * first true ends the chain.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            val keyHandler = GlobalConfig.keyEventHandler
            if (keyHandler != null && keyHandler.dispatchKeyEvent(event)) return true
            val host = hostRef.get()
            if (host != null && host.onDispatchKey(event)) {
                return true
            }
            return super.dispatchKeyEvent(event)
        }

        override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
            val keyHandler = GlobalConfig.keyEventHandler
            if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) return true
            val host = hostRef.get()
            return super.onKeyDown(keyCode, event)
        }

        override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
            val keyHandler = GlobalConfig.keyEventHandler
            if (keyHandler != null && keyHandler.onKeyUp(keyCode, event)) return true
            val host = hostRef.get()
            return super.onKeyUp(keyCode, event)
        }
    }
}
