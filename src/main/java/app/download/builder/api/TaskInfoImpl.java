/*
 * Deprecated PackageInfo2 holding a download's url, title, cookie, referer, directory, file name,
 * mime type, etag, extra object and resumable and finished flags. Values come from a Builder
 * copied once in the private constructor, and the getters return those copies. Version, priority,
 * both JSON getters and the event settings return fixed values instead.
 */
package app.download.builder.api;

import org.json.JSONObject;

@Deprecated
public class TaskInfoImpl implements PackageInfo2 {

    /**
     * Leaves every field at its Java default, null for strings and false for flags, so each getter
     * reports empty.
     */
    public TaskInfoImpl() {
    }

    /**
     * Copies values from the builder at construction, so later changes to the builder do not reach
     * this instance.
     */
    private TaskInfoImpl(Builder builder) {
        String tag = builder.tag;
        this.url =builder.url;
        String label = builder.label;
        String path = builder.path;
        this.title = builder.title;
        String note = builder.note;
        this.cookie = builder.cookie;
        boolean cached = builder.cached;
        this.finished = builder.finished;
        boolean shared = builder.shared;
        this.referer = builder.referer;
        this.resumable = builder.resumable;
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.mimeType = builder.mimeType;
        this.etag = builder.etag;
        this.extra = builder.extra;


    }
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return null;
    }

    /**
     * Stores nothing; getVersion keeps returning null whatever is passed here.
     */
    public void setPackageName(String package2){

    }
    public String getMimeType() {
        return mimeType;
    }

    public String getEtag() {
        return etag;
    }

    public String getCookie() {
        return cookie;
    }

    public String getReferer() {
        return referer;
    }

    public String getDirectory() {
        return directory;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
    public int getPriority() {
        return 0;
    }

    /**
     * Stores nothing, so getPriority stays 0.
     */
    public void setPriority(int priority) {

    }
    /**
     * Returned as the same untyped object the builder held; callers must cast it themselves.
     */
    public Object getExtra() {
        return extra;
    }

    public boolean isResumable() {
        return resumable;
    }

    public boolean isFinished() {
        return finished;
    }

    public JSONObject getJson() {
        return null;
    }

    public JSONObject getExtraJson() {
        return null;
    }

    private String url;
    private String title;
    private String cookie;
    private String referer;
    private String directory;
    private String fileName;
    private String mimeType;
    private String etag;
    private Object extra;
    private boolean resumable;
    private boolean finished;

    /**
     * Each build() call makes a new TaskInfoImpl from the builder's current values, so one builder
     * can produce several instances.
     */
    public static final class Builder {
        private String title;
        private String url;
        private String etag;
        private String cookie;
        private String referer;
        private String directory;
        private String path;
        private String label;
        private String fileName;
        private String mimeType;
        private String tag;
        private String note;
        private Object extra;
        private boolean resumable;
        private boolean finished;
        private boolean shared;
        private boolean cached;
        public TaskInfoImpl build() {
            return new TaskInfoImpl(this);
        }
    }

    /**
     * The default event config: no event tag or refer, no v3 events, the new download flow (0).
     */
    @Override
    public String getEventTag() {
        return null;
    }

    @Override
    public String getEventRefer() {
        return null;
    }

    @Override
    public boolean isV3Event() {
        return false;
    }

    @Override
    public int getFlowType() {
        return 0;
    }
}
