package com.owen.player.source.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Used with compose on a rule request: the request runs on the IO scheduler and its result is
 * delivered on the main thread.
 */
public class RuleResultMapper {
    public static <T> ObservableSource<T> transform(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
