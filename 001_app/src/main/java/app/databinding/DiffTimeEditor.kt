package app.databinding

import android.content.SharedPreferences

class DiffTimeEditor(val stime: Long) :
    Function1<SharedPreferences.Editor, Unit> {
    override fun invoke(editor: SharedPreferences.Editor) {
        // Positive when the server is ahead: stime 1000 with local 900 stores 100.
        editor.putLong("diff_time", stime - System.currentTimeMillis())
    }
}
