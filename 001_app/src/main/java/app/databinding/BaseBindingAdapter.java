/*
 * Base list adapter that keeps its items in an ArrayItemAdapter built from the subclass factory
 * and tracks view holders in a RowItemBinder. The constructor installs that list adapter as the
 * backing adapter and moves dataObserver onto it, so list changes are reported through this
 * adapter. submitList replaces the contents, and getItem and findHolderAt read back by position.
 * The nested ItemViewFactory inflates item views at a fixed size, and BindingViewHolder attaches a
 * data binding to each view.
 */
package app.databinding;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * item list 加载基类
 */
public abstract class BaseBindingAdapter extends BridgeAdapter {

    public final RowItemBinder itemStore = new RowItemBinder(0, 1);
    /**
     * The field initializer calls the abstract createFactory during construction, before subclass
     * fields are assigned, so an override must not rely on them.
     */
    public final ArrayItemAdapter listDiffer = new ArrayItemAdapter(this.createFactory());

    public BaseBindingAdapter() {
        this.dataBinder = this.itemStore;
        // attach listDiffer as the backing adapter, moving the data observer over to it
        ObjectListAdapter previous = this.adapter;
        // Acts only when the backing adapter changes, and unregisters the observer from the
        // previous one so it does not receive events from both lists.
        if (this.listDiffer != previous) {
            if (previous != null) {
                previous.observable.unregisterObserver(this.dataObserver);
            }
            this.adapter = this.listDiffer;
            if (this.listDiffer != null) {
                this.listDiffer.observable.registerObserver(this.dataObserver);
                // Stable ids are switched off whenever a backing adapter is attached.
                if (this.hasStableIds()) {
                    this.setHasStableIds(false);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public abstract RecyclerAdapter createFactory();

    /**
     * Returns null instead of throwing for negative or out-of-range positions.
     */
    public final Object getItem(int position) {
        return position >= 0 && position < this.listDiffer.items.size() ? this.listDiffer.items.get(position) : null;
    }

    /**
     * Scans the holders in order, skipping null entries, and returns the content of the first
     * whose getPosition matches; returns null when the list is null or empty or nothing matches.
     */
    public final RecyclerAdapter.ItemHolder findHolderAt(int position) {
        RowItemBinder itemStore = this.itemStore;
        List<BridgeAdapter.ViewHolder> data = itemStore.viewHolders;
        RecyclerAdapter.ItemHolder result = null;
        if (data != null && data.size() > 0) {
            Iterator<BridgeAdapter.ViewHolder> iterator = itemStore.viewHolders.iterator();
            BridgeAdapter.ViewHolder holder;
            do {
                if (!iterator.hasNext()) {
                    return result;
                }
            } while ((holder = iterator.next()) == null || holder.getPosition() != position);
            result = holder.content;
        }
        return result;
    }

    /**
     * A null list leaves the current items untouched, and an empty list clears without inserting.
     * A three-element list, for example, clears the items, inserts them at indices 0 to 2 and
     * reports notifyItemRangeInserted(0, 3).
     */
    public void submitList(Collection<?> list) {
        if (list != null) {
            ArrayItemAdapter differ = this.listDiffer;
            if (differ == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            differ.clear();
            ArrayItemAdapter target = this.listDiffer;
            target.getClass();
            int size = list.size();
            if (size != 0) {
                target.items.addAll(0, list);
                target.observable.notifyItemRangeInserted(0, size);
            }
        }
    }


    public abstract class ItemViewFactory<T> extends RecyclerAdapter {

        @Override
        public RecyclerAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup) {
            Context context = viewGroup != null ? viewGroup.getContext() : null;
            View mView = LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(mView, "view");
            ViewGroup.LayoutParams currentParams = mView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams;
            // A view without params gets new ones sized to the item width and height; otherwise
            // the existing params object is resized in place, so any other fields it holds keep
            // their inflated values.
            if (currentParams == null) {
                layoutParams = new ViewGroup.LayoutParams(getItemWidth(), getItemHeight());
            } else {
                layoutParams = currentParams;
                currentParams.width = this.getItemWidth();
                currentParams.height = this.getItemHeight();
            }
            mView.setLayoutParams(layoutParams);
            return new BindingViewHolder<>(mView);
        }

        public abstract int getLayoutId();

        public abstract int getItemHeight();

        public abstract int getItemWidth();

    }

    public final class BindingViewHolder<T> extends RecyclerAdapter.ItemHolder {

        public final T binding;

        /**
         * Reuses the binding already attached to the view. Otherwise it resolves the String tag to
         * a layout id through the mapper, throwing IllegalArgumentException for a tag that is not
         * a String or for id 0.
         */
        public BindingViewHolder(View view) {
            super(view);
            DataBindingComponent component = BindingUtil.defaultComponent;
            ViewDataBinding dataBinding = DataBindingUtil.getBinding(view);
            if (dataBinding == null) {
                Object tag = view.getTag();
                if (!(tag instanceof String)) {
                    throw new IllegalArgumentException("View is not a binding layout");
                }
                String tagString = (String) tag;
                int layoutId = BindingUtil.mapper.getLayoutId(tagString);
                if (layoutId == 0) {
                    throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
                }
                dataBinding = BindingUtil.mapper.getDataBinder(component, view, layoutId);
            }

            // Unchecked cast: T must match the generated binding class, or a ClassCastException
            // appears where binding is later used.
            this.binding = (T) dataBinding;
        }
    }
}
