package netkit.http.core.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one API request: each result goes to handleResult, an error to handleFailure with
 * its message.
 */
public abstract class BaseCallback<T> implements Observer<T> {

    protected abstract void handleResult(T result);

    protected abstract void handleFailure(String message);

    /**
     * Whether the caller counts a failed request as worth sending again. The callback cannot
     * resend the request itself; the answer is for the code that made it.
     */
    protected boolean shouldRetry() {
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T result) {
        handleResult(result);
    }

    @Override
    public void onError(Throwable e) {
        handleFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
