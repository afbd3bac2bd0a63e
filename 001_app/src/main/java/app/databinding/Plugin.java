package app.databinding;

import androidx.core.view.LayoutInflaterFactory;

/**
 * A view factory that AppBootstrap puts in front of the layout inflaters; null means "not mine".
 */
public interface Plugin extends LayoutInflaterFactory {
}
