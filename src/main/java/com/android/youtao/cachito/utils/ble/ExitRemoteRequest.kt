package com.android.youtao.cachito.utils.ble

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.net.Response

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * 退出远程请求的处理流水线。
 *
 * 每个环节拆分为独立的操作对象（Action/Collector/Decorator），职责单一：
 * - ExitRemoteFlowProducer   —— 网络请求生产者（HTTP POST）
 * - ExitRemoteDecodingFlow   —— 解析装饰器（JSON → Result）
 * - ExitRemoteErrorHandler   —— 错误处理器（异常 → 发射 null）
 * - ExitRemoteResultCollector —— 结果收集器（code==0 成功，否则失败）
 * - ExitRemoteSuccessAction  —— 通知业务层成功
 * - ExitRemoteFailAction     —— 通知业务层失败
 */
class ExitRemoteRequest(
    private val path: String,
    private val requestObj: Any?,
    private val callback: Response<Result>
) {
    /**
     * Suspends until the callback has returned on Main.
     */
    suspend fun run() {
        val type = ExitRemoteResultType().type

        // 构建流水线并执行
        val source = flow<String> {
            ExitRemoteFlowProducer(path, requestObj).produce(this) // 生产者：HTTP 请求，产出原始 JSON 字符串
        }
        ExitRemoteDecodingFlow(source, type) // 装饰器：将 JSON 解析为 Result
            .catch {
                ExitRemoteErrorHandler().handle(this, it) // 错误处理器：异常时打印并发射 null
            }
            .collect(ExitRemoteResultCollector(callback)) // 收集器：根据 code 分派到主线程回调
    }
}
