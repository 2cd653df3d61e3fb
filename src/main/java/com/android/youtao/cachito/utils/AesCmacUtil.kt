package com.android.youtao.cachito.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CMAC (RFC 4493) and hex formatting of byte arrays.
 */
object AesCmacUtil {

    private const val BLOCK_SIZE = 16
    private const val RB = 0x87

    /** The 16-byte CMAC of [message] under the 128-bit AES [key]. */
    fun aesCmac(key: ByteArray, message: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        val l = cipher.doFinal(ByteArray(BLOCK_SIZE))
        val k1 = shiftLeftXor(l)
        val k2 = shiftLeftXor(k1)

        val blocks = if (message.isEmpty()) 1 else (message.size + BLOCK_SIZE - 1) / BLOCK_SIZE
        val lastComplete = message.isNotEmpty() && message.size % BLOCK_SIZE == 0
        val last = ByteArray(BLOCK_SIZE)
        val lastStart = (blocks - 1) * BLOCK_SIZE
        if (lastComplete) {
            for (i in 0 until BLOCK_SIZE) last[i] = (message[lastStart + i].toInt() xor k1[i].toInt()).toByte()
        } else {
            val rest = message.size - lastStart
            for (i in 0 until rest) last[i] = message[lastStart + i]
            last[rest] = 0x80.toByte()
            for (i in 0 until BLOCK_SIZE) last[i] = (last[i].toInt() xor k2[i].toInt()).toByte()
        }

        var x = ByteArray(BLOCK_SIZE)
        val y = ByteArray(BLOCK_SIZE)
        for (b in 0 until blocks - 1) {
            for (i in 0 until BLOCK_SIZE) y[i] = (x[i].toInt() xor message[b * BLOCK_SIZE + i].toInt()).toByte()
            x = cipher.doFinal(y)
        }
        for (i in 0 until BLOCK_SIZE) y[i] = (x[i].toInt() xor last[i].toInt()).toByte()
        return cipher.doFinal(y)
    }

    /** Upper-case hex, two digits per byte. */
    fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) sb.append(String.format("%02X", b.toInt() and 0xFF))
        return sb.toString()
    }

    private fun shiftLeftXor(input: ByteArray): ByteArray {
        val out = ByteArray(input.size)
        var carry = 0
        for (i in input.indices.reversed()) {
            val v = input[i].toInt() and 0xFF
            out[i] = ((v shl 1) or carry).toByte()
            carry = v ushr 7
        }
        if ((input[0].toInt() and 0x80) != 0) {
            out[input.size - 1] = (out[input.size - 1].toInt() xor RB).toByte()
        }
        return out
    }
}
