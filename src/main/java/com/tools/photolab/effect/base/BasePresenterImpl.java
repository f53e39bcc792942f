/*
 * Default presenter. It holds its view and collects RxJava subscriptions in a CompositeDisposable,
 * and onDestroy clears the view and disposes every collected subscription.
 */
package com.tools.photolab.effect.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {
    private CompositeDisposable disposables;
    public T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    public void addDisposable(Disposable releasable) {
        // The container is created on the first add, so a presenter that never subscribes never
        // allocates one.
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(releasable);
    }

    @Override
    public void onDestroy() {
        this.view = null;
        if (this.disposables != null) {
            // clear disposes the current items but leaves the container usable for later adds.
            this.disposables.clear();
        }
    }
}
