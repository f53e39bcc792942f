/*
 * Confirmation dialog built at construction from the dialog_recover layout. The message always
 * comes from content, while each button label replaces the layout's text only when its string is
 * non-empty. Button taps only call the optional listener's onConfirm or cancel and leave closing
 * to dismiss. show displays the dialog, widens its window to 80% of screen width, and reapplies
 * the stored outside-touch flag.
 */
package com.tools.photolab.effect.c

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import photoeditor.shartine.mobile.R

class RecoverDialog(
        val context: Context,
        private val content: String,
        private val cancelStr: String,
        private val agreeStr: String
) {
    private var alertDialog: AlertDialog? = null
    private lateinit var tvContent: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvAgree: TextView
    var listener: Listener? = null
    /**
     * Defaults to true. It is kept so show can reapply it after the dialog is shown.
     */
    private var canceledOnTouchOutside = true

    init {
        initDialog()
    }

    private fun initDialog() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recover, null)
        tvContent = view.findViewById(R.id.tv_dialog_content)
        tvCancel = view.findViewById(R.id.tv_btn_cancel)
        tvAgree = view.findViewById(R.id.tv_btn_agree)
        tvContent.text = content
        // An empty cancelStr or agreeStr keeps whatever label the layout already defines.
        if (!TextUtils.isEmpty(cancelStr))
            tvCancel.text = cancelStr
        if (!TextUtils.isEmpty(agreeStr))
            tvAgree.text = agreeStr
        // The listener is looked up when tapped, so it can be set after construction.
        tvAgree.setOnClickListener { listener?.onConfirm() }
        tvCancel.setOnClickListener { listener?.cancel() }
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    fun setCanceledOnTouchOutside(flag: Boolean) {
        canceledOnTouchOutside = flag
        alertDialog?.setCanceledOnTouchOutside(flag)
    }

    fun show() {
        alertDialog?.show()
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val params = alertDialog!!.window!!.attributes
        // Example: a screen 720 pixels wide gives a dialog 576 pixels wide.
        params.width = (width * 0.8).toInt()
        alertDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        alertDialog?.window?.attributes = params
    }

    interface Listener {
        fun onConfirm()
        fun cancel()
    }
}
