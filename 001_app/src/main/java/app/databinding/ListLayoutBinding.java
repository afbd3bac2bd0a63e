/*
 * Defines the generated binding base for a list layout, keeping a title text view and primary and
 * secondary vertical grid lists. The constructor also receives the root frame and the primary list
 * holder but keeps neither.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridafen.tvcore.recyclerview.VerticalGridViewSelected;

public abstract class ListLayoutBinding extends ViewDataBinding {
    public final TextView titleView;
    public final VerticalGridViewSelected primaryList;
    public final VerticalGridViewSelected secondaryList;

    public ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout self, LinearLayout primaryListHolder, TextView titleView, VerticalGridViewSelected primaryList, VerticalGridViewSelected secondaryList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }
}
