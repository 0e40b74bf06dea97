/*
 * Narrows the return types of Glide's request-builder chain, so each configuration call on an
 * AppRequestBuilder gives back an AppRequestBuilder and callers can keep chaining without casts.
 * Every override only passes its arguments to the superclass and casts the result; no option is
 * changed or added here. Instances come from AppRequestManager.as, which passes its Glide, itself
 * and its context into the package-private constructor.
 */
package com.file.function.http;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * TranscodeType is the resource type the request finally delivers, such as Bitmap or Drawable from
 * AppRequestManager.asBitmap and asDrawable.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * Package-private, so code outside this package gets builders only through AppRequestManager.
     */
    AppRequestBuilder(@NonNull Glide glide,
                      @NonNull RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass,
                      @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The cast relies on the superclass returning this builder or a copy of it; Glide accepts
        // a multiplier from 0 to 1, e.g. 0.5 loads at half the target width and height.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        // Sets a string model, such as a URL or file path, which Glide resolves only when the
        // request runs; the annotation allows null.
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> downsample(
            @NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer pointer) {
        // Resource id overload; the annotations mark the value as a drawable or raw resource id.
        return (AppRequestBuilder<TranscodeType>) super.load(pointer);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Overload for a model of any type, such as a Uri or File, that a registered loader can
        // handle.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decoded size in pixels instead of measuring the target view, e.g.
        // override(200, 100) decodes for a 200 by 100 box.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(id);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option,
                                                    @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key value) {
        return (AppRequestBuilder<TranscodeType>) super.signature(value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // Passing true keeps the result out of the in-memory cache; the disk cache is set
        // separately through diskCacheStrategy.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options, so later calls in the chain can
        // still override them.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Takes a Transformation of Bitmap, so it is meant for requests whose decoded data is a
        // bitmap.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> listener) {
        // Replaces any listener set before; passing null leaves the request with none.
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Returns a separate builder, so changing the copy leaves this builder's options as they
        // were.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
