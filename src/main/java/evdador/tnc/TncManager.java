/*
 * Fetches domain configuration from a list of config hosts, applies it through NetDependProvider's
 * TNC config, and resolves request URLs through that provider. A refresh runs startRefresh, then
 * doRefresh, requestFirstHost and requestConfigAt, which tries each host in turn until one answers
 * with message "success" and saveConfig applies its data. The outcome is posted as message 101
 * (success) or 102 (failure) to a main-looper handler, which clears requesting and refreshRunning.
 * In the main process refreshIfDue limits refreshes using lastRefreshTime and lastForceTime. Other
 * processes only ask the TNC config to refresh itself, at most once an hour. loadState runs once
 * per instance and restores the last refresh time from shared preferences.
 */
package evdador.tnc;

import app.network.probe.HostResolver;
import evdador.sdk.net.core.depend.NetDependProvider;
import evdador.sdk.net.core.toolbox.JsonRequest;
import evdador.sdk.net.core.base.NetRetryPolicy;
import lib.ads.adnet.network.core.NetRequest;
import lib.ads.adnet.network.core.NetResponse;
import evdador.sdk.net.core.util.NetConnectivity;
import evdador.sdk.net.core.util.NetLogger;
import evdador.sdk.net.core.util.NetMessageHandler;
import evdador.sdk.net.core.util.NetSwitches;
import evdador.sdk.net.core.util.NetUrlBuilder;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.n.e;
import com.bytedance.sdk.openadsdk.n.g;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 刷新配置类，定期从配置服务器拉取域名配置，并用于解析请求url
 */
public class TncManager implements HostResolver, NetMessageHandler.MessageCallback {

    // 实例
    private static TncManager instance;
    private final Context context;
    private final boolean mainProcess;

    // 强制刷新
    private volatile boolean forceRefresh = false;

    // 一次性机制
    private boolean firstRefresh = true;
    // 状态
    private boolean requesting = false;
    // 上一次请求时间
    private long lastRefreshTime = 0;
    /**
     * Set only when startRefresh is called with force; refreshIfDue then waits 120 seconds after
     * it.
     */
    private long lastForceTime = 0; // 最近一次强制刷新时间，避免不必要的刷新
    /**
     * Lets only one refresh run at a time. startRefresh sets it, and handleMessage clears it after
     * 101 or 102; doRefresh also clears it when requestFirstHost throws.
     */
    private AtomicBoolean refreshRunning = new AtomicBoolean(false);

    /**
     * Set once by loadState. refreshIfDue uses it to allow a refresh even while offline before
     * state has been loaded.
     */
    private volatile boolean initialized = false;

    /**
     * Bound to the main looper, so outcome handling and the resets of requesting and
     * refreshRunning happen on the main thread, whatever thread made the request.
     */
    final NetMessageHandler handler = new NetMessageHandler(Looper.getMainLooper(), this);

    private TncManager(Context context, boolean mainProcess) {
        this.context = context;
        this.mainProcess = mainProcess;
    }

    /**
     * The whole lookup locks the class, so only one instance is ever made. The first caller's
     * context fixes mainProcess for the life of the process.
     */
    public static TncManager getInstance(Context context) {
        synchronized (TncManager.class) {
            if (instance == null) {
                boolean mainProcess = NetSwitches.isMainProcess(context);
                instance = new TncManager(context.getApplicationContext(), mainProcess);
                //配置接口
                EvdaDorManager.setConfigListener(instance);
            }
            return instance;
        }
    }

    /**
     * @param index 开始请求
     */
    private void requestConfigAt(final int index) {
        // Walks the hosts by recursion, with each failure calling requestConfigAt(index + 1) from
        // the callback. For hosts {a, b}: a fails, so index 1 tries b; b fails, so index 2 is at
        // least length 2 and 102 is sent.
        String[] hosts = getHosts();
        if (hosts == null || hosts.length <= index) {
            sendMessage(102);
            return;
        }
        String host = hosts[index];
        if (TextUtils.isEmpty(host)) {
            sendMessage(102);
            return;
        }
        try {
            String newUrl = buildConfigUrl(host);
            if (TextUtils.isEmpty(newUrl)) {
                sendMessage(102);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            //newUrl 是服务器接口
            NetRequest<JSONObject> request = new JsonRequest(0,
                    newUrl, jsonObject, new NetResponse.Listener<JSONObject>() {
                @Override
                public void onResponse(NetResponse<JSONObject> response) {
                    // A body counts only when "message" equals "success". A missing key leaves
                    // message null, because the exception is swallowed, and control falls through
                    // to the next host.
                    JSONObject body = response.result;
                    if (body != null) {
                        String message = null;
                        try {
                            message = body.getString("message");
                        } catch (Exception ex) {
                        }
                        if ("success".equals(message)) {
                            try {
                                // A false return or an exception from saveConfig, such as a
                                // missing "data" object, moves on to the next host instead of
                                // ending the round.
                                if (saveConfig(body)) {
                                    sendMessage(101);
                                } else {
                                    requestConfigAt(index + 1);
                                }
                            } catch (Exception e) {
                                requestConfigAt(index + 1);
                            }
                            return;
                        }
                    }
                    //请求失败，继续访问下一个host
                    requestConfigAt(index + 1);
                }

                @Override
                public void onErrorResponse(NetResponse<JSONObject> response) {
                    requestConfigAt(index + 1);
                }
            });
            // 10-second timeout with no retries; the next host serves as the fallback.
            NetRetryPolicy policy = new NetRetryPolicy();
            policy.setTimeout(10 * 1000);
            policy.setMaxRetries(0);
            request.setRetryPolicy(policy).build(EvdaDorManager.createNetClient(context));
        } catch (Throwable e) {
            NetLogger.log("AppConfig", "try app config exception: " + e);
            sendMessage(102);
        }
    }

    /**
     * A String must parse and carry message "success"; a JSONObject is taken as already checked by
     * the caller. Any other type returns false.
     */
    private boolean saveConfig(Object body) throws Exception {
        JSONObject base = null;
        if (body instanceof String) {
            String bodyStr = (String) body;
            if (TextUtils.isEmpty(bodyStr)) {
                return false;
            }
            base = new JSONObject(bodyStr);
            if (!"success".equals(base.getString("message"))) {
                return false;
            }
        } else if (body instanceof JSONObject) {
            base = (JSONObject) body;
        }
        if (base == null) {
            return false;
        }
        // getJSONObject throws when "data" is missing. That happens before the timestamp is
        // written, so a failed save leaves the stored time unchanged.
        JSONObject data = base.getJSONObject("data");
        synchronized (this) {
            SharedPreferences sp = context.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor remove = sp.edit();
            // Only the refresh time is persisted here, and loadState reads it back. The method
            // returns true even when no TNC config exists to take the data.
            remove.putLong("last_refresh_time", System.currentTimeMillis());
            remove.apply();
        }
        if (NetDependProvider.getInstance().getTncConfig() != null) {
            NetDependProvider.getInstance().getTncConfig().applyConfig(data);
        }
        return true;
    }

    /**
     * 构建获取配置的请求url
     */
    private String buildConfigUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        Address location = EvdaDorManager.getNetDepend().getLastLocation(context);

        NetUrlBuilder builder = new NetUrlBuilder("https://" + host + "/get_domains/v4/");
        // Location parameters are added only when both coordinates are present; the city is
        // URI-encoded first.
        if (location != null && location.hasLatitude() && location.hasLongitude()) {
            builder.putDouble("latitude", location.getLatitude());
            builder.putDouble("longitude", location.getLongitude());
            String locality = location.getLocality();
            if (!TextUtils.isEmpty(locality)) {
                builder.putString("city", Uri.encode(locality));
            }
        }
        if (forceRefresh == true) {
            builder.putLong("force", 1);
        }
        try {
            // Before Lollipop the single CPU_ABI is used, because SUPPORTED_ABIS exists only from
            // API 21. The catch lets the URL be built without abi if reading it fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.putString("abi", Build.CPU_ABI);
            } else {
                builder.putString("abi", Build.SUPPORTED_ABIS[0]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        builder.putLong("aid", EvdaDorManager.getNetDepend().getAid());
        builder.putString("device_platform", EvdaDorManager.getNetDepend().getDevicePlatform());
        builder.putString("channel", EvdaDorManager.getNetDepend().getChannel());
        builder.putLong("version_code", EvdaDorManager.getNetDepend().getVersionCode());
        builder.putString("custom_info_1", EvdaDorManager.getNetDepend().getCustomInfo());
        return builder.toString();
    }

    private void sendMessage(int code) {
        if (handler != null) {
            handler.sendEmptyMessage(code);
        }
    }

    /**
     * 应用回到前台时，按进程类型触发配置刷新
     */
    public static void onAppResume(Context context) {
        // Does nothing before the first getInstance. The main process uses tryRefresh(true), which
        // makes refreshIfDue use the 3-hour interval. Other processes call refresh, which
        // schedules refreshOncePerHour only while lastRefreshTime is still zero or less.
        if (instance != null) {
            final TncManager currentInstance = instance;
            if (NetSwitches.isMainProcess(context)) {
                currentInstance.tryRefresh(true);
            } else {
                currentInstance.refresh();
            }
        }
    }

    private void refreshIfDue(boolean fast) {
        // Skips the check while a request is still in flight.
        if (requesting) {
            return;
        }
        // On the first call both timestamps are zeroed, so the check below passes even when
        // loadState restored a recent time. For example, a time restored from 10 minutes ago
        // becomes 0, now minus 0 exceeds 3 hours, and a refresh starts.
        if (firstRefresh) {
            firstRefresh = false;
            lastRefreshTime = 0;
            lastForceTime = 0;
        }
        // fast gives 10,800,000 ms (3 h); otherwise 43,200,000 ms (12 h).
        long duration = fast ? 3 * 60 * 60 * 1000 : 12 * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // 距上次请求超过 3 小时（非快速时 12 小时），且距上一次强制请求超过120秒
        if (now - lastRefreshTime > duration && now - lastForceTime > 120 * 1000) {
            boolean isConnected = NetConnectivity.isConnected(context);
            // The connectivity result is passed as the force flag. An offline start before
            // loadState therefore reaches doRefresh(false), which reports 102 without any network
            // request.
            if (!initialized || isConnected) {
                startRefresh(isConnected);
            }
        }
    }

    private boolean requestFirstHost() {
        // getHosts never returns null. An empty list reports 102 at once instead of starting a
        // request.
        String[] hosts = getHosts();
        if (hosts != null && hosts.length != 0) {
            requestConfigAt(0);
        } else {
            sendMessage(102);
        }
        return false;
    }

    //最多每小时刷新一次
    synchronized void refreshOncePerHour() {
        //刷新间隔
        if (System.currentTimeMillis() - lastRefreshTime > 3600 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            try {
                if (NetDependProvider.getInstance().getTncConfig() != null) {
                    NetDependProvider.getInstance().getTncConfig().refreshConfig();
                }
            } catch (Exception ex) {
            }
        }
    }

    public void refresh() {
        tryRefresh(false);
    }

    public synchronized void tryRefresh(boolean force) {
        // Synchronized with the other state methods. Non-main processes schedule work only while
        // lastRefreshTime is zero or less; after that the hourly refresh happens only through
        // resolve.
        if (mainProcess) {
            refreshIfDue(force);
        } else if (lastRefreshTime <= 0) {
            try {
                e.b(new g("evdador tryRefreshConfig") {

                    @Override
                    public void run() {
                        refreshOncePerHour();
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    public synchronized void loadState() {
        // initialized is set before any reading, so later calls from doRefresh and resolve do
        // nothing.
        if (initialized) {
            return;
        }
        initialized = true;

        long stored = context.getSharedPreferences("ss_app_config", 0)
                .getLong("last_refresh_time", 0);
        long now = System.currentTimeMillis();
        // 系统时间有可能从未来回拨过， lastRefreshTime 大于当前时间，直接以当前时间为最后刷新时间
        lastRefreshTime = stored > now ? now : stored;
        if (NetDependProvider.getInstance().getTncConfig() != null) {
            NetDependProvider.getInstance().getTncConfig().load();
        }
    }

    public boolean startRefresh(final boolean force) {
        NetLogger.log("TNCManager", "doRefresh: updating state " + refreshRunning.get());
        // compareAndSet lets one caller win. A concurrent second caller gets false and schedules
        // nothing.
        if (!refreshRunning.compareAndSet(false, true)) {
            NetLogger.log("TNCManager", "doRefresh, already running");
            return false;
        }
        if (force) {
            lastForceTime = System.currentTimeMillis();
        }
        e.b(new g("evdador doRefresh") {
            @Override
            public void run() {
                doRefresh(force);
            }
        });
        return true;
    }

    void doRefresh(boolean now) {
        NetLogger.log("TNCManager", "doRefresh, actual request");
        // Ensures state is loaded even when the caller skipped loadState; after the first call it
        // does nothing.
        loadState();
        requesting = true;
        // Without a request, the immediate 102 still clears requesting and refreshRunning in
        // handleMessage.
        if (!now) {
            handler.sendEmptyMessage(102);
            return;
        }
        try {
            // requestConfigAt catches its own errors, so this catch is for getHosts throwing when
            // no dependency is set. Resetting the flag lets a later startRefresh run.
            requestFirstHost();
        } catch (Exception ex) {
            refreshRunning.set(false);
        }
    }

    public String[] getHosts() {
        String[] hosts = EvdaDorManager.getNetDepend().getConfigHosts();
        // Turns a null or empty list from the provider into an empty array, so callers only need
        // to check the length.
        if (hosts != null && hosts.length > 0) {
            return hosts;
        } else {
            return new String[0];
        }
    }

    @Override
    public String resolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        try {
            // 主线程直接加载，确保一定能拿到结果
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    result = NetDependProvider.getInstance().processUrl(url);
                } catch (Throwable e) {
                    // ignore
                }
            } else {
                // Off the main thread, the main process first makes sure state is loaded, while
                // other processes may trigger the hourly refresh. If processUrl throws, result is
                // still the original url.
                if(mainProcess){
                    loadState();
                }else {
                    refreshOncePerHour();
                }
                result = NetDependProvider.getInstance().processUrl(url);
            }
            return result;
        } catch (Throwable t) {
            // ignore
        }
        return result;
    }

    // 101：刷新成功，102：刷新失败
    @Override
    public void handleMessage(Message msg) {
        // Both outcomes clear requesting, but only 101 updates lastRefreshTime. While firstRefresh
        // is still true, refresh() queues another check. Unknown codes return before
        // refreshRunning is cleared.
        switch (msg.what) {
            case 101:
                requesting = false;
                lastRefreshTime = System.currentTimeMillis();
                NetLogger.log("TNCManager", "doRefresh, succ");
                if (firstRefresh) {
                    refresh();
                }
                break;
            case 102:
                requesting = false;
                if (firstRefresh) {
                    refresh();
                }
                NetLogger.log("TNCManager", "doRefresh, error");
                break;
            default:
                return;
        }

        refreshRunning.set(false);
    }
}
