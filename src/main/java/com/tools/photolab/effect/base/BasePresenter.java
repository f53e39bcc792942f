/*
 * Presenter contract: it gets its view on attach and releases resources on onDestroy.
 */
package com.tools.photolab.effect.base;

public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void onDestroy();
}
