/*
 * Extends the platform state-list drawable with a first pass over the XML that reads each direct
 * <item> child and registers it with addState. Each item's drawable comes from its
 * android:drawable attribute or from its first child tag. A gradient or shape drawable named by
 * resource id is reloaded through DrawableLoader.load with DrawableTintMarker.class. Both inflate
 * overloads run parseItems first and then hand the same parser to the superclass.
 */
package app.databinding;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemStateListDrawable extends StateListDrawable {
    public final void parseItems(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        int j;
        // Items are direct children of the element the parser is on, so they sit one level deeper.
        int depth = parser.getDepth() + 1;
        while (true) {
            int type = parser.next();
            // Keeps reading until the document ends or until an end tag shallower than the item
            // depth closes the parent element.
            if (type != XmlPullParser.END_DOCUMENT && ((j = parser.getDepth()) >= depth || type != XmlPullParser.END_TAG)) {
                // Skips text, end tags, tags nested deeper than an item, and tags at item depth
                // not named item.
                if (type != XmlPullParser.START_TAG || j > depth || !parser.getName().equals("item")) {
                    continue;
                }
                TypedArray a = res.obtainAttributes(attrs, R.styleable.StateListDrawableItem);
                // A resource id of 0 means the item has no android:drawable attribute.
                int dithDrawableId = a.getResourceId(R.styleable.StateListDrawableItem_android_drawable, 0);
                Drawable dr = a.getDrawable(R.styleable.StateListDrawableItem_android_drawable);
                a.recycle();
                // Sized to every attribute as an upper bound, because id and drawable attributes
                // are not states.
                int[] states = new int[attrs.getAttributeCount()];
                int numStates = 0;
                for (int i = 0; i < states.length; i++) {
                    int attrResId = attrs.getAttributeNameResource(i);
                    if (attrResId != 0 && attrResId != android.R.attr.id && attrResId != android.R.attr.drawable) {
                        // A true attribute adds its id as a required state, and a false one adds
                        // the negated id; for example state_pressed="false" becomes
                        // -state_pressed.
                        states[numStates++] = attrs.getAttributeBooleanValue(i, false) ? attrResId : -attrResId;
                    }
                }
                states = StateSet.trimStateSet(states, numStates);
                if (dr == null) {
                    // Without a drawable attribute, text is skipped and the next tag must be the
                    // child that defines the drawable, or parsing fails.
                    while ((type = parser.next()) == XmlPullParser.TEXT) {
                    }
                    if (type != XmlPullParser.START_TAG) {
                        throw new XmlPullParserException(
                                StringFormatter.positionMessage(parser, new StringBuilder(), ": <item> tag requires a 'drawable' attribute or child tag" + " defining a drawable"));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dr = Drawable.createFromXmlInner(res, parser, attrs, theme);
                    } else {
                        dr = Drawable.createFromXmlInner(res, parser, attrs);
                    }
                }
                if (dr != null) {
                    if (dr instanceof GradientDrawable || dr instanceof ShapeDrawable) {
                        // Only drawables given by a positive resource id are reloaded; drawables
                        // built from a child tag keep the id 0 and are used as parsed.
                        if (dithDrawableId > 0) {
                            dr = DrawableLoader.load(res, dithDrawableId, DrawableTintMarker.class);
                        }
                    }
                }
                addState(states, dr);
                continue;
            }
            break;
        }
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws IOException, XmlPullParserException {
        // The older overload has no theme, so null is passed through.
        parseItems(r, parser, attrs, null);
        super.inflate(r, parser, attrs);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        parseItems(r, parser, attrs, theme);
        super.inflate(r, parser, attrs, theme);
    }
}
