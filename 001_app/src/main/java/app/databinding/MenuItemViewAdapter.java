/*
 * Menu presenter base that keeps a MenuView's children in step with a MenuBuilder's visible items.
 * updateMenuView walks the visible items in order, reusing the child at the same index through
 * getItemView or inserting a new view there, then removes the remaining children except the
 * overflow button. getItemView and the leftover loop cast this to ActionMenuPresenter, so the
 * concrete instance must be that subclass. Sub-menu selection goes to the callback stored by
 * setCallback.
 */
package app.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;

public abstract class MenuItemViewAdapter implements MenuPresenter {
    public Context contextCopy;
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
    public MenuView parentView;
    public Context context;
    public LayoutInflater inflater;
    public int itemLayoutResId;
    public int dropdownLayoutResId;

    /**
     * Reuses convertView when it is already a menu item view, otherwise inflates
     * dropdownLayoutResId without attaching it; the view is then bound to itemData, given the
     * ActionMenuView as invoker and a popup callback that is created once and shared by every
     * item.
     */
    public View getItemView(MenuItemImpl itemData, View convertView, ViewGroup parent) {
        MenuView.ItemView itemView;
        if (convertView instanceof MenuView.ItemView) {
            itemView = (MenuView.ItemView) convertView;
        } else {
            itemView = (MenuView.ItemView) inflater.inflate(dropdownLayoutResId, parent, false);
        }
        ActionMenuPresenter presenter = (ActionMenuPresenter) this;
        itemView.initialize(itemData, 0);
        ActionMenuView menuView = (ActionMenuView) presenter.parentView;
        ActionMenuItemView actionItemView = (ActionMenuItemView) itemView;
        actionItemView.setItemInvoker(menuView);
        if (presenter.popupCallback == null) {
            presenter.popupCallback = presenter.new ItemPopupCallback();
        }
        actionItemView.setPopupCallback(presenter.popupCallback);
        return (View) itemView;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        ViewGroup parentView = (ViewGroup) this.parentView;
        if (parentView == null) {
            return;
        }

        int childIndex = 0;
        // With no menu the loop is skipped, so childIndex stays 0 and the loop below removes every
        // child except the overflow button.
        if (this.menu != null) {
            this.menu.flagActionItems();
            ArrayList<MenuItemImpl> visibleItems = this.menu.getVisibleItems();
            int itemCount = visibleItems.size();

            for (int index = 0; index < itemCount; ++index) {
                MenuItemImpl itemData = visibleItems.get(index);
                if (itemData.isVisible()) {
                    View existingView = parentView.getChildAt(childIndex);
                    MenuItemImpl previousData = null;

                    if (existingView instanceof MenuView.ItemView) {
                        previousData = ((MenuView.ItemView) existingView).getItemData();
                    }

                    View itemView = this.getItemView(itemData, existingView, parentView);
                    // A view rebound to a different item drops its pressed state and skips
                    // drawable transitions, so no highlight from the old item carries over.
                    if (itemData != previousData) {
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }

                    // A new or borrowed view is first detached from any old parent, since addView
                    // throws for a view that already has one, and is then inserted at childIndex.
                    if (itemView != existingView) {
                        ViewGroup parent = (ViewGroup) itemView.getParent();
                        if (parent != null) {
                            parent.removeView(itemView);
                        }

                        ((ViewGroup) this.parentView).addView(itemView, childIndex);
                    }

                    ++childIndex;
                }
            }
        }

        // Drop leftover children, keeping only the overflow button
        while (childIndex < parentView.getChildCount()) {
            boolean overflowed = false;
            ActionMenuPresenter presenter = (ActionMenuPresenter) this;
            View child = parentView.getChildAt(childIndex);
            if (child == presenter.overflowButton) {
                overflowed = true;
            }

            if (!overflowed) {
                parentView.removeViewAt(childIndex);
            }

            // childIndex only moves past the overflow button; otherwise removeViewAt shifts the
            // next child into the same index. Example from index 0 with [A, B, overflow, C]: A and
            // B are removed, overflow is skipped, C is removed.
            if (overflowed) {
                ++childIndex;
            }
        }
    }

    public MenuItemViewAdapter(Context context, int itemLayoutResId, int dropdownLayoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutResId = itemLayoutResId;
        this.dropdownLayoutResId = dropdownLayoutResId;
    }

    @Override
    public void setCallback(MenuPresenter.Callback callback) {
        this.callback = callback;
    }


    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Without a callback nothing opens and false is returned; a null subMenu falls back to
        // this presenter's own menu.
        if (this.callback != null) {
            MenuBuilder menu = subMenu != null ? subMenu : this.menu;
            return this.callback.onOpenSubMenu(menu);
        }
        return false;
    }
}
