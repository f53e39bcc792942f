/*
 * Hosts three bottom-bar tabs as fragments inside fl_container and switches between them by hiding
 * the visible fragment and showing or adding the chosen one. init creates the fragments and shows
 * home. Clicks, switchTab and onResume all clear the bar, select one tab and call showFragment.
 * mBaseFragment records the visible fragment, and the back key depends on it: off the home tab it
 * returns home; on home it either shows a full-screen ad that finishes the activity or does the
 * normal back action.
 */
package com.tools.photolab.effect.activity

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.tools.photolab.effect.base.AppSettings
import com.tools.photolab.effect.base.BaseView
import com.tools.photolab.effect.base.MyBaseActivity
import com.tools.photolab.effect.bean.SoftUpdateBean
import com.tools.photolab.effect.fcm.HomeFragment
import com.tools.photolab.effect.fcm.MyFragment
import com.tools.photolab.effect.fcm.RestoreFragment
import com.tools.photolab.effect.presenter.IdlePresenter
import com.tools.photolab.effect.util.AdHelper
import com.tools.photolab.effect.util.AnalyticsHelper
import ads.sdk.pangolin.AdManager
import ads.sdk.core.listener.AdListener
import photoeditor.shartine.mobile.R

class MainActivity : MyBaseActivity<IdlePresenter>(), BaseView, View.OnClickListener {

    /**
     * Tab for onResume to apply: 0 is home, 1 is the My tab and -1 is none. Each branch that
     * applies a tab resets it to -1.
     */
    private var pendingTab = -1
    /**
     * Fragment now visible in fl_container. It is null only until the first showFragment call, and
     * after that hide() uses it as the fragment being replaced.
     */
    private var mBaseFragment: Fragment? = null
    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mMyFragment: MyFragment
    private lateinit var restoreFragment: RestoreFragment

    override fun getView(): Int {
        return R.layout.activity_main
    }

    override fun setPresenter() {
        if (presenter == null) presenter = IdlePresenter()
    }

    /**
     * The no-argument showFragment must run first, because it sets the lateinit fragment fields
     * that onClick and onResume read.
     */
    override fun init() {
        showFragment()
        findViewById<LinearLayout>(R.id.ll_tab_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_restore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_my).setOnClickListener(this)
    }

    override fun setData() {
        AnalyticsHelper.init(this)
    }

    override fun onResume() {
        super.onResume()
        when (pendingTab) {//首页页面导航
            0 -> {
                setContainerTab()
                setLayout(findViewById<LinearLayout>(R.id.ll_tab_home))
                showFragment(mHomeFragment)
                pendingTab = -1
            }
            1 -> {//我的页面导航
                setContainerTab()
                setLayout(findViewById<LinearLayout>(R.id.ll_tab_my))
                showFragment(mMyFragment)
                pendingTab = -1
            }
        }

    }

    /**
     * Applies tab 0 or 1 at once; any other value leaves the screen unchanged.
     */
    private fun switchTab(switchTab: Int) {
        pendingTab = switchTab
        when (switchTab) {
            0 -> {
                setContainerTab()
                setLayout(findViewById<LinearLayout>(R.id.ll_tab_home))
                showFragment(mHomeFragment)
                pendingTab = -1
            }
            1 -> {
                setContainerTab()
                setLayout(findViewById<LinearLayout>(R.id.ll_tab_my))
                showFragment(mMyFragment)
                pendingTab = -1
            }
            else -> {
            }

        }
    }

    override fun onClick(v: View) {
        // A tab click acts only when isAgainClick() returns true.
        if (isAgainClick()) {
            when (v.id) {
                R.id.ll_tab_home -> {
                    setContainerTab()
                    setLayout(v as LinearLayout)
                    showFragment(mHomeFragment)
                }
                R.id.ll_tab_my -> {
                    setContainerTab()
                    setLayout(v as LinearLayout)
                    showFragment(mMyFragment)
                }
                R.id.ll_tab_restore -> {
                    setContainerTab()
                    setLayout(v as LinearLayout)
                    showFragment(restoreFragment)
                }
                else -> {
                }
            }
        }
    }

    // Clears the selection state of every tab in the bottom bar
    private fun setContainerTab() {
        val ll_container_tab = findViewById<LinearLayout>(R.id.ll_container_tab)
        val count = ll_container_tab.childCount
        for (i in 0..count - 1) {
            val linearLayout = ll_container_tab.getChildAt(i)
            linearLayout.isSelected = false
        }
    }

    /**
     * Shows a full-screen ad and finishes the activity when the ad closes or reports an error, so
     * on the home tab the ad replaces the normal back action.
     */
    private fun showAd() {
        try {
            AdManager.getInstance().showFullScreenAd(this,2, object : AdListener {

                override fun onADClosed() {
                    // Close, click and show each store AdHelper.nextInterCount(), so one ad that
                    // is shown, clicked and closed writes the count three times.
                    AppSettings.getInstance().setBaiduInterCount(AdHelper.nextInterCount())
                    // finish() is posted to the UI thread so it runs there, whichever thread
                    // delivers the callback.
                    this@MainActivity.runOnUiThread {
                        finish()
                    }
                }

                override fun onAdClicked() {
                    AppSettings.getInstance().setBaiduInterCount(AdHelper.nextInterCount())
                }

                override fun onAdError() {
                    this@MainActivity.runOnUiThread {
                        finish()
                    }
                }

                override fun onAdShow() {
                    AppSettings.getInstance().setBaiduInterCount(AdHelper.nextInterCount())
                }
            }, true)
        } catch (e: Exception) {
            LogUtils.e("TAG", "showAd ->"+e.message)
        }
    }

    // Marks the given tab and all of its children as selected
    private fun setLayout(linearLayout: LinearLayout) {
        linearLayout.isSelected = true
        val count = linearLayout.childCount
        for (i in 0..count - 1) {
            val tmpLayout = linearLayout.getChildAt(i)
            tmpLayout.isSelected = true
        }
    }

    /**
     * Every back key-down is consumed. On home, the ad is shown only when both setting strings
     * contain "true" and AdHelper.shouldShowAd() returns true; otherwise onBackPressed() runs.
     * Other keys and key-up events go to the default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (mBaseFragment != mHomeFragment) {
                switchTab(0)
                true
            } else {
                if (AppSettings.getLoadAdSwitch()?.contains("true") == true && AppSettings.getLoadInsertNum()?.contains("true") == true && AdHelper.shouldShowAd()) {
                    showAd()
                } else {
                    onBackPressed()
                }
                true
            }
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * If the fragment is added and hidden, it is shown and the current one hidden; if it is added
     * and visible, nothing happens; if it is new and nothing is shown, it is just added; otherwise
     * it is added and the current one hidden. Example: with home visible, tapping My adds My and
     * hides home, and tapping home again shows home and hides My.
     */
    private fun showFragment(baseFragment: Fragment) {
        if (baseFragment.isAdded) {
            // commitAllowingStateLoss lets the switch go through even after the state is saved,
            // rather than throwing, but the change may be lost on restore.
            if (baseFragment.isHidden) supportFragmentManager.beginTransaction().show(baseFragment).hide(mBaseFragment!!).commitAllowingStateLoss()
        } else if (mBaseFragment == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, baseFragment).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, baseFragment).hide(mBaseFragment!!).commitAllowingStateLoss()
        }
        mBaseFragment = baseFragment
    }

    /**
     * Creates all three fragments but adds only home; the others are added the first time they are
     * selected.
     */
    private fun showFragment() {
        mHomeFragment = HomeFragment.newInstance()
        mMyFragment = MyFragment.newInstance()
        restoreFragment = RestoreFragment.newInstance()
        findViewById<LinearLayout>(R.id.ll_tab_home).setSelected(true)
        setLayout(findViewById<LinearLayout>(R.id.ll_tab_home))
        showFragment(mHomeFragment)
    }

    fun mainView(bean: SoftUpdateBean) {}

}
