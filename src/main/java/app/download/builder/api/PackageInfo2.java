package app.download.builder.api;

/**
 * The package side of an ad download (TaskInfoImpl, UpdatePackage): what both implementers
 * answer.
 */
public interface PackageInfo2 {
    String getFileName();
}
