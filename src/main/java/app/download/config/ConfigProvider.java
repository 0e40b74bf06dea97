/*
 * Resolves per-download settings: each instance wraps one task's own settings JSON, parsed from
 * the download's setting string, and every typed getter falls back to the process-wide global
 * config when the task object lacks the key or the key is listed in disabled_task_keys. Instances
 * are cached per task id in an LRU map whose own monitor guards the cache, and the volatile
 * lastConfig gives a lock-free shortcut for the most recent lookup. Boolean flags come from a
 * separate "bugfix" object, checked in the task first and then globally, each level with an
 * optional "default" entry. The global values are copied into static fields, so loadGlobal must
 * run again after the global config changes.
 */
package app.download.config;

import download.util.LruMap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProvider
{
    /**
     * The task JSON is used only when it has the key and the key is not disabled; otherwise the
     * whole global object is read. For example, with task {"a":2}, getDouble("b", 1) reads global
     * "b" and returns 1 if the global config lacks it too.
     */
    public double getDouble(String key, double def)
    {
        JSONObject start = this.json;
        if (start == null || !start.has(key) || isKeyDisabled(key))
        {
            start = getGlobalJson();
        }

        return start.optDouble(key, def);
    }

    /**
     * Keyed by task id; its monitor also serialises writes to lastConfig and rebinding of taskId.
     */
    private static final LruMap<Integer, ConfigProvider> configCache = new LruMap<>(16, 16);
    /**
     * Has a null json and null bugfix, so every getter on it reads only the global config;
     * returned whenever task settings are absent, unreadable or switched off.
     */
    private static final ConfigProvider EMPTY = new ConfigProvider(null);

    /**
     * Keys mapped to 1 here make every instance ignore its own value for that key.
     */
    private static JSONObject disabledTaskKeys;
    /**
     * When true, the factory methods return EMPTY, so only global settings apply.
     */
    private static boolean disableTaskSetting;
    private static JSONObject globalBugfix;
    private static Boolean globalBugfixDefault;
    /**
     * Volatile so the unlocked fast-path reads in ofJson and resolveConfig see the latest
     * instance.
     */
    private static volatile ConfigProvider lastConfig;
    /**
     * Null means the task's bugfix object has no "default", so lookup moves on to the global
     * level.
     */
    private final Boolean bugfixDefault;

    static
    {
        loadGlobal();
    }

    /**
     * "default" becomes a Boolean only when present, so getBooleanOr can tell "no default" apart
     * from "default off".
     */
    public static void loadGlobal()
    {
        JSONObject conf = DownloadComponentManager.getGlobalJsonConfig();
        disableTaskSetting = conf.optInt("disable_task_setting", 0) == 1;
        disabledTaskKeys = conf.optJSONObject("disabled_task_keys");
        JSONObject bugfix = conf.optJSONObject("bugfix");
        Boolean def = null;
        if (bugfix != null && bugfix.has("default"))
        {
            def = bugfix.optInt("default", 0) == 1;
        }
        globalBugfix = bugfix;
        globalBugfixDefault = def;
    }

    private final JSONObject json;
    private final JSONObject bugfix;
    /**
     * Not final: bind and resolveConfig set it after construction, and it stays 0 until then.
     */
    private int taskId;

    private ConfigProvider(JSONObject obj)
    {
        this.json = obj;
        JSONObject bugfix = null;
        Boolean def = null;
        // Disabling "bugfix" drops the task's whole bugfix object, so every flag for this instance
        // resolves globally.
        if (obj != null && !isKeyDisabled("bugfix"))
        {
            bugfix = obj.optJSONObject("bugfix");
            if (bugfix != null && bugfix.has("default") && !isKeyDisabled("default"))
            {
                def = bugfix.optInt("default", 0) == 1;
            }
        }
        this.bugfix = bugfix;
        this.bugfixDefault = def;
    }

    @NonNull
    public static JSONObject getGlobalJson()
    {
        return DownloadComponentManager.getGlobalJsonConfig();
    }

    /**
     * Clears the fast path too when it points at this task, so the next lookup reparses the
     * settings rather than reusing the dropped instance.
     */
    public static void remove(int taskId)
    {
        synchronized (configCache)
        {
            ConfigProvider last = lastConfig;
            if (last != null && last.taskId == taskId)
            {
                lastConfig = null;
            }
            configCache.remove(taskId);
        }
    }

    @NonNull
    public static ConfigProvider forDownload(DownloadInfo info)
    {
        // A null download is answered with EMPTY and nothing is cached.
        if (info == null)
        {
            return EMPTY;
        }
        return resolveConfig(info.getTaskId(), info);
    }

    public static void setGlobalBugfix(String key, boolean enabled)
    {
        try
        {
            // The object is created on first use; the next loadGlobal replaces it with the global
            // config's own "bugfix", discarding these entries.
            if (globalBugfix == null)
            {
                globalBugfix = new JSONObject();
            }
            // Stored as 1 or 0 to match the == 1 test in getBooleanOr.
            globalBugfix.put(key, enabled ? 1 : 0);
        } catch (JSONException e)
        {
            // ignore
        }
    }

    @NonNull
    public static ConfigProvider ofJson(JSONObject json)
    {
        // Matching is by identity, not content: passing the global object itself yields EMPTY.
        if (json == null || json == getGlobalJson() || disableTaskSetting)
        {
            return EMPTY;
        }
        ConfigProvider last = lastConfig;
        if (last != null && last.json == json)
        {
            return last;
        }

        synchronized (configCache)
        {
            for (ConfigProvider config : configCache.values())
            {
                if (config.json == json)
                {
                    lastConfig = config;
                    return config;
                }
            }
        }

        // A new instance is only remembered as lastConfig and is not put into the cache; bind does
        // that.
        return lastConfig = new ConfigProvider(json);
    }

    /**
     * Ties a settings object to a task id, reusing any instance that already wraps the same object
     * so later getConfig(tid) calls reach it.
     */
    public static void bind(int tid, JSONObject json)
    {
        if (json == null || json == getGlobalJson() || disableTaskSetting)
        {
            return;
        }
        synchronized (configCache)
        {
            ConfigProvider config = lastConfig;
            if (config != null && config.json == json)
            {
                // On this path lastConfig already holds the instance, so only its task id changes.
                config.taskId = tid;
            } else
            {
                config = null;
                for (ConfigProvider cp : configCache.values())
                {
                    if (cp.json != null && cp.json == json)
                    {
                        cp.taskId = tid;
                        config = cp;
                        break;
                    }
                }
                if (config == null)
                {
                    config = new ConfigProvider(json);
                    config.taskId = tid;
                }
                lastConfig = config;
            }

            configCache.put(tid, config);
        }
    }

    @NonNull
    public static ConfigProvider getConfig(int taskId)
    {
        return resolveConfig(taskId, null);
    }

    /**
     * Tries lastConfig, then the cache, then builds an instance: from the given info's setting
     * string, or through loadConfig when only the id is known. Even EMPTY results are cached, so a
     * task with no settings is not looked up again.
     */
    private static ConfigProvider resolveConfig(int taskId, DownloadInfo info)
    {
        ConfigProvider last = lastConfig;
        if (last != null && last.taskId == taskId)
        {
            return last;
        }

        ConfigProvider config;
        synchronized (configCache)
        {
            config = configCache.get(taskId);
        }
        if (config == null)
        {
            config = info == null ? loadConfig(taskId) : parseConfig(info);
            synchronized (configCache)
            {
                configCache.put(taskId, config);
            }
        }
        config.taskId = taskId;
        synchronized (configCache)
        {
            // lastConfig is updated only if the cache still maps this id to this instance, so an
            // instance removed meanwhile by remove does not come back as the fast path.
            if (configCache.get(taskId) == config)
            {
                lastConfig = config;
            }
        }
        return config;
    }

    @NonNull
    public static ConfigProvider getEmpty()
    {
        return EMPTY;
    }

    private static ConfigProvider loadConfig(int taskId)
    {
        if (disableTaskSetting)
        {
            return EMPTY;
        }
        // Without a context the dispatcher is not queried and EMPTY is returned.
        Context ctx = DownloadComponentManager.getContext();
        if (ctx != null)
        {
            DownloadInfo info = DownloadDispatcher.getInstance().getDownloadInfo(taskId);
            if (info != null)
            {
                return parseConfig(info);
            }
        }

        return EMPTY;
    }

    private static ConfigProvider parseConfig(DownloadInfo info)
    {
        if (disableTaskSetting)
        {
            return EMPTY;
        }
        // Any Throwable from malformed JSON is printed and swallowed; a null or empty setting
        // string also yields EMPTY.
        try
        {
            String source = info.getDownloadSetting();
            if (!TextUtils.isEmpty(source))
            {
                JSONObject con = new JSONObject(source);
                return new ConfigProvider(con);
            }
        } catch (Throwable err)
        {
            err.printStackTrace();
        }
        return EMPTY;
    }

    public static boolean isKeyDisabled(String key)
    {
        JSONObject keys = disabledTaskKeys;
        // Only an integer value of 1 counts as disabled.
        return keys != null && keys.optInt(key, 0) == 1;
    }

    public int getInt(String key, int def)
    {
        JSONObject start = this.json;
        if (start == null || !start.has(key) || isKeyDisabled(key))
        {
            start = getGlobalJson();
        }
        return start.optInt(key, def);
    }

    public int getIntOrZero(String key)
    {
        return getInt(key, 0);
    }

    public String getString(String key, String def)
    {
        JSONObject start = this.json;
        if (start == null || !start.has(key) || isKeyDisabled(key))
        {
            start = getGlobalJson();
        }
        return start.optString(key, def);
    }

    public String getStringOrEmpty(String key)
    {
        return getString(key, "");
    }

    public boolean getBoolean(String key)
    {
        return getBooleanOr(key, false);
    }

    /**
     * Order: task bugfix key, task default, global bugfix key, global default, then def; the
     * disabled-key check applies only to the task level. With task bugfix {"x":0} and global
     * {"x":1}, getBooleanOr("x", true) returns false; with task bugfix {"default":1} it returns
     * true without reading the global config.
     */
    public boolean getBooleanOr(String bugfixKey, boolean def)
    {
        if (this.bugfix != null && !isKeyDisabled(bugfixKey))
        {
            if (this.bugfix.has(bugfixKey))
            {
                return this.bugfix.optInt(bugfixKey, def ? 1 : 0) == 1;
            }
            if (this.bugfixDefault != null)
            {
                return this.bugfixDefault;
            }
        }
        if (globalBugfix != null)
        {
            if (globalBugfix.has(bugfixKey))
            {
                return globalBugfix.optInt(bugfixKey, def ? 1 : 0) == 1;
            }
            if (globalBugfixDefault != null)
            {
                return globalBugfixDefault;
            }
        }
        return def;
    }

    public JSONObject getJsonObject(String key)
    {
        JSONObject start = this.json;
        if (start == null || !start.has(key) || isKeyDisabled(key))
        {
            start = getGlobalJson();
        }
        // Returns null when the chosen object has no JSON object under the key.
        return start.optJSONObject(key);
    }

    public long getLong(String key, long def)
    {
        JSONObject start = this.json;
        if (start == null || !start.has(key) || isKeyDisabled(key))
        {
            start = getGlobalJson();
        }
        return start.optLong(key, def);
    }

    public JSONArray getJsonArray(String key)
    {
        JSONObject start = this.json;
        if (start == null || !start.has(key) || isKeyDisabled(key))
        {
            start = getGlobalJson();
        }
        return start.optJSONArray(key);
    }
}
