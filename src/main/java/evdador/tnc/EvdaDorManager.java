/*
 * Holds process-wide static settings for the network configuration code: an enabled flag, a
 * device-info dependency, the host resolver that TncManager registers, and a lazily created cache
 * directory path. initTtNet sets up NetDependProvider and, when init is forced or this is a
 * non-main process with service support, loads stored TncManager state and starts a configuration
 * refresh. In the main process it only makes sure the TncManager singleton exists.
 * onActivityResume passes the application context to a task that loads TncManager state and calls
 * onAppResume. setNetDepend must run before anything reaches getNetDepend, which throws while the
 * dependency is unset.
 */
package evdador.tnc;

import app.network.probe.DeviceInfoProvider;
import app.network.probe.HostResolver;
import evdador.sdk.net.core.depend.NetDependProvider;
import lib.ads.adnet.network.core.NetClient;
import lib.ads.adnet.network.core.NetErrorReporter;
import evdador.sdk.net.core.base.NetManagerFactory;
import evdador.sdk.net.core.util.NetLogger;
import evdador.sdk.net.core.util.NetSwitches;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.n.e;
import com.bytedance.sdk.openadsdk.n.g;

import java.io.File;

/**
 * evdador SDK 入口：保存依赖、开关和配置监听，并触发配置的初始化与刷新
 */
public class EvdaDorManager {
    // 作为类变量保存，避免重复获取
    private static String cacheDir;

    public static NetClient netClient;

    private static DeviceInfoProvider netDepend;

    private static HostResolver configListener;

    // sdk开关，默认为true
    private static boolean enabled = true;

    /**
     * @return 是否启用sdk
     */
    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * 获取NetDepend实例
     *
     * @return netDepend
     */
    public static DeviceInfoProvider getNetDepend() {
        // Throws instead of returning null, so building a config URL or reading the host list
        // fails at once if setNetDepend was never called.
        if (netDepend == null) {
            throw new IllegalArgumentException("sITTNetDepend is null");
        }
        return netDepend;
    }


    public static NetClient createNetClient(Context context) {
        // This method keeps no reference to the client it returns; each call goes to the factory
        // again.
        return NetManagerFactory.create(context);
    }

    public static void onActivityResume(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the application context is captured by the task, so the task never holds the
        // activity itself.
        final Context appContext = activity.getApplicationContext();
        e.b(new g("evdador onActivityResume") {
            @Override
            public void run() {
                TncManager.getInstance(appContext).loadState();
                TncManager.getInstance(appContext);
                TncManager.onAppResume(appContext);
            }
        });
    }

    /**
     * 初始化ttnet
     */
    public static void initTtNet(Context context, Application app, boolean isServiceSupported) {
        if (context == null) {
            throw new IllegalArgumentException("tryInitAdTTNet context is null");
        }

        NetDependProvider.getInstance().init(context, NetSwitches.isMainProcess(context));
        // The condition groups as forceInit || (!main && isServiceSupported), so the force switch
        // starts a load and refresh in any process, the main one included.
        if (NetSwitches.isForceInit(context) || !NetSwitches.isMainProcess(context) && isServiceSupported) {
            //初始化状态信息
            TncManager.getInstance(context).loadState();
            //后台刷新配置，但是不阻塞，请求host
            TncManager.getInstance(context).refresh();
        }
        if (!NetSwitches.isMainProcess(context)) {
            return;
        }
        //确保实例已创建
        TncManager.getInstance(context);

    }

    /**
     * 设置 INetDepend
     */
    public static void setNetDepend(DeviceInfoProvider netDepend) {
        EvdaDorManager.netDepend = netDepend;
    }

    /**
     * 设置 IConfigListener
     */
    public static void setConfigListener(HostResolver configListener) {
        EvdaDorManager.configListener = configListener;
    }

    /**
     * 设置sdk的开关
     */
    public static void setEnabled(boolean enabled) {
        EvdaDorManager.enabled = enabled;
    }


    /**
     * 返回cache目录
     */
    public static String getCacheDir(Context context) {
        // 如果未设置过，使用context.getCacheDir()下的VEvdaDorSdk目录
        try {
            // The path is computed once per process and then reused. If getCacheDir or mkdirs
            // throws, the error is logged and cacheDir keeps its previous value, so the first
            // caller can get null. An already existing directory is fine because the mkdirs result
            // is not checked.
            if (TextUtils.isEmpty(cacheDir)) {
                File dir = new File(context.getCacheDir(), "VEvdaDorSdk");
                dir.mkdirs();
                cacheDir = dir.getAbsolutePath();
            }
        } catch (Throwable e) {
            NetErrorReporter.logThrowable(e, "init adnetsdk default directory error ");
        }
        return cacheDir;
    }

    public static void enableDebugLog() {
        NetLogger.setLevel(NetLogger.Level.DEBUG);
    }

    /**
     * Returns null until TncManager.getInstance or setConfigListener has run at least once.
     */
    public static HostResolver getConfigListener() {
        return configListener;
    }

}
