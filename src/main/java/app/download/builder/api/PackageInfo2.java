package app.download.builder.api;

/**
 * The package side of an ad download (TaskInfoImpl, UpdatePackage): what both implementers
 * answer.
 */
public interface PackageInfo2 {
    String getFileName();

    String getEventTag();

    String getEventRefer();

    boolean isV3Event();

    /**
     * 0 selects the new download flow.
     */
    int getFlowType();
}
