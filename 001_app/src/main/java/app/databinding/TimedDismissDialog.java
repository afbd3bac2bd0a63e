/*
 * Dialog fragment base that closes itself after getDismissDelay milliseconds without key input.
 * onResume and every dispatched key cancel and then repost dismissRunnable on the binding root.
 * onBindingReady and onDismiss only cancel it. A delay of zero or less turns off automatic
 * closing.
 */
package app.databinding;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.databinding.ViewDataBinding;

import com.dravevel.mvvm.base.BaseViewModel;

/**
 * 离开时间自动关闭的dialog 实现
 *
 * @param <V>
 * @param <DB>
 */
public abstract class TimedDismissDialog<V extends BaseViewModel, DB extends ViewDataBinding> extends  BaseBindingFragment<V, DB> {

    public final Runnable dismissRunnable = (Runnable) (new Runnable() {
        @Override
        public final void run() {
           TimedDismissDialog.this.closeDialog();
        }
    });

    public abstract long getDismissDelay();

    @Override
    public boolean onDispatchKey(KeyEvent event) {
        // Removing the callback before reposting keeps at most one close pending. With a 5000 ms
        // delay, a key press 2 seconds after resume moves the close from 5 seconds to 7 seconds.
        getBinding().getRoot().removeCallbacks(this.dismissRunnable);
        if (this.getDismissDelay() > 0L) {
            getBinding().getRoot().postDelayed(this.dismissRunnable, getDismissDelay());
        }

        // Returning false leaves the key to normal handling; this method only restarts the timer.
        return false;
    }

    @Override
    public void onBindingReady(DB binding) {
        if (binding != null) {
            binding.getRoot().removeCallbacks(this.dismissRunnable);
        } else {
            Intrinsics.checkNotNullParameter(binding, "binding");
            throw null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            super.onDismiss(dialog);
            // Cancels the pending close so closeDialog does not run after the dialog is already
            // dismissed.
            getBinding().getRoot().removeCallbacks(this.dismissRunnable);
        } else {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown starts again each time the dialog resumes.
        getBinding().getRoot().removeCallbacks(this.dismissRunnable);
        if (this.getDismissDelay() > 0L) {
            getBinding().getRoot().postDelayed(this.dismissRunnable, getDismissDelay());
        }

    }
}
