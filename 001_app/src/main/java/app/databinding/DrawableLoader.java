package app.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    /**
     * Loads a drawable resource again; marker names the kind of drawable it is loaded for.
     */
    public static Drawable load(Resources res, int id, Class<?> marker) {
        // A null theme: theme attributes inside the drawable are not resolved.
        return ResourcesCompat.getDrawable(res, id, null);
    }
}
