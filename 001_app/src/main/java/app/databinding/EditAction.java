/*
 * A Kotlin one-argument lambda object: invoke writes its string under its key into the given
 * editor and returns the AppConstants singleton; a null editor fails Kotlin's parameter null
 * check.
 */
package app.databinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

/**
 * Puts one string under its key into a SharedPreferences editor (PrefsStore.edit$default).
 */
public final class EditAction extends Lambda<AppConstants> implements Function1<SharedPreferences.Editor, AppConstants> {

    public final String key;
    public final String value;

    public EditAction(String key, String value) {
        // Arity 1, matching the single editor parameter of Function1.
        super(1);
        this.key = key;
        this.value = value;
    }

    @Override
    public AppConstants invoke(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putString(this.key, this.value);
            return AppConstants.INSTANCE;
        }
        // Only reached with a null editor, where checkNotNullParameter throws first.
        Intrinsics.checkNotNullParameter(editor, "$receiver");
        throw null;
    }
}
