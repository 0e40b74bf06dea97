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
import com.bumptech.glide.load.Oooo00o.o0OO00O;
import com.bumptech.glide.load.Oooo0O0.OooO0Oo.OooOo;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions OooooOo(boolean flag) {
        return (AppRequestOptions) super.OooooOo(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions clone() {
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
    public AppRequestOptions OooO0o(@NonNull o0OO00O strategy) {
        return (AppRequestOptions) super.OooO0o(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions OooO0oO(@NonNull OooOo strategy) {
        return (AppRequestOptions) super.OooO0oO(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions Oooo0oo() {
        return (AppRequestOptions) super.Oooo0oo();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions Oooo0oO() {
        return (AppRequestOptions) super.Oooo0oO();
    }

    @NonNull
    @Override
    public AppRequestOptions Oooo0o0() {
        super.Oooo0o0();
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions Ooooo00(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.Ooooo00(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions OoooOo0(@NonNull com.bumptech.glide.load.OooOO0O_2 value) {
        return (AppRequestOptions) super.OoooOo0(value);
    }

    @NonNull
    @Override
    public AppRequestOptions OooO0O0() {
        return (AppRequestOptions) super.OooO0O0();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions OoooO0O(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.OoooO0O(resourceId);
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
    public AppRequestOptions Oooo0o() {
        return (AppRequestOptions) super.Oooo0o();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions OoooOoo(boolean flag) {
        return (AppRequestOptions) super.OoooOoo(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions OooO0OO() {
        return (AppRequestOptions) super.OooO0OO();
    }
}
