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
import com.bumptech.glide.load.Oooo00o.o0OO00O;
import com.bumptech.glide.load.Oooo0O0.OooO0Oo.OooOo;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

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
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> OooO0oO(
            @NonNull OooOo strategy) {
        return (AppRequestBuilder<TranscodeType>) super.OooO0oO(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer pointer) {
        return (AppRequestBuilder<TranscodeType>) super.load(pointer);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> o0ooOO0(@Nullable Object model) {
        super.o0ooOO0(model);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Oooo0oO() {
        return (AppRequestBuilder<TranscodeType>) super.Oooo0oO();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Oooo0o() {
        return (AppRequestBuilder<TranscodeType>) super.Oooo0o();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Oooo0oo() {
        return (AppRequestBuilder<TranscodeType>) super.Oooo0oo();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> OoooO0O(@DrawableRes int id) {
        return (AppRequestBuilder<TranscodeType>) super.OoooO0O(id);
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
    public AppRequestBuilder<TranscodeType> OoooOo0(@NonNull com.bumptech.glide.load.OooOO0O_2 value) {
        return (AppRequestBuilder<TranscodeType>) super.OoooOo0(value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> OoooOoo(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.OoooOoo(flag);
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
    public AppRequestBuilder<TranscodeType> OooooOo(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.OooooOo(flag);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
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
    public AppRequestBuilder<TranscodeType> OooO0o(@NonNull o0OO00O strategy) {
        return (AppRequestBuilder<TranscodeType>) super.OooO0o(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Ooooo00(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.Ooooo00(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Oooooo0(
            @Nullable RequestListener<TranscodeType> listener) {
        super.Oooooo0(listener);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
