package app.download.builder.api;

/**
 * The controller side of an ad download (TaskConfigStub, UpdateConfig): what both implementers
 * answer.
 */
public interface TaskConfig {
    boolean isSilent();

    boolean isEnabled();
}
