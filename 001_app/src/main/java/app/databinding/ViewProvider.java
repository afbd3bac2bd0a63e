package app.databinding;

/**
 * Supplies a newly created view on each call.
 */
public interface ViewProvider {

  ProvidedView createView();
}
