/*
 * Editor callback that stores roomNum under the key "room_num" and returns AppConstants.INSTANCE;
 * it neither commits nor applies the edit.
 */
package app.databinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

public final class SaveRoomNumberAction extends Lambda<AppConstants> implements Function1<SharedPreferences.Editor, AppConstants> {

    public final String roomNum;

    public SaveRoomNumberAction(String roomNum) {
        super(1);
        this.roomNum = roomNum;
    }

    @Override
    public AppConstants invoke(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putString("room_num", this.roomNum);
            return AppConstants.INSTANCE;
        }
        // A null editor fails this Kotlin check, which throws NullPointerException before the
        // throw null is reached.
        Intrinsics.checkNotNullParameter(editor, "$receiver");
        throw null;
    }
}
