package download.network;

/**
 * <p>
 * Enum representing the estimated network quality.
 * </p>
 *
 */
public enum NetworkQuality {
    /**
     * <p>
     * Poor network quality. Typically < 150 Kbps.
     * </p>
     */
    POOR,

    /**
     * <p>
     * Moderate network quality. Typically 150 - 550 Kbps.
     * </p>
     */
    MODERATE,

    /**
     * <p>
     * Good network quality. Typically 550 - 2000 Kbps.
     * </p>
     */
    GOOD,

    /**
     * <p>
     * Excellent network quality. Typically > 2000 Kbps.
     * </p>
     */
    EXCELLENT,

    /**
     * <p>
     * Unknown network quality. Network quality could not be determined.
     * </p>
     */
    UNKNOWN
}
