/*
 * Builds a settings-style screen that shows the app version and turns taps on five rows into
 * actions. The actions are a chat deep link when a particular package is installed, privacy and
 * user-service pages through PolicyNavigator, an up-to-date toast, and a text share chooser.
 * onCreateView inflates the layout and wires every row to this fragment's onClick, which acts only
 * when super.isAgainClick() returns true. The presenter is created lazily in setPresenter, and
 * initViews() tells it the visibility is false.
 */
package com.tools.photolab.effect.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tools.photolab.effect.MainApplication
import com.tools.photolab.effect.base.BaseFragment
import com.tools.photolab.effect.base.BaseView
import com.tools.photolab.effect.presenter.VisibilityPresenter
import com.tools.photolab.effect.util.AppVersionHelper
import com.tools.photolab.effect.util.PolicyNavigator
import photoeditor.shartine.mobile.R

class MyFragment : BaseFragment<VisibilityPresenter>(), BaseView, View.OnClickListener {

    private lateinit var tvVersion: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    companion object {
        /**
         * Walks every installed package and returns true at the first whose name matches the
         * target, or false when none matches or the list is empty.
         */
        fun isQqInstalled(context: Context): Boolean {
            context.packageManager.getInstalledPackages(0).forEach {
                if (it.packageName == "com.tencent.mobileqq") {
                    return true
                }
            }
            return false
        }

        /**
         * Gives the fragment an empty arguments Bundle; nothing is put in it.
         */
        fun newInstance(): MyFragment {
            return MyFragment().apply {
                arguments = Bundle()
            }
        }
    }

    val viewId: Int
        get() = R.layout.fragment_retrieve

    /**
     * Reads swipeRefreshLayout, which is assigned only in initViews(view) during onCreateView, so
     * this must run after the view is inflated or the lateinit access throws. The refresh listener
     * does nothing.
     */
    override fun initViews() {
        swipeRefreshLayout.setOnRefreshListener { }
        presenter?.onVisibilityChanged(false)
    }

    private fun initViews(view: View) {
        tvVersion = view.findViewById(R.id.tv_version)
        // Prefixes a fixed label to the version name that AppVersionHelper reads from the
        // application context.
        tvVersion.text =
            "版本号: " + AppVersionHelper.getVersionName(MainApplication.context)
        view.findViewById<View>(R.id.ll_item_user_service).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_item_yinsi).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_item_bbgx).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_item_kefu).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_item_user_share).setOnClickListener(this)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
    }

    override fun onClick(view: View) {
        // Taps are ignored unless the base class's isAgainClick() returns true, and ids not listed
        // fall through the when with no effect.
        if (super.isAgainClick()) {
            when (view.id) {
                R.id.ll_item_kefu -> {
                    requireContext().also {
                        // Starts the chat deep link only when the package check passes; otherwise
                        // it shows a short toast, so no activity is launched without the handler
                        // app.
                        if (isQqInstalled(it)) {
                            startActivity(Intent(android.content.Intent.ACTION_VIEW,android.net.Uri
                                        .parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890&version=1")))
                        } else {
                            Toast.makeText(context, "请安装QQ客户端!", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                R.id.ll_item_yinsi -> {
                    PolicyNavigator.showPrivacyPolicy(requireActivity())
                }
                R.id.ll_item_user_service -> {
                    PolicyNavigator.showUserService(requireActivity())
                }
                R.id.ll_item_bbgx -> {
                    Toast.makeText(
                        context,
                        "目前已是最新版本。",
                        Toast.LENGTH_LONG
                    ).show()
                }
                R.id.ll_item_user_share -> {
                    shareApp()
                }
            }
        }
    }

    /**
     * Sends a fixed plain-text message and link through a system chooser titled share.
     */
    private fun shareApp() {
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(
            android.content.Intent.EXTRA_TEXT,
            "我发现一个超好用的免费软件，你也来试试吧！\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.example.photoeditor"
        )
        startActivity(android.content.Intent.createChooser(intent, "share"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout without attaching it to the container and wires the views at once,
        // so the lateinit fields are set before the view is returned.
        return inflater.inflate(viewId, container, false).also {
            initViews(it)
        }
    }

    /**
     * Creates the presenter once; later calls keep the existing instance.
     */
    override fun setPresenter() {
        if (presenter == null) {
            presenter = VisibilityPresenter()
        }
    }
}
