/*
 * Request options whose chain calls return AppRequestOptions rather than RequestOptions, so option
 * chains built on them keep the subtype. Every override delegates to RequestOptions and casts the
 * result, except lock, which returns this directly; AppRequestManager converts the options it is
 * given into this type.
 */
package com.file.function.http;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the values set on the given options over this one's; e.g. a plain RequestOptions
        // from AppRequestManager is merged onto an empty AppRequestOptions here.
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // In Glide the copy starts unlocked and independent, so it can be changed even after this
        // one is locked.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    public AppRequestOptions lock() {
        // super.lock marks the options as locked, after which further changes throw unless
        // autoClone is set; returning this makes a cast unnecessary.
        super.lock();
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Accepts 0 to 1, a fraction of the target size.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed Option value; a later set with the same option overwrites it.
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions signature(@NonNull com.bumptech.glide.load.Key value) {
        return (AppRequestOptions) super.signature(value);
    }

    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, each later change is applied to a copy instead of throwing on the
        // locked object.
        return (AppRequestOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override(int width, int height) {
        // Width and height are in pixels.
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalCenterCrop() {
        // Optional: it is skipped silently for resource types that have no matching
        // transformation.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions centerCrop() {
        // Unlike optionalCenterCrop this transformation is required, so a resource type it cannot
        // handle makes the load fail.
        return (AppRequestOptions) super.centerCrop();
    }
}
