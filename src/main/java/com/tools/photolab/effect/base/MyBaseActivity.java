/*
 * Base activity with a fixed onCreate order. It removes the title bar and adapts density, sets the
 * layout from getView, and registers with ActivityTracker. It then creates and attaches the
 * presenter, builds a loading dialog, and calls init followed by setData. onDestroy releases and
 * clears the presenter and then unregisters the activity. onPause and onResume report to
 * MobclickAgent analytics.
 */
package com.tools.photolab.effect.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class MyBaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {
    public QMUITipDialog mQMUITipDialog;
    public T presenter;
    public long timestamp = 0;

    /**
     * The dialog is only stored in mQMUITipDialog here and is never shown, so subclasses must show
     * it themselves.
     */
    private void initQMUITipDialog() {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        this.mQMUITipDialog = builder.create(false);
    }

    /**
     * The same 300 ms guard as the fragment base: timestamp moves only when a click is accepted.
     */
    public boolean isAgainClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.timestamp < 300) {
            return false;
        }
        this.timestamp = currentTimeMillis;
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // This runs before the layout is set, so it takes effect before the views are inflated.
        DensityScaler.adaptDensity(this, getApplication());
        setContentView(getView());
        ActivityTracker.Companion.getInstance().registerActivity(this);
        // The presenter is attached before init and setData, so both hooks can use it.
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initQMUITipDialog();
        init();
        setData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            // The reference is cleared after the presenter's own onDestroy so that it is not used
            // again.
            this.presenter = null;
        }
        super.onDestroy();
        ActivityTracker.Companion.getInstance().unregisterActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Returns the layout resource id that onCreate passes to setContentView.
     */
    public abstract int getView();

    public abstract void init();

    /**
     * Called last in onCreate, after init.
     */
    public abstract void setData();
}
