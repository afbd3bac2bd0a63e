package app.databinding;

import kotlin.text.StringsKt;
import android.app.Application;

import androidx.core.util.Consumer;

import com.dravevel.mvvm.base.BaseMvvmActivity;

public final class ResultConsumer<T> implements Consumer {
    public final Object target;
    public final int kind;

    /**
     * kind selects the action in accept, and target must be a BaseMvvmActivity.
     */
    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        // Kind 0 ignores the value and calls dismissLoading(). Kind 1 shows a toast only when toasts are
        // enabled, the message is non-blank and the application is set. Any other kind throws.
        switch (kind) {
            case 0:
                String value = (String) o;
                ((BaseMvvmActivity) target).dismissLoading();
                return;
            case 1:
                String msg = (String) o;
                if (((BaseMvvmActivity) target) == null) throw null;
                if (ToastSettings.enabled && msg != null && !StringsKt.isBlank(msg)) {
                    Application application = ToastSettings.application;
                    if (application != null)
                        PathDataUtils.showToast(application, msg, 0);
                }
                break;
            default:
                throw null;
        }
    }
}
