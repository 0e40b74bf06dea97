package download.constants;

/** The listener groups of a task; the ordinal travels over AIDL. */
public enum DownloadGroup {
    MAIN,
    SUB,
    NOTIFICATION
}
