/*
 * Describes one update package: its name, version, download and patch URLs, checksum, signature,
 * app id and install path, built once through UpdatePackageBuilder. It also serves PackageInfo2,
 * whose event getters reuse fields: getEventTag returns packageName, getEventRefer returns
 * installPath and isV3Event returns forced. After build, only installPath and versionCode can
 * change, and changing installPath also changes getEventRefer.
 */
package app.update.sdk.handler.api.model;

import app.download.builder.api.PackageInfo2;

import org.json.JSONObject;

public class UpdatePackage implements PackageInfo2 {
    private String packageName;
    private String versionName;
    private String downloadUrl;
    private String md5;
    private String fileName;
    private String patchUrl;
    private String signature;
    private String appId;
    /**
     * Marked transient, so Java serialization, and any serializer that honours the keyword, leaves
     * it out; a copy made that way has a null payload.
     */
    private transient Object payload;

    private int versionCode;
    private boolean patched;
    private boolean forced;

    private String installPath;

    /**
     * No builder method sets manifest or extras, so getManifest and getExtras return null for any
     * built package.
     */
    private JSONObject manifest;
    private JSONObject extras;

    /**
     * Copies each builder value once. payload, manifest and extras are shared by reference rather
     * than cloned, and builder calls made after build do not reach this package.
     */
    private UpdatePackage(UpdatePackageBuilder builder) {
        this.packageName = builder.packageName;
        this.versionName = builder.versionName;
        this.downloadUrl = builder.downloadUrl;
        this.md5 = builder.md5;
        this.fileName = builder.fileName;
        this.patchUrl = builder.patchUrl;
        this.signature = builder.signature;
        this.appId = builder.appId;
        this.payload = builder.payload;
        this.versionCode = builder.versionCode;
        this.patched = builder.patched;
        this.forced = builder.forced;
        this.installPath = builder.installPath;
        this.manifest = builder.manifest;
        this.extras = builder.extras;
    }

    public String getInstallPath() {
        return installPath;
    }

    /**
     * Also changes getEventRefer, which returns this same field.
     */
    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    /**
     * Overrides the value given to withVersionCode, which defaults to 0.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getAppId() {
        return appId;
    }

    public Object getPayload() {
        return payload;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * True unless withPatched(false) was called, because the builder starts this flag at true.
     */
    public boolean isPatched() {
        return patched;
    }

    public boolean isForced() {
        return forced;
    }

    public JSONObject getManifest() {
        return manifest;
    }

    public JSONObject getExtras() {
        return extras;
    }

    /**
     * Each with-method sets one field and returns this for chaining. build may run repeatedly, and
     * each call gives a new package from the current values.
     */
    public static final class UpdatePackageBuilder {
        private String packageName;
        private String versionName;
        /**
         * No builder method sets downloadUrl, so getDownloadUrl returns null for any built
         * package.
         */
        private String downloadUrl;
        private String md5;
        private String fileName;
        private String patchUrl;
        private String signature;
        private String appId;
        private Object payload;
        private int versionCode;
        private boolean patched = true;
        /**
         * Starts at false, so isForced and isV3Event are both false unless withForced(true) is
         * called.
         */
        private boolean forced = false;

        private String installPath;

        private JSONObject manifest;
        private JSONObject extras;

        public UpdatePackageBuilder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public UpdatePackageBuilder withVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public UpdatePackageBuilder withMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public UpdatePackageBuilder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public UpdatePackageBuilder withPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
            return this;
        }

        public UpdatePackageBuilder withSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public UpdatePackageBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public UpdatePackage build() {
            return new UpdatePackage(this);
        }

        public UpdatePackageBuilder withVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public UpdatePackageBuilder withPatched(boolean patched) {
            this.patched = patched;
            return this;
        }

        /**
         * Sets the one field that both isForced and isV3Event return.
         */
        public UpdatePackageBuilder withForced(boolean forcedUpdate) {
            this.forced = forcedUpdate;
            return this;
        }

        public UpdatePackageBuilder withInstallPath(String installPath) {
            this.installPath = installPath;
            return this;
        }

        @Deprecated
        public UpdatePackageBuilder withLegacyName(String fileName) {
            return this;
        }

        @Deprecated
        public UpdatePackageBuilder withLegacyFlag(boolean patchLegacy) {
            return this;
        }
    }

    /*
     * The event config's names, each reading the field that DownloadInfoImpl.toAdEvent writes that
     * value into.
     */
    @Override
    public String getEventTag() {
        return packageName;
    }

    @Override
    public String getEventRefer() {
        return installPath;
    }

    @Override
    public boolean isV3Event() {
        return forced;
    }

    /**
     * A package carries no flow type, so it takes the new download flow (0).
     */
    @Override
    public int getFlowType() {
        return 0;
    }
}
