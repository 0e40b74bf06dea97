/*
 * Reports a probe request's outcome: the response on success, or the exception on failure.
 */
package app.network.probe;

import lib.ads.adnet.network.core.NetRequest;
import lib.ads.adnet.network.core.NetResponse;

/**
 * 探测接口
 *
 */
public interface ProbeCallback {
    /**
     * 探测结果回调
     */
    void onSuccess(NetRequest request, NetResponse response);
    void onFailure(NetRequest request, Exception exp);
}
