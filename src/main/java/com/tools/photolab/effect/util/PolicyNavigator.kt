/*
 * Each public call looks up a localized title and passes it, together with a file URL into the
 * app's assets, to open. open then starts WebViewActivity from the caller's activity.
 */
package com.tools.photolab.effect.util

import android.app.Activity
import android.content.Intent
import com.tools.photolab.effect.activity.WebViewActivity
import photoeditor.shartine.mobile.R

/**
 * Opens the user agreement and the privacy policy, two pages shipped in the assets, in
 * WebViewActivity.
 */
object PolicyNavigator {
    const val USER_SERVICE_URL = "file:///android_asset/user_agreement.html"
    const val PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html"

    fun showUserService(activity: Activity) {
        open(activity, activity.getString(R.string.user_service), USER_SERVICE_URL)
    }

    fun showPrivacyPolicy(activity: Activity) {
        open(activity, activity.getString(R.string.privacy_policy), PRIVACY_POLICY_URL)
    }

    private fun open(activity: Activity, title: String, link: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        // The title and link travel as string extras under these literal keys, so the started
        // screen has to read them by the same names.
        intent.putExtra("key_title", title)
        intent.putExtra("key_link", link)
        activity.startActivity(intent)
    }
}
