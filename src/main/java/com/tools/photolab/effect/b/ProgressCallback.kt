package com.tools.photolab.effect.b

import com.tools.photolab.effect.base.BaseView

/**
 * Extends BaseView, so implementers must also provide BaseView's members.
 */
interface ProgressCallback : BaseView {
    fun onProgressChanged(isResultUri: Boolean, value: Int)

    fun onStateChanged(isResultUri: Boolean, state: Int)
}
