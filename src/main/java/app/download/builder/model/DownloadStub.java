package app.download.builder.model;

public class DownloadStub {
    public String getLabel() {
        // Calling getLabel always throws a NullPointerException and never returns a label.
        throw null;
    }
}
