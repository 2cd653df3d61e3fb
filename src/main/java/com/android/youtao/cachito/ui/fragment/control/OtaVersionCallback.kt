/*
 * Serves as a two-argument callback with two unrelated jobs, chosen by callbackType. Type 0 takes
 * two server flags for a ControlShikong4Fragment and updates its insert-tap setting. When the OTA
 * check is allowed, it then starts a Bluetooth connection to read the firmware version. Any other
 * type stores one coroutine context element into an array at a shared counter, and the counter is
 * advanced after each write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.android.youtao.cachito.ui.fragment.control

import android.bluetooth.BluetoothDevice
import com.android.youtao.cachito.helper.ABOtaHelper
import com.orhanobut.logger.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * OTA版本回调，同时承担协程上下文元素的收集
 */
class OtaVersionCallback(
    private val callbackType: Int, // 0: ControlShikong4Fragment 的 OTA 检查, 其他: CombinedContext 元素收集
    private val target: Any,
    private val extra: Any
) : (Any?, Any?) -> Any {
    override fun invoke(first: Any?, second: Any?): Any {
        when (callbackType) {
            0 -> {
                // Both flags must arrive as Int. A value of 1 means on, and any other value means
                // off.
                val insertTapOrForceFromServer = first as Int
                val dollSupportFlag = second as Int
                (target as ControlShikong4Fragment).run {
                    mInsertTapOrForceEnabled = insertTapOrForceFromServer == 1
                    val dollSupport = dollSupportFlag == 1
                    // The insert-tap flag is already stored before this check, so it changes even
                    // when the OTA check is cancelled.
                    if (pendingValue <= 0 || !dollSupport) {
                        Logger.e("服务器OTA版本信息无效，取消OTA检查")
                        isShowingConnectingDialog = false
                        return Unit
                    }

                    otaHelper = ABOtaHelper(mContext).apply {
                        setListener(Hj002OtaEventListener(this@run))
                    }
                    Logger.d("正在连接HJ-002设备以获取固件版本（扫描继续运行）...", *emptyArray<Any>())
                    otaHelper?.connect(extra as BluetoothDevice)
                }
                return Unit
            }

            else -> {
                // Collects one element of a CombinedContext fold into the array at the next index.
                (target as Array<CoroutineContext>)[(extra as Ref.IntRef).element++] = second as CoroutineContext.Element
                return Unit
            }
        }
    }
}
