/*
 * Holds probe settings as public mutable fields whose defaults are set on construction, and
 * callers change them directly. Nothing here checks ranges or nulls, and both maps start out as
 * null.
 */
package app.network.probe;

import java.util.Map;

/**
 * 探测配置信息
 *
 */
public class ProbeConfig {
    /**
     * 是否允许本地DNS解析, 默认不允许
     */
    public boolean localEnable = false;
    /**
     * 是否启用探测, 默认启用
     */
    public boolean probeEnable = true;
    /**
     * 主机过滤表
     */
    public Map<String, Integer> hostFilter = null;
    /**
     * 主机映射表
     */
    public Map<String, String> hostMap = null;
    /**
     * 请求超时, 默认10
     */
    public int requestTimeout = 10;
    /**
     * 服务请求重做次数, 默认1次
     */
    public int requestRetry = 1;
    /**
     * 单个服务请求次数, 默认1次
     */
    public int requestLimit = 1;
    /**
     * 出错后重新探测间隔, 默认10
     */
    public int errorTimeout = 10;
    /**
     * 出错重新探测重做次数, 默认1次
     */
    public int errorRetry = 1;
    /**
     * 出错重新探测服务请求次数, 默认1次
     */
    public int errorLimit = 1;
    /**
     * 更新间隔, 默认900
     */
    public int updateInterval = 900;
    /**
     * 更新间隔随机量, 默认120
     */
    public int updateRandom = 120;
    /**
     * HTTP黑名单
     */
    public String httpBlackList = null;

    /**
     * A null httpBlackList prints as the text null, because Java string concatenation converts
     * null that way.
     */
    @Override
    public String toString() {
        // Shows each map only by its entry count, or 0 when it is null. Each timeout is joined
        // with its retry and limit counts by '#', so the defaults print as "reqTo: 10#1#1" and
        // "reqErr: 10#1#1".
        return " localEnable: " + localEnable + " probeEnable: " + probeEnable
                + " hostFilter: " + (hostFilter != null ? hostFilter.size() : 0)
                + " hostMap: " + (hostMap != null ? hostMap.size() : 0)
                + " reqTo: " + requestTimeout + "#" + requestRetry + "#" + requestLimit
                + " reqErr: " + errorTimeout + "#" + errorRetry + "#" + errorLimit
                + " updateInterval: " + updateInterval
                + " updateRandom: " + updateRandom
                + " httpBlack: " + httpBlackList;
    }
}
