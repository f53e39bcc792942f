package com.tools.photolab.effect.base;

import reactive.core.disposal.Releasable;
import reactive.core.disposal.ReleasableGroup;

public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {
    /**
     * Created lazily on the first addDisposable call. It stays null if nothing is ever added.
     */
    private ReleasableGroup disposables;
    public T view;

    @Override // com.tools.photolab.effect.base.BasePresenter
    public void attachView(T view) {
        this.view = view;
    }

    public void addDisposable(Releasable releasable) {
        if (this.disposables == null) {
            this.disposables = new ReleasableGroup();
        }
        this.disposables.add(releasable);
    }

    @Override // com.tools.photolab.effect.base.BasePresenter
    public void onDestroy() {
        // view is null from here on, so any late callback must check it before use.
        this.view = null;
        ReleasableGroup group = this.disposables;
        if (group != null) {
            group.clear();
        }
    }
}
