/*
 * Callback interface that receives one String message per onMessage call.
 */
package app.databinding;

public interface MessageListener {

  void onMessage(String message);

}
