/*
 * Turns transfer samples into a smoothed speed estimate in kilobits per second and keeps a
 * debounced quality level that listeners are told about. Each onTransfer call feeds the estimator
 * and maps the new estimate to a band through qualityFor. When that band differs from
 * currentQuality, it is marked pending. The switch is committed only after enough further samples
 * agree and shouldSwitch confirms the estimate is well past the current band's edge.
 * getNetworkQuality reports the raw band of the current estimate, while currentQuality moves only
 * through this pending path. One shared instance is reached through getInstance.
 */
package download.network;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * Network speed monitor
 * </p>
 */
public class NetworkQualityMonitor {
    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that construction happen once across threads.
     */
    private static class NetworkQualityMonitorHolder {
        public static final NetworkQualityMonitor instance = new NetworkQualityMonitor();
    }

    private final EmaEstimator speedEstimator = new EmaEstimator(0.05d);
    /**
     * Band waiting to be committed; it is replaced with a new reference each time a pending switch
     * starts and is read only while switchPending is true.
     */
    private AtomicReference<NetworkQuality> pendingQuality;
    private volatile boolean switchPending = false;
    /**
     * Samples counted while a switch is pending; it starts at 0 and is set back to 1 on commit or
     * cancel.
     */
    private int stableCount;
    private final static int STABLE_THRESHOLD = 5;
    /**
     * Hysteresis margins: an upward switch needs the estimate 25% above the current band's
     * ceiling, and a downward one needs it 20% below the floor.
     */
    private final static double SWITCH_FACTOR = 1.25d;
    private final static double SWITCH_FACTOR_INV = 0.8d;
    private final AtomicReference<NetworkQuality> currentQuality = new AtomicReference<>(NetworkQuality.UNKNOWN);
    private final ArrayList<QualityListener> listeners = new ArrayList<>();

    private NetworkQualityMonitor() {
    }

    public static NetworkQualityMonitor getInstance() {
        return NetworkQualityMonitorHolder.instance;
    }

    /**
     * Bands are in kilobits per second, matching NetworkQuality; a negative estimate maps to
     * UNKNOWN.
     */
    private NetworkQuality qualityFor(double speed) {
        if (speed < 0) {
            return NetworkQuality.UNKNOWN;
        } else if (speed < 150) {
            return NetworkQuality.POOR;
        } else if (speed < 550) {
            return NetworkQuality.MODERATE;
        } else if (speed < 2000) {
            return NetworkQuality.GOOD;
        } else {
            return NetworkQuality.EXCELLENT;
        }
    }

    /**
     * The try encloses the whole loop, so a listener that throws stops delivery to the listeners
     * after it.
     */
    private void notifyListeners() {
        try {
            int length = listeners.size();
            for (int i = 0; i < length; i++) {
                QualityListener listener = listeners.get(i);
                listener.onQualityChanged(currentQuality.get());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: current MODERATE gives floor 150 and ceil 550, so this returns true only for an
     * estimate above 687.5 or below 120; UNKNOWN falls to the default branch and always allows a
     * switch.
     */
    private boolean shouldSwitch() {
        EmaEstimator estimator = speedEstimator;
        if (estimator == null) {
            return false;
        }
        try {
            NetworkQuality current = currentQuality.get();

            double floor;
            double ceil;

            switch (current) {
                case POOR:
                    ceil = 150;
                    floor = 0;
                    break;
                case MODERATE:
                    ceil = 550;
                    floor = 150;
                    break;
                case GOOD:
                    ceil = 2000;
                    floor = 550;
                    break;
                case EXCELLENT:
                    // EXCELLENT has no real upper band, so only the downward test, below 1600, can
                    // pass.
                    ceil = Float.MAX_VALUE;
                    floor = 2000;
                    break;
                default:
                    return true;
            }

            double speed = estimator.getEstimate();

            if (speed > ceil) {
                if (speed > ceil * SWITCH_FACTOR) {
                    return true;
                }
            } else if (speed < floor * SWITCH_FACTOR_INV) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onTransfer(long byteCount, long elapsedMs) {
        synchronized (this) {
            try {
                // Bytes per millisecond times 8 is bits per millisecond, which equals kilobits per
                // second, the unit qualityFor uses; 1000 bytes over 40 ms gives 200.
                double speed = byteCount * 1.0d / elapsedMs * 8.0d;
                // Zero elapsed time and samples under 3 kbps are dropped without touching the
                // estimator.
                if (elapsedMs != 0 && speed >= 3) {
                    try {

                        speedEstimator.update(speed);

                        NetworkQuality quality = getNetworkQuality();

                        // While a switch is pending, a sample whose band differs from the pending
                        // one cancels it; otherwise the count grows, and the switch commits once
                        // the count reaches STABLE_THRESHOLD and the hysteresis test passes.
                        if (switchPending) {
                            stableCount++;
                            //interrupted
                            if (quality != pendingQuality.get()) {
                                switchPending = false;
                                stableCount = 1;
                            }
                            if (stableCount >= STABLE_THRESHOLD && shouldSwitch()) {
                                switchPending = false;
                                stableCount = 1;
                                currentQuality.set(pendingQuality.get());
                                notifyListeners();
                            }
                        } else {
                            // A new pending switch starts only when the raw band leaves
                            // currentQuality; stableCount is not reset here.
                            if (currentQuality.get() != quality) {
                                switchPending = true;
                                pendingQuality = new AtomicReference<>(quality);
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable th) {
                // Errors in the estimator path are swallowed by the inner catch; anything reaching
                // this outer catch is rethrown unchecked as IllegalMonitorStateException.
                throw new IllegalMonitorStateException();
            }
        }
    }

    /**
     * Gives the raw band of the current estimate with no hysteresis; onTransfer calls it while
     * already holding this monitor, which Java allows because the lock is re-entrant.
     */
    public synchronized NetworkQuality getNetworkQuality() {

        EmaEstimator estimator = speedEstimator;
        if (estimator == null) {
            return NetworkQuality.UNKNOWN;
        }

        try {
            double speed = estimator.getEstimate();
            return qualityFor(speed);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return NetworkQuality.UNKNOWN;
    }

    public interface QualityListener {
        void onQualityChanged(NetworkQuality quality);
    }
}
