package app.databinding;

/**
 * Data error caused by configuration; wraps a message, a cause, or both.
 */
public final class ConfigException extends DataException {

  public ConfigException(String message) {
    super(message);
  }
  public ConfigException(String message, Throwable cause) {
    super(message, cause);
  }
  public ConfigException(Throwable cause) {
    super(cause);
  }
}
