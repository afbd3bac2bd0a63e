/*
 * A dialog fragment shown when the network connection is lost, using the
 * dialog_network_disconnected layout and the CustomDialogTheme style. On dismissal it reads the
 * active network through ConnectivityManager. It finishes the host activity unless that network
 * reports being connected. If the fragment has no context at that point, no check runs and the
 * activity stays open.
 */
package app.databinding;

import android.util.Log;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravevel.mvvm.base.BaseViewModel;
import com.bridafen.iptv.R;

public final class NetworkDisconnectedDialog extends BaseBindingFragment<BaseViewModel, AbstractLayoutBinding> {
    public NetworkDisconnectedDialog() {
        initStyle(0, R.style.CustomDialogTheme);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Context context = getContext();
        if (context != null) {
            // Starts false, so a missing ConnectivityManager or a null active network also counts
            // as offline.
            boolean connected = false;
            // Any error while reading connectivity is logged at Log.WARN and counts as offline,
            // which finishes the activity.
            try {
                Object systemService = context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (systemService instanceof ConnectivityManager) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        connected = activeNetworkInfo.isConnected();
                    }
                }
            } catch (Throwable th) {
                if (Log.WARN >= LogConfig.minLevel) {
                    Logger.log(Log.WARN, String.valueOf(AppConstants.INSTANCE), th);
                }
            }
            // still offline after the dialog closes: leave the screen
            if (!connected) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        // LayoutDataBinderMapper maps this layout to index 6, whose binding is FrameLayoutBinding.
        return R.layout.dialog_network_disconnected;
    }
}
