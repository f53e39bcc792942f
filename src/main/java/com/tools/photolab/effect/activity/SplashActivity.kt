/*
 * Runs the launch screen: a logo animation, then a consent dialog if consent is missing, then an
 * optional splash ad, and finally MainActivity. init asks the presenter to load ads, while setData
 * installs the crash handler and starts the animation. When the animation ends, it opens either
 * the dialog or initPresenter. Every path that ends the ad, or skips it, goes through
 * startMainActivity, which finishes this screen.
 */
package com.tools.photolab.effect.activity

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.tools.photolab.effect.base.AppSettings
import com.tools.photolab.effect.base.BaseView
import com.tools.photolab.effect.base.MyBaseActivity
import com.tools.photolab.effect.c.PrivacyDialog
import com.tools.photolab.effect.presenter.AdLoadPresenter
import com.tools.photolab.effect.utils.CrashHandler
import com.umeng.commonsdk.UMConfigure
import io.reactivex.plugins.RxJavaPlugins
import ads.sdk.pangolin.AdManager
import ads.sdk.core.AdSdk
import ads.sdk.core.listener.SplashAdListener
import photoeditor.shartine.mobile.R

class SplashActivity : MyBaseActivity<AdLoadPresenter>(), BaseView {
    override fun getView(): Int {
        return R.layout.activity_splash_screen
    }

    /**
     * Reached when the animation ends with consent already given, or from the dialog's agree
     * button.
     */
    private fun initPresenter() {
        if (null != presenter) presenter!!.release()
        showAd()
    }

    /**
     * Guards setupPermission so that its showAd call runs at most once.
     */
    private var isShowAd = false
    private var mPrivacyDialog: PrivacyDialog? = null

    override fun setPresenter() {
        if (presenter == null) presenter = AdLoadPresenter()
    }

    override fun init() {
        if (presenter != null) presenter!!.loadAds()
    }

    // Back and home keys are swallowed while the splash screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun setData() {
        // Installed first so that later uncaught exceptions on any thread go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        val animation = AnimationUtils.loadAnimation(this, R.anim.translate)
        findViewById<ImageView>(R.id.iv_logo).startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (!AppSettings.isPrivacyAgreed()) showPrivacyDialog() else initPresenter()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    fun requestError() {
        startMainActivity()
    }

    fun setupPermission(b: Boolean) {
        if (isShowAd) return
        isShowAd = true
        showAd()
    }

    private fun showAd() {
        AdSdk.init(this)
        // Both settings must equal "true" exactly, unlike the contains check in MainActivity.
        // Timeout, skip, error and dismiss each move on to MainActivity.
        if (AppSettings.getLoadAdSwitch() == "true" && AppSettings.getLoadSplashNum() == "true") AdManager.getInstance().showSplashAd(this, findViewById<TextView>(R.id.tv_skip), findViewById<RelativeLayout>(R.id.re_skip), findViewById<FrameLayout>(R.id.ad_container), 5, object : SplashAdListener {
            override fun onAdShow() {}
            override fun onAdTimeout() {
                LogUtils.e("showSplashAd onAdTimeout!")
                startMainActivity()
            }

            override fun onAdSkip() {
                LogUtils.e("showSplashAd onAdSkip!")
                startMainActivity()
            }

            override fun onAdError() {
                LogUtils.e("showSplashAd onAdError!")
                startMainActivity()
            }

            override fun onADDismissed() {
                LogUtils.e("showSplashAd onADDismissed!")
                startMainActivity()
            }

            override fun onAdClick() {}
        })
        else startMainActivity()
    }

    private fun showPrivacyDialog() {
        // The dialog is built once and reused. It can't be dismissed by an outside touch or the
        // back key, so only its two buttons close it.
        if (mPrivacyDialog == null) {
            mPrivacyDialog = PrivacyDialog(this)
            mPrivacyDialog?.setCanceledOnTouchOutside(false)
            mPrivacyDialog?.setCancelable(false)
        }
        mPrivacyDialog?.listener = object : PrivacyDialog.Listener {
            override fun agree() {
                mPrivacyDialog?.dismiss()
                AppSettings.getInstance().setPrivacyAgreed(true)
                initPresenter()
            }

            // Declining stores the refusal and finishes this screen, so the dialog appears again
            // on the next launch.
            override fun cancel() {
                mPrivacyDialog?.dismiss()
                AppSettings.getInstance().setPrivacyAgreed(false)
                this@SplashActivity.finish()
            }
        }
        mPrivacyDialog?.show()
    }

    private fun startMainActivity() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
        // Sends RxJava errors that have no subscriber to a log line instead of the default
        // uncaught-exception path.
        RxJavaPlugins.setErrorHandler { throwable -> Log.d("TAG", "throw =" + throwable.message) }
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // Finishing removes the splash from the back stack, so pressing back in MainActivity
        // doesn't return here.
        finish()
    }
}
