/*
 * Defines the common fields of a stored record (time, event index, session, user and A/B versions)
 * and the abstract hooks each subclass fills for JSON, cursor and ContentValues conversion. toJson
 * tags the object with the event name under "k_cls". fromJsonString uses that tag to look up a
 * template, copies it and fills the copy from the JSON. createTableSql builds a table named after
 * the event from the subclass's column list. toFullJson sets datetime from localTimeMs before
 * calling toDetailJson, so subclasses can include it there.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报数据基类
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseRecord implements Cloneable {
    /**
     * A single shared formatter with a fixed US locale, so digits and layout do not change with
     * the device language; it uses the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Defaults to the moment the record object is built; readJson and readCursor overwrite it with
     * the stored time.
     */
    public long localTimeMs = System.currentTimeMillis();
    public long teaEventIndex;
    public String sessionId;
    public String userUniqueId;
    public String abSdkVersion;
    public String abVersion;
    /**
     * Only toFullJson sets this, so it holds a value only during and after a toFullJson call.
     */
    String datetime;

    /**
     * Returns null on any exception, such as malformed JSON or a failed template lookup, after
     * logging it; the copy keeps the template itself unchanged.
     */
    public static BaseRecord fromJsonString(String record) {
        try {
            JSONObject json = new JSONObject(record);
            String className = json.optString("k_cls", "");
            // 按类型取出模板记录，复制后再填充数据
            return EventDatabase.RECORD_TEMPLATES.get(className).copy().readJson(json);
        } catch (Throwable t) {
            LogConfig.printError(t);
        }
        return null;
    }

    // 将毫秒时间格式化为字符串
    public static String formatTime(long timeMs) {
        return dateFormat.format(new Date(timeMs));
    }

    /**
     * 从 json 读取
     *
     * @param json 集合
     */
    protected abstract BaseRecord readJson(@NonNull JSONObject json);

    /**
     * 读数据库用
     *
     * @param cursor 集合
     */
    @NonNull
    public abstract BaseRecord readCursor(@NonNull Cursor cursor);

    /**
     * 写入 json
     *
     * @param json 目标 json
     */
    protected abstract void writeJson(@NonNull JSONObject json) throws JSONException;

    /**
     * 写数据库
     *
     * @param values 集合
     */
    protected abstract void fillContentValues(@NonNull ContentValues values);

    /**
     * 数据库表的列，列名与类型交替排列
     *
     * @return 列定义
     */
    protected abstract String[] getColumns();

    /**
     * @param recycledValues 可复用的集合，为空时新建
     * @return 填充好的集合
     */
    final ContentValues toContentValues(@Nullable ContentValues recycledValues) {
        // A reused collection is cleared first, so keys left from a previous record cannot leak
        // into this one's insert.
        ContentValues values;
        if (recycledValues == null) {
            values = new ContentValues();
        } else {
            values = recycledValues;
            values.clear();
        }
        fillContentValues(values);
        return values;
    }

    protected abstract JSONObject toDetailJson() throws JSONException;

    /**
     * Reads the columns as name/type pairs, two at a time, so the array needs an even length; for
     * example {"a","integer","b","varchar"} with event name "event" gives "create table if not
     * exists event(a integer,b varchar)", the trailing comma being deleted. Returns null when
     * getColumns returns null.
     */
    final String createTableSql() {
        String[] columns = getColumns();
        if (columns != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("create table if not exists ");
            sb.append(getEventName());
            sb.append("(");
            for (int i = 0; i < columns.length; i += 2) {
                sb.append(columns[i]);
                sb.append(" ");
                sb.append(columns[i + 1]);
                sb.append(",");
            }
            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");
            return sb.toString();
        }
        return null;
    }

    @NonNull
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // "k_cls" is written first because fromJsonString picks the record type from it; if
            // writeJson throws, the error is logged and the partly filled object is still
            // returned.
            json.put("k_cls", getEventName());
            writeJson(json);
        } catch (JSONException e) {
            LogConfig.printError(e);
        }
        return json;
    }

    @NonNull
    abstract String getEventName();

    @NonNull
    final JSONObject toFullJson() {
        JSONObject json = null;
        try {
            // datetime must be refreshed before toDetailJson runs, because subclasses copy it into
            // the detail object.
            datetime = formatTime(localTimeMs);
            json = toDetailJson();
        } catch (JSONException e) {
            LogConfig.printError(e);
        }
        return json;
    }

    public BaseRecord copy() {
        try {
            // Shallow copy: fields are shared, not duplicated. The class implements Cloneable, so
            // Object.clone does not throw here.
            return (BaseRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            LogConfig.printError(e);
            return null;
        }
    }

    @Override
    @NonNull
    public String toString() {
        // When release logging is off this falls back to Object's default. Otherwise, for example,
        // an EventRecord with session "ab12-cd" prints as "{event, EventRecord, tag, label, ab12,
        // time}". The class name is added because it differs from "event", and the session is cut
        // at its first dash.
        if (LogConfig.releaseEnabled) {
            String name = getEventName();
            if (!getClass().getSimpleName().equalsIgnoreCase(name)) {
                name += ", " + getClass().getSimpleName();
            }
            String sid;
            if (sessionId != null) {
                int index = sessionId.indexOf("-");
                sid = index >= 0 ? sessionId.substring(0, index) : sessionId;
            } else {
                sid = "-";
            }
            return "{" + name + ", " + getDetailString() + ", " + sid + ", " + localTimeMs + "}";
        }
        return super.toString();
    }

    protected String getDetailString() {
        return "sid:" + sessionId;
    }

    @Override
    public Object clone() {
        // Routes clone through copy so both give the same shallow copy.
        return copy();
    }
}
