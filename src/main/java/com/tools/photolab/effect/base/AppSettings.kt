/*
 * Reads and writes app flags and ad settings in MMKV's default store, each under a fixed string
 * key. Setters are instance methods that return the same object, so calls can chain off
 * getInstance(). The getters live in the companion and need no instance. Reading a key that was
 * never written returns its default: false for the privacy flag, 0 for the two counters, and the
 * text "true" for the ad strings.
 */
package com.tools.photolab.effect.base

import com.tencent.mmkv.MMKV

class AppSettings {
    fun setPrivacyAgreed(isAgreed :Boolean) {
        MMKV.defaultMMKV().encode("is_agree_privacy", isAgreed)
    }

    /**
     * Returns this so setters chain, e.g.
     * getInstance().setBaiduInterCount(2).setInsertDeleteButton(1) writes both keys.
     */
    public fun setBaiduInterCount( num: Int): AppSettings {
        MMKV.defaultMMKV().encode("insert_baidu_inter", num)
        return this
    }

    public fun setInsertDeleteButton( num: Int): AppSettings {
        MMKV.defaultMMKV().encode("insert_delete_button", num)
        return this
    }

    public fun setLoadAdSwitch(loadAdSwitch: String?): AppSettings {
        MMKV.defaultMMKV().encode("loadAdSwitch", loadAdSwitch)
        return this
    }

    public fun setLoadSplashNum(loadSplashNum: String?): AppSettings {
        MMKV.defaultMMKV().encode("loadSplashNum", loadSplashNum)
        return this
    }

    public fun setLoadBannerNum(loadBannerNum: String?): AppSettings {
        MMKV.defaultMMKV().encode("loadBannerNum", loadBannerNum)
        return this
    }

    public fun setLoadInsertNum(loadInsertNum: String?): AppSettings {
        MMKV.defaultMMKV().encode("loadInsertNum", loadInsertNum)
        return this
    }

    public fun setLoadRewarded(loadRewarded: String?): AppSettings {
        MMKV.defaultMMKV().encode("loadRewarded", loadRewarded)
        return this
    }

    companion object {
        private  var instance: AppSettings ? = null
        @Synchronized
        fun getInstance(): AppSettings {
            return ensureInstance()!!
        }


        /**
         * Double-checked creation: the lock is taken only while instance is still null.
         */
        private fun ensureInstance(): AppSettings? {
            if (instance == null) {
                synchronized(AppSettings::class.java) {
                    if (instance == null) {
                        instance = AppSettings()
                    }
                }
            }
            return instance
        }
        public fun isPrivacyAgreed(): Boolean {
           return  MMKV.defaultMMKV().decodeBool("is_agree_privacy", false)
        }

        public fun getBaiduInterCount(): Int {
            return MMKV.defaultMMKV().decodeInt("insert_baidu_inter",0)
        }

        public fun getInsertDeleteButton(): Int {
            return MMKV.defaultMMKV().decodeInt("insert_delete_button",0)
        }

        public fun getLoadAdSwitch(): String? {
            // The default is the string "true", not a Boolean, so callers get text back even
            // before any value is stored.
            return MMKV.defaultMMKV().decodeString("loadAdSwitch","true")
        }

        public fun getLoadSplashNum(): String? {
            return MMKV.defaultMMKV().decodeString("loadSplashNum","true")
        }

        public fun getLoadInsertNum(): String? {
            return MMKV.defaultMMKV().decodeString("loadInsertNum","true")
        }
    }
}
