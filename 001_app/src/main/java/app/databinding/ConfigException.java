/*
 * Unchecked subtype of Gson's JsonParseException that adds no behaviour; each constructor passes
 * its message or cause, or both, straight to the base class.
 */
package app.databinding;

import com.google.gson.JsonParseException;

public final class ConfigException extends JsonParseException {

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
