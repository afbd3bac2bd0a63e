package app.databinding;

/**
 * What a Transformer takes and returns.
 */
public class View2 {
}
