/*
 * Averages positive samples in the log domain, which gives a weighted geometric mean; getEstimate
 * returns -1 until the first update adopts the sample directly.
 */
package download.network;

/**
 * 在对数域上做指数加权移动平均的估计器，前 windowSize 次更新使用动态权重。
 * 注意: ema = 1 相当于不采用 EMA(每次估值都采用最新值)。
 */
class EmaEstimator {
    private final double alpha;
    private final int windowSize;
    private int count;
    private double estimate = -1D;

    public EmaEstimator(double ema) {
        this.alpha = ema;
        // An ema of 0 makes the warm-up never end, and an ema of 0.25 gives a window of 4.
        this.windowSize = (ema == 0 ? Integer.MAX_VALUE : (int) Math.ceil(1 / ema));
    }

    public double getEstimate() {
        return estimate;
    }

    public void update(double record) {
        double est = record;
        double initial = 1 - alpha;
        double weight;
        // With alpha 0.25, the old estimate weighs 0.375, 0.5, 0.5625 and 0.6 for counts 1 to 4,
        // then 0.75 after that.
        if (count > windowSize) {
            //超过窗口后新值使用固定权重 alpha
            weight = alpha;
            est = Math.exp(initial * Math.log(estimate) + weight * Math.log(record));
        } else if (count > 0) {
            //窗口内旧估值使用动态权重 (1 - alpha) * count / (count + 1)
            weight = initial * count / (count + 1);
            est = Math.exp(weight * Math.log(estimate) + (1 - weight) * Math.log(record));
        }
        estimate = est;
        count += 1;
    }

}
