package com.android.youtao.cachito.ext

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/** Minimum time between two accepted clicks of one view. */
private const val DEBOUNCE_INTERVAL_MS = 500L

/**
 * Click listener that ignores clicks arriving within [DEBOUNCE_INTERVAL_MS] of the last accepted one.
 */
fun View.setOnDebouncedClick(action: (View) -> Unit) {
    var lastClickTime = -DEBOUNCE_INTERVAL_MS
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= DEBOUNCE_INTERVAL_MS) {
            lastClickTime = now
            action(view)
        }
    }
}

/** Shows the shared DialogX wait dialog with [msg]. */
fun showLoading(msg: String = App.appContext.getString(R.string.common_loading)) {
    WaitDialog.show(msg)
}

/** Shows the wait dialog over [context] when it is an activity, with the default text. */
fun showLoading(context: Context) {
    val msg = context.getString(R.string.common_loading)
    if (context is Activity) {
        WaitDialog.show(context, msg)
    } else {
        WaitDialog.show(msg)
    }
}

fun dismissLoading() {
    WaitDialog.dismiss()
}

/** Shows [msg] in an error tip that closes by itself. */
fun showFailDialog(msg: String) {
    TipDialog.show(msg, WaitDialog.TYPE.ERROR)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Whether [context] currently shows the night (dark) theme. */
fun isDarkTheme(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

@JvmName("contextIsDarkTheme")
fun Context.isDarkTheme(): Boolean = isDarkTheme(this)

/** Loads [url] into [imageView] with Glide. */
fun loadImage(context: Context, url: String?, imageView: ImageView) {
    Glide.with(context).load(url).into(imageView)
}

@JvmName("contextLoadImage")
fun Context.loadImage(url: String?, imageView: ImageView) = loadImage(this, url, imageView)

/** This many dp in pixels. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Function form of [String.maskPhoneNumber]: 13812345678 -> 138****5678. */
fun maskPhoneNumber(phone: String?): String = phone.maskPhoneNumber()

/** Function form of [String.isValidInteger]: true for a non-negative integer. */
fun isValidInteger(value: String?): Boolean = value.isValidInteger()
