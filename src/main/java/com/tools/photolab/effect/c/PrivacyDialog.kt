/*
 * Builds, at construction, an AlertDialog from the dialog_privacy layout. Its text shows the two
 * bracketed agreement titles as blue links that open the user agreement and the privacy policy
 * through PolicyNavigator. The cancel and agree buttons only forward to the optional listener, so
 * the buttons never close the dialog; closing is left to dismiss. show displays the dialog, widens
 * the window to 80% of screen width, and reapplies the stored outside-touch flag.
 */
package com.tools.photolab.effect.c

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tools.photolab.effect.base.MyBaseActivity
import com.tools.photolab.effect.util.PolicyNavigator
import photoeditor.shartine.mobile.R

class PrivacyDialog(val context: Context) {
    val activity: MyBaseActivity<*>
    private var alertDialog: AlertDialog? = null
    var listener: Listener? = null
    private var canceledOnTouchOutside = true

    init {
        // The cast throws ClassCastException unless context is a MyBaseActivity, so only such an
        // activity can create this dialog.
        activity = context as MyBaseActivity<*>
        initDialog()
    }

    private fun initDialog() {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvCancel = view.findViewById<View>(R.id.tv_btn_cancel)
        val tvAgree = view.findViewById<View>(R.id.tv_btn_agree)
        setPrivacyText(tvContent)
        // The listener is read at click time, so it may be assigned after construction.
        tvCancel.setOnClickListener { listener?.cancel() }
        tvAgree.setOnClickListener { listener?.agree() }
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun setPrivacyText(tvContent: TextView) {
        val text = "在使用本产品之前，请您阅读本产品相关的《用户协议》和《隐私政策》，点击“同意”表示您已经完全清楚并接受各条款。"
        val spannableStringBuilder  = SpannableStringBuilder()
        spannableStringBuilder.append(text)
        // Offsets are character indexes into text with an exclusive end: 19 to 25 covers 《用户协议》
        // and 26 to 32 covers 《隐私政策》, brackets included. Any change to the sentence needs new
        // offsets.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PolicyNavigator.showUserService(activity)
            }
        }, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PolicyNavigator.showPrivacyPolicy(activity)
            }
        }, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.text = spannableStringBuilder
        val colorSpan = ForegroundColorSpan(Color.parseColor("#0000FF"))
        val colorSpan1 = ForegroundColorSpan(Color.parseColor("#0000FF"))
        spannableStringBuilder.setSpan(colorSpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(colorSpan1, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the ClickableSpans respond to taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // Reassigns the builder so the view gets the color spans added after the first assignment.
        tvContent.text = spannableStringBuilder
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    fun setCancelable(flag: Boolean) {
        alertDialog?.setCancelable(flag)
    }

    /**
     * Stored so show can apply it again each time the dialog opens.
     */
    fun setCanceledOnTouchOutside(flag: Boolean) {
        canceledOnTouchOutside = flag
        alertDialog?.setCanceledOnTouchOutside(flag)
    }

    fun show() {
        alertDialog?.show()
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val params = alertDialog!!.window!!.attributes
        // Example: a screen 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = (width * 0.8).toInt()
        alertDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        alertDialog?.window?.setAttributes(params)
    }

    interface Listener {
        fun cancel()
        fun agree()
    }
}
