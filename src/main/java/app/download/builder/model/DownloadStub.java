package app.download.builder.model;

public class DownloadStub {
    public String getLabel() {
        // Calling getLabel always throws a NullPointerException and never returns a label.
        throw null;
    }

    /**
     * The quick-app stub of an ad; it does no work (its callers stop right after).
     */
    public void check() {
    }

    public void execute() {
    }
}
