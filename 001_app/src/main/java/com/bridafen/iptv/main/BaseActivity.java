package com.bridafen.iptv.main;

import androidx.databinding.ViewDataBinding;

import com.bridafen.iptv.R;
import com.dravevel.mvvm.base.BaseMvvmActivity;
import com.dravevel.mvvm.base.BaseViewModel;

/**
 * Base of the app's screens that need no set-up of their own: the plain launcher layout and an
 * empty initView().
 */
public abstract class BaseActivity<VM extends BaseViewModel, DB extends ViewDataBinding> extends BaseMvvmActivity<VM, DB> {

    @Override
    public int getLayoutId() {
        // Every subclass gets this layout unless it overrides getLayoutId().
        return R.layout.activity_third_launcher;
    }

    /**
     * Subclasses that need set-up override this.
     */
    @Override
    public void initView() {
    }
}
