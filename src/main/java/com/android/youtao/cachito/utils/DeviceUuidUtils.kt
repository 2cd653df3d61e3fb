package com.android.youtao.cachito.utils

import android.provider.Settings
import com.android.youtao.cachito.App
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * 设备唯一 UUID 工具类
 * 用于生成并持久化存储设备的唯一标识符
 */
object DeviceUuidUtils {

    private const val DEVICE_RELATED = "device_related"

    private const val KEY_DEVICE_UUID = "device_uuid"

    /** 已知无效的 Android ID */
    private const val KNOWN_BAD_ANDROID_ID = "9774d56d682e549c"

    /** 内存缓存，避免重复读取 MMKV */
    @Volatile
    private var cachedUuid: String? = null

    /**
     * 获取或创建设备 UUID
     * 未同意协议时返回空字符串；首次调用时生成并保存，后续调用直接返回已保存的值
     *
     * @return 设备 UUID，格式不带横线
     */
    fun getOrCreateUuid(): String {
        // Consent is checked before the cache. Without consent this returns "" even when a UUID is
        // already cached or stored.
        if (!MMKVUtil.getIsAgreeAgreement()) return ""
        // 先检查内存缓存
        cachedUuid?.let { return it }

        // 同步获取或创建
        synchronized(this) {
            // Checked again under the lock because another thread may have filled the cache while
            // this one waited.
            cachedUuid?.let { return it }

            val mmkv = MMKV.mmkvWithID(DEVICE_RELATED)
            val storedUuid = mmkv.decodeString(KEY_DEVICE_UUID, null)
            val uuid = storedUuid ?: generatePersistentUuid()
            // A new value is written only when none was stored, so an existing UUID is never
            // replaced here.
            if (storedUuid == null) {
                mmkv.encode(KEY_DEVICE_UUID, uuid)
            }
            cachedUuid = uuid
            return uuid
        }
    }

    /**
     * 获取已存储的设备 UUID
     * 如果未生成，返回空字符串
     *
     * @return 设备 UUID，无则返回空字符串
     */
    fun getStoredUuid(): String {
        val mmkv = MMKV.mmkvWithID(DEVICE_RELATED)
        // "" is returned both for a missing key and for a null decode result.
        return mmkv.decodeString(KEY_DEVICE_UUID, "") ?: ""
    }

    /**
     * 保存 UUID
     *
     * @param uuid 要保存的 UUID
     */
    fun saveUuid(uuid: String) {
        val mmkv = MMKV.mmkvWithID(DEVICE_RELATED)
        mmkv.encode(KEY_DEVICE_UUID, uuid)
        // The MMKV write happens outside the lock, and the cache is updated after it.
        synchronized(this) {
            cachedUuid = uuid
        }
    }

    /**
     * 检查是否已有存储的 UUID
     *
     * @return true 如果已有 UUID，false 否则
     */
    fun hasUuid(): Boolean {
        val mmkv = MMKV.mmkvWithID(DEVICE_RELATED)
        // This checks the key only and ignores consent, unlike getOrCreateUuid.
        return mmkv.contains(KEY_DEVICE_UUID)
    }

    /**
     * 根据 Android ID 生成设备 ID，Android ID 无效时使用随机 UUID
     */
    private fun generatePersistentUuid(): String {
        // 1. 获取 Android ID
        val rawAndroidId = try {
            Settings.Secure.getString(App.appContext.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            null
        }

        // The random fallback differs on every generation, so after clearUuid such devices get a
        // new UUID.
        val rawId = if (rawAndroidId.isNullOrBlank() || rawAndroidId.length < 8 || rawAndroidId == KNOWN_BAD_ANDROID_ID) {
            // 兜底：如果获取失败、长度不足或命中无效值，使用随机 UUID
            UUID.randomUUID().toString()
        } else {
            // 为 android_id 添加前缀后生成基于名称的 UUID
            val namespaced = "device:android_id:$rawAndroidId"
            // nameUUIDFromBytes is deterministic, so the same Android ID always gives the same
            // UUID, even after clearUuid.
            UUID.nameUUIDFromBytes(namespaced.toByteArray(Charsets.UTF_8)).toString()
        }

        // 去掉横线
        return rawId.replace("-", "")
    }

    /**
     * 清除存储的 UUID（用于重置）
     */
    fun clearUuid() {
        val mmkv = MMKV.mmkvWithID(DEVICE_RELATED)
        mmkv.removeValueForKey(KEY_DEVICE_UUID)
        synchronized(this) {
            cachedUuid = null
        }
    }
}
