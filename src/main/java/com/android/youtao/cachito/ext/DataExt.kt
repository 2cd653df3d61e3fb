/*
 * Formats, validates and converts strings and numbers. It groups and masks mobile phone numbers,
 * trims prices, and converts between hex and integers. It also makes random hex command and device
 * IDs, computes a byte-sum checksum over hex text, and maps device IDs to names from string
 * resources. Each function stands alone, except that toTwoHexString renders the output of
 * getControlCommandId and makeCheckSum. Functions wrapped in try/catch return a fixed fallback
 * such as 0, "00" or "0000" instead of throwing.
 */
package com.android.youtao.cachito.ext

import android.util.Log
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import dev.utils.app.ResourceUtils
import java.util.Locale
import kotlin.random.Random

/**
 * 数据相关扩展函数文件
 */

/**
 * 格式化电话号码为可读形式
 * 例如：13812345678 -> 138 1234 5678
 */
fun String?.formatPhoneNumber(separator: String = " "): String {
    // Null or blank input yields an empty string. Other input is reduced to digits, and only an
    // 11-digit number starting with 1 is grouped 3-4-4, so "138-1234-5678" becomes "138 1234
    // 5678".
    if (this.isNullOrBlank()) return ""

    // 移除所有非数字字符
    val cleanNumber = this.replace(Regex("[^0-9]"), "")

    // 检查是否为有效的手机号
    return if (cleanNumber.length == 11 && cleanNumber.startsWith("1")) {
        "${cleanNumber.substring(0, 3)}$separator${cleanNumber.substring(3, 7)}$separator${cleanNumber.substring(7)}"
    } else {
        // Any other input comes back as the original uncleaned text. For example, "+86
        // 13812345678" cleans to 13 digits, so it is returned with its plus sign and space intact.
        this
    }
}

/**
 * Whole values print with no decimals, and others round to two places with trailing zeros removed:
 * 12.0 gives "12" and 12.5 gives "12.5".
 */
fun Double.formatPrice(): String {
    return if (this == this.toLong().toDouble()) {
        // Locale.US fixes the decimal separator as a dot whatever the device locale, which the
        // trimEnd('.') below relies on.
        String.format(Locale.US, "%.0f", this)
    } else {
        // The trim order matters: 1.999 formats as "2.00", becomes "2." after dropping zeros, then
        // "2" after dropping the dot.
        String.format(Locale.US, "%.2f", this).trimEnd('0').trimEnd('.')
    }
}

/**
 * 十六进制字符串转十进制整数，解析失败返回0
 */
fun String.hexToDecimal(): Int {
    return try {
        // Parses as base 16. Text that is not valid hex or overflows Int, such as "XYZ" or "",
        // returns 0, which cannot be told apart from a real "0".
        this.toInt(16)
    } catch (e: NumberFormatException) {
        0
    }
}

/**
 * Keeps only the low byte before formatting, so 300 gives "2C" and -1 gives "FF". isBig picks
 * upper- or lower-case digits.
 */
fun Int.toTwoHexString(isBig: Boolean = true): String =
    String.format(if (isBig) "%02X" else "%02x", this and 0xFF)


/**
 * Keeps the low 16 bits, so 0x12345 gives "2345".
 */
fun Int.toFourHexString(isBig: Boolean = true): String =
    String.format(if (isBig) "%04X" else "%04x", this and 0xFFFF)

/**
 * 获取随机控制命令ID（2位十六进制字符串）
 */
fun getControlCommandId(): String {
    return try {
        // nextInt(100, 256) draws 100..255, so the ID is always two hex digits from "64" to "FF".
        Random.nextInt(100, 256).toTwoHexString()
    } catch (e: Exception) {
        "00"
    }
}


/**
 * 获取随机控制设备ID（4位十六进制字符串）
 */
fun getControlDeviceId(): String {
    return try {
        val chars = "0123456789ABCDEF"
        val builder = StringBuilder(4)
        repeat(4) {
            // Each of the four characters is drawn independently from the 16 upper-case hex
            // digits, so "0000" can also be drawn.
            builder.append(chars[Random.nextInt(16)])
        }
        builder.toString()
    } catch (e: Exception) {
        "0000"
    }
}

/**
 * Accepts only ASCII letters, digits and characters in U+4E00..U+9FA5. Mixing the two groups
 * fails, so "ab中" is false. An empty string satisfies both conditions and returns true.
 */
fun String.isValidInputString(): Boolean {
    // 检查是否包含非法字符：只允许中文、英文、数字
    val hasIllegalChar = Regex("[^a-zA-Z0-9\\u4e00-\\u9fa5]").containsMatchIn(this)

    if (hasIllegalChar) return false

    // 统计中文数量和字母+数字数量
    val chineseCount = this.count { it in '\u4e00'..'\u9fa5' }
    val alphanumericCount = this.count { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }

    // 条件一：中文数量不超过6个，且字母+数字数量为0
    val condition1 = chineseCount <= 6 && alphanumericCount == 0

    // 条件二：中文数量为0，且字母+数字数量不超过12个
    val condition2 = chineseCount == 0 && alphanumericCount <= 12

    // For example, "中文名" passes as 3 CJK characters, "abc123" passes as 6 alphanumerics, and 13
    // letters fail.
    return condition1 || condition2
}

/**
 * 计算十六进制字符串的校验和（各字节之和对256取余，2位十六进制字符串）
 */
fun String.makeCheckSum(): String {
    // Splits from the left into two-character pairs, sums their values and takes the sum mod 256.
    // "A501FF" gives 165+1+255=421, 421 % 256 = 165, so "A5". With odd length the last chunk is
    // one character: "ABC" gives 171+12=183, so "B7". An empty string gives "00".
    return try {
        // 将十六进制字符串按两位拆分并转换为数值
        val hexArray = this.chunked(2).map { hex ->
            try {
                hex.toInt(16)
            } catch (e: NumberFormatException) {
                Log.e("DataExt", "\u6821\u9a8c\u548c\u8ba1\u7b97\u9519\u8bef\uff0c\u65e0\u6548\u7684\u5341\u516d\u8fdb\u5236: $hex")
                // An invalid pair is logged and counted as 0 rather than aborting the whole sum.
                0
            }
        }

        // 计算所有十六进制数的总和
        val totalSum = hexArray.sum()

        // 取总和对256取余（确保结果在0-255范围内）
        val remainder = totalSum % 256

        // 将余数转换为十六进制字符串（补0 if needed）
        remainder.toTwoHexString()
    } catch (e: Exception) {
        Log.e("DataExt", "\u6821\u9a8c\u548c\u8ba1\u7b97\u5931\u8d25: ${e.message}")
        "00"
    }
}

/**
 * 判断字符串是否为有效的非负整数
 * @return 如果是>=0的整数返回true，否则返回false
 */
fun String?.isValidInteger(): Boolean {
    // toIntOrNull rejects decimals, surrounding spaces and values beyond Int range. So "007" is
    // true, while " 5" and "3.0" are false.
    if (this.isNullOrBlank()) return false

    // 尝试转换为整数，如果转换失败或为负数则返回false
    return this.toIntOrNull()?.let { it >= 0 } ?: false
}


/**
 * 生成脱敏电话号码，中间显示*号
 * 例如：13812345678 -> 138****5678
 */
fun String?.maskPhoneNumber(
    maskChar: Char = '*',
    startVisible: Int = 3,
    endVisible: Int = 4
): String {
    if (this.isNullOrBlank()) return ""

    // 移除所有非数字字符
    val cleanNumber = this.replace(Regex("[^0-9]"), "")

    // 检查是否为有效的手机号
    return if (cleanNumber.length == 11 && cleanNumber.startsWith("1")) {
        // 确保可见部分不超过总长度
        if (startVisible + endVisible >= cleanNumber.length) {
            // When the visible parts cover all 11 digits, the cleaned digits are returned
            // unmasked.
            return cleanNumber
        }

        // With the defaults 3 and 4, seven digits stay visible and four mask characters are
        // inserted, giving "138****5678".
        val maskedPart = maskChar.toString().repeat(cleanNumber.length - startVisible - endVisible)
        "${cleanNumber.substring(0, startVisible)}$maskedPart${cleanNumber.substring(cleanNumber.length - endVisible)}"
    } else {
        // Input that is not an 11-digit mobile number is returned unchanged and unmasked.
        this
    }
}

/**
 * 根据设备ID获取设备名称
 * @param deviceId 设备ID
 * @return 设备名称，如果找不到则返回空字符串
 */
fun getDeviceNameById(deviceId:Int): String {
    val appContext = App.appContext
    // Each known numeric ID maps to one string resource, and any unmatched ID returns an empty
    // string.
    return when(deviceId) {
        42 -> appContext.getString(R.string.device_name_tanchun_pro)
        22 -> appContext.getString(R.string.device_name_shikong2)
        35 -> appContext.getString(R.string.device_name_shikong3)
        38 -> appContext.getString(R.string.device_name_shikong4)
        34 -> appContext.getString(R.string.device_name_shikong25)
        36 -> appContext.getString(R.string.device_name_touhuan_pro)
        33 -> appContext.getString(R.string.device_name_touhuan_mini)
        23 -> appContext.getString(R.string.device_name_touhuan_xuegao)
        24 -> appContext.getString(R.string.device_name_xuegao2)
        25 -> appContext.getString(R.string.device_name_mb_mini)
        26 -> appContext.getString(R.string.device_name_mb_pro)
        32 -> appContext.getString(R.string.device_name_dianchaobi)
        13 -> appContext.getString(R.string.device_name_maozhua2)
        14 -> appContext.getString(R.string.device_name_daxiu)
        15 -> appContext.getString(R.string.device_name_touhuan)
        41 -> appContext.getString(R.string.device_name_shikong35)
        111 -> appContext.getString(R.string.device_name_suixinpei)
        47->ResourceUtils.getString(R.string.device_name_touhuan_pro_new)
        123->appContext.getString(R.string.title_camera_detection)
        else->""
    }
}
