package com.tools.photolab.effect.util

import android.content.Context

object AppVersionHelper {
    /** The versionName of the manifest, or "" when the package cannot be read. */
    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
