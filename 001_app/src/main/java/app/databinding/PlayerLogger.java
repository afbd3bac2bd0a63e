package app.databinding;

/**
 * Takes the player's event log lines (IoUtils.playerLogger).
 */
public interface PlayerLogger {
    /**
     * message is one line of the player's event log.
     */
    void log(String message);
}
