/*
 * Keeps up to 10 progress samples of bytes and time in a doubly linked list and derives transfer
 * speed from them. head is the newest sample and tail the oldest, with prev pointing older and
 * next pointing newer. Both public methods synchronize on the instance.
 */
package download.util;

public class SpeedTracker {

    private static class Sample {
        Sample prev;
        Sample next;
        long time;
        long bytes;
    }

    private Sample head;
    private Sample tail;

    private int maxSize = 10;
    private int size;

    private Sample newSample() {
        Sample sample;
        // When the list is full, the tail is unlinked and reused instead of allocating a new node,
        // so size stays at maxSize.
        if (size >= maxSize && tail != null) {
            sample = tail;

            Sample next = sample.next;
            // Cleared so the reused node drops its link to its former newer neighbor before it is
            // relinked as head.
            sample.next = null;
            tail = next;
            if (next != null) {
                next.prev = null;
            }
        } else {
            sample = new Sample();
            size++;
        }
        return sample;
    }

    //从最新样本向前遍历，找到时间晚于 timestamp 的最早样本；若它之前的样本距离 timestamp 更近，则取之前的样本
    private Sample findClosest(long timestamp) {
        Sample sample = head;
        Sample prevMatch = null;
        while (sample != null && sample.time > timestamp) {
            prevMatch = sample;
            sample = sample.prev;
        }
        // If no sample is later than timestamp, prevMatch stays null and null is returned; if
        // every sample is later, the oldest is returned.
        if (sample != null && prevMatch != null && sample != prevMatch
                && timestamp - sample.time < prevMatch.time - timestamp) {
            return sample;
        }
        return prevMatch;
    }

    /**
     * 添加进度样本，如果新样本距离倒数第二个样本的时间间隔小于 1 秒，则用新数据覆盖最新的样本
     *
     * @param currentByte 当前字节数
     * @param timestamp   时间戳
     * @return true 添加成功，false 添加失败，即传入的字节数或时间戳小于最新样本
     */
    public boolean addSample(long currentByte, long timestamp) {
        synchronized (this) {
            Sample next = head;

            if (next != null) {
                if (currentByte < next.bytes || timestamp < next.time) {
                    return false;
                }

                Sample prev = next.prev;
                // Example: samples at 0 and then 400 are both kept; a sample at 800 overwrites the
                // one at 400 because 800 - 0 < 1000; a sample at 1200 is appended.
                if (prev != null && timestamp - prev.time < 1000) {
                    //距倒数第二个样本不足 1 秒，覆盖最新样本
                    next.bytes = currentByte;
                    next.time = timestamp;
                    return true;
                }
                //else 时间间隔不小于 1 秒，新建一个样本记录
            }
            Sample sample = newSample();
            sample.bytes = currentByte;
            sample.time = timestamp;
            if (next != null) {
                sample.prev = next;
                next.next = sample;
            } else {
                tail = sample;
            }
            head = sample;
            return true;
        }
    }

    /**
     * 计算从 fromTime 附近的样本到最新样本之间的速度
     *
     * @param fromTime    起始时间
     * @param currentTime 当前时间
     * @return -1 or speed
     */
    public long computeSpeed(long fromTime, long currentTime) {
        synchronized (this) {
            Sample lastSample = head;
            if (lastSample == null) {
                return -1;
            }
            Sample prevSample = findClosest(fromTime);
            if (prevSample == null) {
                return -1;
            }
            long byteDiff = lastSample.bytes - prevSample.bytes;
            // Speed uses currentTime, not the head's time: head bytes 50,000 and a closest sample
            // of 10,000 at 1500, with currentTime 5000, give 40,000 / 3500 = 11.
            long timeDiff = currentTime - prevSample.time;
            if (byteDiff < 0 || timeDiff <= 0) {
                return -1;
            } else {
                return byteDiff / timeDiff;
            }
        }
    }

}
