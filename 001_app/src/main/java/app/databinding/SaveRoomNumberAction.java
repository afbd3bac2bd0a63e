package app.databinding;

import android.content.SharedPreferences;

public final class SaveRoomNumberAction extends LambdaBase implements Function1<SharedPreferences.Editor, Unit> {

    public final String roomNum;

    public SaveRoomNumberAction(String str) {
        super(1);
        this.roomNum = str;
    }

    @Override
    public Object invoke(Object obj) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
        if (editor != null) {
            editor.putString("room_num", this.roomNum);
            return Unit.INSTANCE;
        }
        Preconditions.throwParameterIsNull("$receiver");
        throw null;
    }
}
