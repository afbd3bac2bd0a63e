/*
 * Acts as a one-argument Kotlin function that writes a RegisterPollingInfo's hotel code, room code
 * and authorization into a SharedPreferences editor under hotel_id, room_num and auth. It returns
 * AppConstants.INSTANCE and leaves commit or apply to the caller.
 */
package app.databinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import com.bridafen.iptv.register.RegisterPollingInfo;

public final class RegisterInfoWriter extends Lambda<AppConstants> implements Function1<SharedPreferences.Editor, AppConstants> {
    public final RegisterPollingInfo pollingInfo;

    @Override
    public AppConstants invoke(SharedPreferences.Editor $receiver) {
        if ($receiver == null) {
            // A null editor is rejected here with an exception naming the parameter.
            Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        $receiver.putString("hotel_id", pollingInfo.getHotelCode());
        $receiver.putString("room_num", pollingInfo.getRoomCode());
        $receiver.putString("auth", pollingInfo.getAuthorization());
        return AppConstants.INSTANCE;
    }

    public RegisterInfoWriter(RegisterPollingInfo $outer) {
        // The Lambda base is given arity 1 to match Function1.
        super(1);
        pollingInfo = $outer;
    }
}
