/*
 * Base for fragments that have a presenter. In onViewCreated, the subclass first assigns presenter
 * through setPresenter and then builds its views in initViews, and only after that is the
 * presenter attached. onDestroyView tells the presenter to release its resources, and onDetach
 * then drops the reference. The class also has a 300 ms double-click guard and shortcuts for
 * starting activities.
 */
package com.tools.photolab.effect.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    public T presenter;
    public long lastClickTime = 0;

    private void showLoadingDialog() {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        builder.create(false);
    }

    /**
     * Returns true only when at least 300 ms have passed since the last accepted click, and
     * records the time only then. For example, taps at 1000 and 1200 ms give true and then false,
     * and a tap at 1350 ms gives true again.
     */
    public boolean isAgainClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime < 300) {
            return false;
        }
        this.lastClickTime = currentTimeMillis;
        return true;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.presenter != null) {
            this.presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // setPresenter must run before the null check below. Otherwise the presenter would never
        // be attached.
        setPresenter();
        initViews();
        if (presenter != null) {
            presenter.attachView(this);
        }
        showLoadingDialog();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * If the bundle is null, the activity is started with no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Called from onViewCreated before the presenter is attached to this view.
     */
    public abstract void initViews();
}
