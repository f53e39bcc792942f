/*
 * Plain holder for five nullable ad-setting strings, named like the AppSettings setters. toString
 * lists all five fields by name.
 */
package com.tools.photolab.effect.bean

class AdConfigInfo {
    var loadAdSwitch: String? = null
    var loadSplashNum: String? = null
    var loadBannerNum: String? = null
    var loadInsertNum: String? = null
    var loadRewarded: String? = null
    override fun toString(): String {
        return "AdConfigInfo(loadAdSwitch=$loadAdSwitch, loadSplashNum=$loadSplashNum, loadBannerNum=$loadBannerNum, loadInsertNum=$loadInsertNum, loadRewarded=$loadRewarded)"
    }
}
