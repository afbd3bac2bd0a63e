/*
 * Reads two action bar values from the context's resources and theme: whether tabs are embedded,
 * and the action bar height. getActionBarHeight uses isEmbedTabs to decide whether to cap that
 * height.
 */
package app.databinding;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.appcompat.R;

public class ActionBarSizer {
    public Context context;

    public ActionBarSizer(Context context) {
        this.context = context;
    }

    public boolean isEmbedTabs() {
        return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    public int getActionBarHeight() {
        // The height comes from the theme's actionBarStyle, with no explicit attribute set. A
        // style without a height gives 0.
        TypedArray a =
                context.obtainStyledAttributes(
                        null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources r = context.getResources();

        if (!isEmbedTabs()) {
            // Without embedded tabs, cap the height at the stacked action bar maximum.
            height =
                    Math.min(height, r.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        // The array is recycled only after the height has been read, and it must not be touched
        // afterwards.
        a.recycle();
        return height;
    }
}
