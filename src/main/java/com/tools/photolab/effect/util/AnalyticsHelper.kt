package com.tools.photolab.effect.util

import android.content.Context
import com.umeng.commonsdk.UMConfigure

object AnalyticsHelper {
    /** Starts the analytics service for the app. */
    fun init(context: Context) {
        UMConfigure.init(context.applicationContext, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
