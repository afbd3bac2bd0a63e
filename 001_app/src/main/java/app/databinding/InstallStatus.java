package app.databinding;

/**
 * Outcome of one ModuleUpgradeTask run, with the message of the error that caused a failure.
 */
public final class InstallStatus {
    public enum StatusCode {
        UNKNOWN, NONE, INSTALLED, CHECK_FAILED, EXTRACT_FAILED, DOWNLOAD_FAILED
    }

    public StatusCode status;
    /**
     * Stays null until it is set; the constructor sets only status.
     */
    public String reason;

    public InstallStatus(StatusCode status) {
        this.status = status;
    }
}
