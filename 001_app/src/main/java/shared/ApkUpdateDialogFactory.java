package shared;

import com.bridafen.iptv.update.ApkUpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory of the APK update dialog for LiveActivity.showDialog, for one offered update.
 */
public final class ApkUpdateDialogFactory extends Lambda<ApkUpdateDialog> implements Function0<ApkUpdateDialog> {
    public final ApkUpdateInfo info;

    public ApkUpdateDialogFactory(ApkUpdateInfo info) {
        // Arity 0, matching Function0.
        super(0);
        this.info = info;
    }

    @Override
    public final ApkUpdateDialog invoke() {
        // A new dialog on every call, all for the same info.
        return new ApkUpdateDialog(info);
    }
}
