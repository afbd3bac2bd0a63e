package app.databinding;

/**
 * The built-in plugin: the scaled views of SkinLayoutInflater.
 */
public final class DefaultPlugin extends SkinLayoutInflater implements Plugin {
}
