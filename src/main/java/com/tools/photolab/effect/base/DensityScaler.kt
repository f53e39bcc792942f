/*
 * Rescales display metrics so the screen width always spans 360 density units, letting one layout
 * fit screens of different widths. The first call records the original density and scaled density,
 * and registers a listener that refreshes the scaled value after a font change. Every call then
 * writes the same density, scaled density and dpi into both the application's and the given
 * activity's metrics.
 */
package com.tools.photolab.effect.base

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * 以宽为基准来适配每个不同机型，实现一套布局
 */
object DensityScaler {
    private var baseDensity = 0f
    private var baseScaledDensity = 0f

    @JvmStatic
    fun adaptDensity(activity: Activity, application: Application) {
        val appDisplayMetrics = application.resources.displayMetrics
        // Zero means nothing has been recorded yet. The originals are captured once, before the
        // lines below overwrite the application metrics.
        if (baseDensity == 0f) {
            baseDensity = appDisplayMetrics.density
            baseScaledDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (newConfig.fontScale > 0) {
                        baseScaledDensity = application.getResources().displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {}
            })
        }
        // Example: a screen 1080 pixels wide gives density 3.0, and densityDpi becomes 160 × 3 =
        // 480.
        val density: Float = appDisplayMetrics.widthPixels / 360f
        // Keeps the user's font-scale ratio: an original scaledDensity of 3.3 over a density of
        // 3.0 is 1.1, so with a new density of 3.0 the scaledDensity is 3.3.
        val scaledDensity = baseScaledDensity / baseDensity * density
        val densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()

        //同时修改AppDisplayMetrics和ActivityDisplayMetrics，保证适配存在
        appDisplayMetrics.density = density
        appDisplayMetrics.scaledDensity = scaledDensity
        appDisplayMetrics.densityDpi = densityDpi
        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = density
        activityDisplayMetrics.scaledDensity = scaledDensity
        activityDisplayMetrics.densityDpi = densityDpi
    }
}
