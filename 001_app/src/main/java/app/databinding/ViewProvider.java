/*
 * Interface with one method, createView, that returns an ItemView.
 */
package app.databinding;

import common.ItemView;

public interface ViewProvider {

  ItemView createView();
}
