/*
 * Extends BaseView with camera and gallery callbacks, each given a permission flag and a request
 * code.
 */
package com.tools.photolab.effect.b

import com.tools.photolab.effect.base.BaseView

interface ProgressCallback : BaseView {
    fun openCamera(granted: Boolean, requestCode: Int)

    fun openGallery(granted: Boolean, requestCode: Int)
}
