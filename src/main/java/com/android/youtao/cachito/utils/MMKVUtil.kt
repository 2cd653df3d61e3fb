package com.android.youtao.cachito.utils

import com.tencent.mmkv.MMKV

/**
 * App settings kept in MMKV (default instance).
 */
object MMKVUtil {
    private const val KEY_AGREE_AGREEMENT = "is_agree_agreement"
    private const val KEY_SHI_KONG3 = "is_shi_kong3"
    private const val KEY_MB_PRO_TEACH = "is_mb_pro_teach"
    private const val KEY_TEACH_URL = "teach_url"
    private const val KEY_WX_CUSTOMER_SERVICE_URL = "wx_customer_service_url"
    private const val KEY_HISTORY_ACCOUNT = "history_account"
    private const val KEY_DEVICE_NAME = "device_name"

    private val kv: MMKV get() = MMKV.defaultMMKV()

    /** Whether the user accepted the user agreement and privacy policy. */
    fun getIsAgreeAgreement(): Boolean = kv.decodeBool(KEY_AGREE_AGREEMENT, false)

    fun setIsAgreeAgreement(agree: Boolean) {
        kv.encode(KEY_AGREE_AGREEMENT, agree)
    }

    /** Whether the ShiKong device in use is the third generation. */
    var isShiKong3: Boolean
        get() = kv.decodeBool(KEY_SHI_KONG3, false)
        set(value) {
            kv.encode(KEY_SHI_KONG3, value)
        }

    fun getIsShiKong3(): Boolean = isShiKong3

    /** Whether the pro-mode teaching dialog was already confirmed. */
    fun getIsMbProTeach(): Boolean = kv.decodeBool(KEY_MB_PRO_TEACH, false)

    fun setIsMbProTeach(shown: Boolean) {
        kv.encode(KEY_MB_PRO_TEACH, shown)
    }

    var teachUrl: String
        get() = kv.decodeString(KEY_TEACH_URL, "") ?: ""
        set(value) {
            kv.encode(KEY_TEACH_URL, value)
        }

    var wxCustomerServiceUrl: String
        get() = kv.decodeString(KEY_WX_CUSTOMER_SERVICE_URL, "") ?: ""
        set(value) {
            kv.encode(KEY_WX_CUSTOMER_SERVICE_URL, value)
        }

    /** The last signed-in account; the login screen starts with it. */
    var historyAccount: String
        get() = kv.decodeString(KEY_HISTORY_ACCOUNT, "") ?: ""
        set(value) {
            kv.encode(KEY_HISTORY_ACCOUNT, value)
        }

    /** Name of the device chosen for an OTA update. */
    fun setDeviceName(name: String) {
        kv.encode(KEY_DEVICE_NAME, name)
    }
}
