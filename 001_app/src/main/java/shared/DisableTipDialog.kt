package shared

import android.os.Bundle
import app.databinding.BaseBindingFragment
import app.databinding.DialogDisableTipBinding
import com.bridafen.iptv.R
import com.dravevel.mvvm.base.BaseViewModel

/**
 * Tells why the device may not play (the sys-info status), with the text it is given.
 */
class DisableTipDialog() : BaseBindingFragment<BaseViewModel, DialogDisableTipBinding>() {

    /**
     * The id goes into arguments, not a field, so it survives the fragment being recreated through
     * the no-argument constructor.
     */
    constructor(textRes: Int) : this() {
        arguments = Bundle().apply { putInt("textRes", textRes) }
    }

    init {
        initStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun getLayoutId(): Int = R.layout.dialog_disable_tip

    override fun onViewReady(savedInstanceState: Bundle?) {
        binding.tvDisableTip.setText(requireArguments().getInt("textRes"))
    }
}
