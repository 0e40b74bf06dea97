/*
 * Measures received network traffic once a second while at least one client has asked for
 * sampling, and passes each byte delta with its elapsed time to NetworkQualityMonitor.
 * startSampling and stopSampling keep a reference count: the first start posts the sampling
 * message to a handler on the background looper, and the last stop removes it and resets the
 * baseline. Each sample reads the non-mobile byte count when DownloadDbUtils.isWifiConnected
 * reports true, and the mobile count otherwise.
 */
package download.network;

import download.log.DownloadLogger;
import download.thread.BackgroundThread;
import download.util.DownloadDbUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficSampler {

    private final NetworkQualityMonitor sampler;
    private final AtomicInteger samplingCounter;
    private long lastSampleTime;
    public static volatile boolean useTotalBytes;

    private final SamplingHandler handler;

    /**
     * Counts all received bytes minus the mobile ones; with 5,000,000 total and 1,000,000 mobile
     * it returns 4,000,000.
     */
    public static long getWifiRxBytes() {
        long total = TrafficStats.getTotalRxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        return total - mobileRx;
    }

    public static void refreshUseTotalBytes() {
        useTotalBytes = DownloadDbUtils.isWifiConnected(DownloadComponentManager.getContext());
    }

    private static final String TAG = "OooO0o0";

    protected void reset() {
        sample();
        // After a final sample, -1 marks that there is no baseline, so the first sample of the
        // next session only records one.
        lastRxBytes = -1;
    }

    protected void sample() {
        try {
            refreshUseTotalBytes();
            long rxBytes = useTotalBytes ? getWifiRxBytes() : TrafficStats.getMobileRxBytes();
            // Example: a baseline of 3,900,000 and a reading of 4,000,000 report 100,000 bytes
            // over the time since lastSampleTime.
            long delta = rxBytes - lastRxBytes;
            if (lastRxBytes >= 0) {
                synchronized (this) {
                    long now = SystemClock.uptimeMillis();
                    sampler.onTransfer(delta, now - lastSampleTime);
                    lastSampleTime = now;
                }
            }
            lastRxBytes = rxBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSampling() {
        try {
            DownloadLogger.log(TAG, "startSampling: mSamplingCounter = " + samplingCounter);
            // Only the change from 0 to 1 starts the loop; nested starts just raise the count.
            if (samplingCounter.getAndIncrement() == 0) {
                handler.start();
                lastSampleTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable th) {
        }
    }

    public void stopSampling() {
        try {
            DownloadLogger.log(TAG, "stopSampling: mSamplingCounter = " + samplingCounter);
            // Only the call that brings the count back to 0 stops the loop and clears the
            // baseline.
            if (samplingCounter.decrementAndGet() == 0) {
                handler.stop();
                reset();
            }
        } catch (Throwable th) {
        }
    }

    private static volatile TrafficSampler instance;
    /**
     * Static and shared by the singleton; -1 means no reading has been taken yet.
     */
    private static long lastRxBytes = -1;

    public static TrafficSampler getInstance() {
        if (instance == null) {
            synchronized (TrafficSampler.class) {
                if (instance == null) {
                    instance = new TrafficSampler();
                }
            }
        }
        return instance;
    }

    private TrafficSampler() {
        sampler = NetworkQualityMonitor.getInstance();
        samplingCounter = new AtomicInteger();
        handler = new SamplingHandler(BackgroundThread.getLooper());
    }

    private class SamplingHandler extends Handler {

        public SamplingHandler(Looper looper) {
            super(looper);
        }

        public void start() {
            sendEmptyMessage(1);
        }

        public void stop() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sample();
                // Reschedules itself every 1000 ms while sampling is on. A stop that runs during this
                // sample finds nothing to remove, and a start that ran meanwhile has queued its own
                // message.
                if (samplingCounter.get() > 0 && !hasMessages(1)) {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }

}
