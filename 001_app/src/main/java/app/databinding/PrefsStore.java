/*
 * Key-value store that moves a named SharedPreferences file into MMKV when constructed and then
 * uses whichever backend is left. If MMKV returns null or throws, the plain SharedPreferences
 * stays in use. editWith runs a caller action on a fresh editor and then commits or applies it;
 * the $default helpers turn commit on when their mask bit is set.
 */
package app.databinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public final class PrefsStore {
    public SharedPreferences preferences;

    public PrefsStore(String name, Context context, boolean multiProcess) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "name");
            throw null;
        }
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        // The multi-process flag picks the matching mode on both backends.
        SharedPreferences oldSp = context.getSharedPreferences(name, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        int mode = multiProcess ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE;
        try {
            MMKV mmkv = MMKV.mmkvWithID(name, mode);
            if (mmkv == null) {
                Intrinsics.checkNotNullExpressionValue(oldSp, "oldSp");
            } else {
                mmkv.importFromSharedPreferences(oldSp);
                // The old file is cleared only after a successful import, so the data is then held
                // by MMKV alone.
                oldSp.edit().clear().apply();
                oldSp = mmkv;
            }
        } catch (Throwable e) {
            // fall back to the legacy SharedPreferences instance
            Intrinsics.checkNotNullExpressionValue(oldSp, "oldSp");
        }
        this.preferences = oldSp;
    }

    public final SharedPreferences.Editor editWith(boolean commit, Function1<? super SharedPreferences.Editor, AppConstants> action) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(action, "action");
            throw null;
        }
        SharedPreferences.Editor edit = this.preferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "preferences.edit()");
        action.invoke(edit);
        // commit writes synchronously; apply returns at once and writes in the background. The
        // editor is returned either way.
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
        return edit;
    }

    public static SharedPreferences.Editor edit$default(PrefsStore prefsStore, String key, String value, boolean commit, int mask) {
        // Bit 4 marks commit as omitted, so it defaults to true; key and value are wrapped in an
        // EditAction.
        if ((mask & 4) != 0) {
            commit = true;
        }
        return prefsStore.editWith(commit, new EditAction(key, value));
    }

    public static SharedPreferences.Editor editWithDefaults$default(PrefsStore prefsStore, boolean commit, Function1 action, int mask) {
        if ((mask & 1) != 0) {
            commit = true;
        }
        return prefsStore.editWith(commit, action);
    }
}
