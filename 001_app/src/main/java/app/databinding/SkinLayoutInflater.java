/*
 * Inflater factory that swaps framework widget tags for scaled or skin-aware subclasses. Bare tag
 * names are matched exactly in a switch; of the fully qualified names, only those containing
 * AppCompatImageView are replaced. Every other name returns null, which leaves the LayoutInflater
 * to create the view its usual way. parent is never read, so each replacement is built only from
 * context and attrs.
 */
package app.databinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

import com.ralredor.uicompat.scale.ScaleButton;
import com.ralredor.uicompat.scale.ScaleCheckBox;
import com.ralredor.uicompat.scale.ScaleEditText;
import com.ralredor.uicompat.scale.ScaleFrameLayout;
import com.ralredor.uicompat.scale.ScaleGridLayout;
import com.ralredor.uicompat.scale.ScaleGridView;
import com.ralredor.uicompat.scale.ScaleHorizontalScrollView;
import com.ralredor.uicompat.scale.ScaleLinearLayout;
import com.ralredor.uicompat.scale.ScaleRadioButton;
import com.ralredor.uicompat.scale.ScaleRadioGroup;
import com.ralredor.uicompat.scale.ScaleRelativeLayout;
import com.ralredor.uicompat.scale.ScaleScrollView;
import com.ralredor.uicompat.scale.ScaleTableLayout;
import com.ralredor.uicompat.scale.ScaleTextView;
import com.ralredor.uicompat.scale.ScaleToggleButton;
import com.ralredor.uicompat.scale.ScaleViewPager;
import com.ralredor.uicompat.scale.SkinCompatImageView;
import com.ralredor.uicompat.scale.SkinCompatProgressBar;
import com.ralredor.uicompat.scale.SkinCompatSeekBar;
import com.ralredor.uicompat.scale.SkinCompatView;

public class SkinLayoutInflater implements LayoutInflaterFactory {

    @Override
    public View onCreateView(View parent, final String name, Context context, AttributeSet attrs) {
        // A dot marks a fully qualified class name; the substring test means any such name
        // containing AppCompatImageView, e.g. androidx.appcompat.widget.AppCompatImageView,
        // becomes a SkinCompatImageView. A null name throws NullPointerException here.
        if (name.contains(".")) {
            if (name.contains("AppCompatImageView")) {
                return new SkinCompatImageView(context, attrs);
            }
            return null;
        }

        View view = null;

        // Matching is exact and case-sensitive; tags not listed, such as "ImageButton" or
        // "Switch", reach default and leave view null.
        switch (name) {
            case "TextView":
                view = new ScaleTextView(context, attrs);
                break;
            case "ImageView":
            // A bare AppCompatImageView tag shares the ImageView branch, so both forms of the name
            // yield the same class.
            case "AppCompatImageView":
                view = new SkinCompatImageView(context, attrs);
                break;
            // A plain View tag, often used for dividers and spacers, still gets the skin-aware
            // class.
            case "View":
                view = new SkinCompatView(context, attrs);
                break;
            case "Button":
                view = new ScaleButton(context, attrs);
                break;
            case "EditText":
                view = new ScaleEditText(context, attrs);
                break;
            case "LinearLayout":
                view = new ScaleLinearLayout(context, attrs);
                break;
            case "FrameLayout":
                view = new ScaleFrameLayout(context, attrs);
                break;
            case "RelativeLayout":
                view = new ScaleRelativeLayout(context, attrs);
                break;
            case "ViewPager":
                view = new ScaleViewPager(context, attrs);
                break;
            case "RadioGroup":
                view = new ScaleRadioGroup(context, attrs);
                break;
            case "GridView":
                view = new ScaleGridView(context, attrs);
                break;
            case "ScrollView":
                view = new ScaleScrollView(context, attrs);
                break;
            case "HorizontalScrollView":
                view = new ScaleHorizontalScrollView(context, attrs);
                break;
            case "ToggleButton":
                view = new ScaleToggleButton(context, attrs);
                break;
            case "TableLayout":
                view = new ScaleTableLayout(context, attrs);
                break;
            case "GridLayout":
                view = new ScaleGridLayout(context, attrs);
                break;
            case "CheckBox":
                view = new ScaleCheckBox(context, attrs);
                break;
            case "RadioButton":
                view = new ScaleRadioButton(context, attrs);
                break;
            // SeekBar and ProgressBar, like ImageView and View, map to SkinCompat classes, while
            // the other widgets map to Scale classes.
            case "SeekBar":
                view = new SkinCompatSeekBar(context, attrs);
                break;
            case "ProgressBar":
                view = new SkinCompatProgressBar(context, attrs);
                break;
            default:
                break;
        }
        // null here means no case matched.
        return view;
    }
}
