package com.tools.photolab.effect.presenter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tools.photolab.effect.base.BasePresenterImpl;
import com.tools.photolab.effect.base.BaseView;

import photoeditor.shartine.mobile.R;

/**
 * Shows or hides the refresh indicator of the fragment it is attached to. A change asked for before
 * the fragment is attached is applied on attach.
 */
public class VisibilityPresenter extends BasePresenterImpl<BaseView> {
    private boolean refreshing;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        applyRefreshing();
    }

    public void onVisibilityChanged(boolean visible) {
        refreshing = visible;
        applyRefreshing();
    }

    private void applyRefreshing() {
        if (!(view instanceof Fragment)) {
            return;
        }
        View root = ((Fragment) view).getView();
        SwipeRefreshLayout layout = root == null ? null : root.findViewById(R.id.swipe_refresh_layout);
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
    }
}
