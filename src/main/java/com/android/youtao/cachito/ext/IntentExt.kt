/*
 * Shortcuts for starting activities and adding launch flags to Intents. The reified starters build
 * an explicit Intent for the type argument, can let a lambda fill in extras, and can pass a
 * request code for result launches. Each flag helper ORs one flag into the existing set and
 * returns the same Intent, so calls chain, as in intent.newTask().clearTask(). jumpLogin and
 * jumpMain instead assign the flags, replacing earlier ones, and start a fresh task with the back
 * stack cleared. jumpWxCustomerService opens a URL with ACTION_VIEW and shows a toast if the
 * launch throws.
 */
package com.android.youtao.cachito.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ui.activity.LoginActivity
import com.android.youtao.cachito.ui.activity.MainActivity
import com.hjq.toast.Toaster

/**
 * Intent相关扩展函数
 *
 * 该文件为Intent类添加了多个便捷的扩展函数，
 * 简化了Intent标志位的设置和Activity启动的流程
 */

/**
 * 启动Activity的扩展函数
 *
 * @param T Activity类型
 */
inline fun <reified T : Activity> Context.startActivity() =
    startActivity(Intent(this, T::class.java))

/**
 * 携带数据启动Activity的扩展函数
 *
 * @param T Activity类型
 * @param data Intent数据配置函数
 */
inline fun <reified T : Activity> Context.startActivityData(data: Intent.() -> Unit) =
    startActivity(Intent(this, T::class.java).apply(data))

/**
 * 携带数据和请求码启动Activity的扩展函数
 *
 * @param T Activity类型
 * @param requestCode 请求码
 * @param data Intent数据配置函数
 */
inline fun <reified T : Activity> Activity.startActivityDataForResult(
    requestCode: Int,
    data: Intent.() -> Unit
) =
    startActivityForResult(Intent(this, T::class.java).apply(data), requestCode)

/**
 * 使用请求码启动Activity的扩展函数
 *
 * @param T Activity类型
 * @param requestCode 请求码
 */
inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int) =
    startActivityForResult(Intent(this, T::class.java), requestCode)

// ======== Intent标志位设置扩展函数 ========

/**
 * 清除任务栈
 *
 * @return 设置了FLAG_ACTIVITY_CLEAR_TASK标志的Intent
 */
fun Intent.clearTask(): Intent = apply {
    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so pair it
    // with newTask().
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
}

/**
 * 清除顶部Activity
 *
 * @return 设置了FLAG_ACTIVITY_CLEAR_TOP标志的Intent
 */
fun Intent.clearTop():Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}

/**
 * 跳转登录页面（新任务并清空任务栈）
 */
fun Context.jumpLogin() {
    this.startActivity(Intent(this, LoginActivity::class.java).apply {
        // Assigning flags replaces any existing ones. NEW_TASK lets a non-Activity Context start
        // the screen, and CLEAR_TASK removes earlier activities so Back cannot return to them.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })

}

/**
 * 打开客服链接，无法打开时提示
 */
infix fun Context.jumpWxCustomerService(url: String){
   try {
       val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
       // NEW_TASK is required when the receiver is not an Activity, for example the application
       // context.
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
       startActivity(intent)
   } catch (e: Exception) {
       // Any exception, such as when no installed app can handle the URL, ends in a toast instead
       // of a crash.
       Toaster.show(getString(R.string.intent_cannot_open_service_link))
   }
}

/**
 * 跳转主页面（新任务并清空任务栈）
 */
fun Context.jumpMain() {
    this.startActivity(Intent(this, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })

}

/**
 * 启动多重任务
 *
 * @return 设置了FLAG_ACTIVITY_MULTIPLE_TASK标志的Intent
 */
 fun Intent.multipleTask(): Intent = apply {
    // MULTIPLE_TASK has no effect unless combined with NEW_TASK or NEW_DOCUMENT.
    addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
}

/**
 * 创建新的文档
 *
 * @return 设置了FLAG_ACTIVITY_NEW_DOCUMENT标志的Intent
 */
 fun Intent.newDocument(): Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
}

/**
 * 使用新任务启动
 *
 * @return 设置了FLAG_ACTIVITY_NEW_TASK标志的Intent
 */
 fun Intent.newTask(): Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

/**
 * 不设置动画
 *
 * @return 设置了FLAG_ACTIVITY_NO_ANIMATION标志的Intent
 */
 fun Intent.noAnimation(): Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
}

/**
 * 不保留历史记录
 *
 * @return 设置了FLAG_ACTIVITY_NO_HISTORY标志的Intent
 */
 fun Intent.noHistory(): Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
}

/**
 * 不在最近任务中显示
 *
 * @return 设置了FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS标志的Intent
 */
 fun Intent.excludeFromRecents(): Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
}

/**
 * 单一顶部Activity
 *
 * @return 设置了FLAG_ACTIVITY_SINGLE_TOP标志的Intent
 */
 fun Intent.singleTop(): Intent = apply {
    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
}
