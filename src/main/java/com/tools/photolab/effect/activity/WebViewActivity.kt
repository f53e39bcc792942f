/*
 * Shows a web page inside the app. init reads a title and a link from the intent extras and sets
 * up the navigation bar. setData then loads the link into a WebView with JavaScript on, and the
 * loading mask is hidden when the page finishes.
 */
package com.tools.photolab.effect.activity

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tools.photolab.effect.base.BasePresenter
import com.tools.photolab.effect.base.MyBaseActivity
import photoeditor.shartine.mobile.R

class WebViewActivity : MyBaseActivity<BasePresenter<*>>() {
    private lateinit var path: String
    private lateinit var title: String
    private lateinit var rlMask: RelativeLayout

    override fun getView(): Int {
        return R.layout.acty_common_webview
    }

    override fun setPresenter() {

    }

    override fun init() {
        // The intent must carry String extras under key_title and key_link; a missing bundle or a
        // value of another type throws here.
        val bundle = intent.getExtras()!!
        title = bundle.get("key_title") as String
        path = bundle.get("key_link") as String
        rlMask = findViewById<RelativeLayout>(R.id.rl_mask_how_to)
        findViewById<TextView>(R.id.tv_navigation_bar_center).setText(title)
        findViewById<ImageView>(R.id.iv_navigation_bar_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    override fun setData() {
        loadUrl()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl() {
        // Reads path and rlMask, so init must already have run.
        val wvHowTo = findViewById<WebView>(R.id.wv_how_to)
        if (wvHowTo != null) {
            val settings = wvHowTo.settings
            settings.setJavaScriptEnabled(true)
            wvHowTo.setWebChromeClient(WebChromeClient())
            wvHowTo.setWebViewClient(object : WebViewClient() {
                // Hides the loading mask once the page has finished loading
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // GONE also frees the space the mask took in the layout.
                    rlMask.setVisibility(View.GONE)
                }

                // Loading the link in this same WebView and returning true keeps navigation inside
                // the app instead of passing links to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
            })
            Log.w("WebViewLog", "path =" + path)
            wvHowTo.loadUrl(path)
        }
    }
}
