/*
 * Builds command strings for a device chosen by a numeric device id. A caller sets the id through
 * init and then asks for strength or stop commands. Strength commands go to extension functions
 * along with the id and a progress value. Stop commands come from a table of fixed strings that
 * getStopCommandByDeviceId writes into shared fields, and each stop getter refreshes those fields
 * before reading one back. The private getCommandByDeviceId fills BASE_COMMAND and PJ_BASE_COMMAND
 * from a strength value, using scaling that differs by device.
 */
package com.android.youtao.cachito.utils

import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ext.toTwoHexString

class DeviceCommandUtils {

    /**
     * Strength command set by getCommandByDeviceId; it stays empty until a matching device id has
     * been handled there.
     */
    private var BASE_COMMAND: String = ""

    // 设备号
    private var deviceId: Int = 0

    /**
     * Holds the last stop command picked for the current id; ids with no branch in
     * getStopCommandByDeviceId leave it at its previous value, which is empty at first.
     */
    private var SX_STOPCOMMAND = ""
    private var PJ_STOPCOMMAND = ""

    /**
     * Set only for device ids 22, 24, 34 and 35; other ids leave it unchanged.
     */
    private var PJ_BASE_COMMAND = ""

    //真实命令中的设备号
    private var sx_device = ""

    /**
     * Set together with sx_device; the two differ only for id 23, where sx_device is "4" and this
     * is "0".
     */
    private var pj_device = ""


    /**
     * 根据设备号和强度生成基础命令
     */
    private fun getCommandByDeviceId(command: Int) {
        // Scales a strength value per device. Most ids use command * 0.75 + 25, so 0 gives 25 and
        // 60 gives 70, while ids 32 to 36 and 47 use command * 0.5 + 50 for BASE_COMMAND, so 60
        // gives 80. Each result is truncated by toInt before toTwoHexString. Ids with no branch
        // leave both base fields as they were.
        when (deviceId) {
            13 -> {
                BASE_COMMAND =
                    "710001**-0400-####-050A-${(command * 0.75 + 25).toInt().toTwoHexString()}00000000"
            }
            15 -> {
                BASE_COMMAND =
                    "710004**-0400-####-0302-${(command * 0.75 + 25).toInt().toTwoHexString()}00000000"
            }
            47 -> {
                BASE_COMMAND =
                    "71001C**-8200-####-0100-640000${(command * 0.5 + 50).toInt().toTwoHexString()}02"
            }
            22 -> {
                // The scaled value is the receiver of with, so both strings below embed the same
                // number.
                with((command * 0.75 + 25).toInt()) {
                    PJ_BASE_COMMAND =
                        "710002**-0400-####-050A-${toTwoHexString()}00000000"
                    BASE_COMMAND =
                        "710002**-0400-####-0302-${toTwoHexString()}00000000"
                }
            }
            23 -> {
                // For id 23 this branch writes the two stop fields instead of the base fields;
                // getStopCommandByDeviceId replaces both the next time a stop getter runs.
                with((command * 0.75 + 25).toInt()) {
                    SX_STOPCOMMAND =
                        "710004**-0400-####-0302-${toTwoHexString()}00000000"
                    PJ_STOPCOMMAND =
                        "710000**-0400-####-050A-${toTwoHexString()}00000000"
                }
            }
            24 -> {
                with((command * 0.75 + 25).toInt()) {
                    PJ_BASE_COMMAND =
                        "710000**-0400-####-050A-${toTwoHexString()}00000000"
                    BASE_COMMAND =
                        "710000**-0400-####-0302-${command.toTwoHexString()}00000000"
                }
            }
            25 -> {
                BASE_COMMAND =
                    "710005**-0400-####-0302-${(command * 0.75 + 25).toInt().toTwoHexString()}00000000"
            }
            26 -> {
                BASE_COMMAND =
                    "710006**-0400-####-0302-${(command * 0.75 + 25).toInt().toTwoHexString()}00000000"
            }
            32 -> {
                val commandByDeviceId =
                    "710009**-8200-####-0100-640000${(command * 0.5 + 50).toInt().toTwoHexString()}02"
                BASE_COMMAND = commandByDeviceId
            }
            33 -> {
                val commandByDeviceId =
                    "71000A**-8200-####-0100-640000${(command * 0.5 + 50).toInt().toTwoHexString()}02"
                BASE_COMMAND = commandByDeviceId
            }
            34 -> {
                // Uses integer division: command 41 gives 41 / 2 = 20 and 60 - 20 = 40; values
                // above 120 make the result negative.
                PJ_BASE_COMMAND =
                    "710007**-8100-####-0100-0A${(60 - command / 2).toTwoHexString()}1c0002"
                val commandByDeviceId =
                    "710007**-8200-####-0100-640000${(command * 0.5 + 50).toInt().toTwoHexString()}02"
                BASE_COMMAND = commandByDeviceId
            }
            35 -> {
                PJ_BASE_COMMAND =
                    "71000B**-8100-####-0100-0A${(60 - command / 2).toTwoHexString()}1c0002"
                val commandByDeviceId =
                    "71000B**-8200-####-0100-640000${(command * 0.5 + 50).toInt().toTwoHexString()}02"
                BASE_COMMAND = commandByDeviceId
            }
            36 -> {
                val commandByDeviceId =
                    "71000C**-8200-####-0100-640000${(command * 0.5 + 50).toInt().toTwoHexString()}02"
                BASE_COMMAND = commandByDeviceId
            }
        }
    }

    // 根据设备号设置停止命令
    private fun getStopCommandByDeviceId() {
        // Selects fixed stop strings and the per-device numbers for the current id; there is no
        // else branch, so an unknown id keeps whatever the fields held before.
        when (deviceId) {
            38 -> {
                SX_STOPCOMMAND =
                    "710017**-0100-####-0100-6400000002"
                // For id 38 the stop command comes from sk4PjCommandByProgress with progress 0
                // instead of a fixed string.
                PJ_STOPCOMMAND = sk4PjCommandByProgress(0)
                sx_device = "17"
                pj_device = "17"
            }
            13 -> {
                SX_STOPCOMMAND =
                    "710001**-0400-####-0601-0200000000"
                // An empty PJ stop command, as for ids 13, 15, 25, 26, 32, 33, 36 and 47, is what
                // getPJStopCommand returns for those ids.
                PJ_STOPCOMMAND = ""
                sx_device = "1"
                pj_device = "1"
            }
            14 -> {
                SX_STOPCOMMAND = "710003**-0200-####-0100-0000000002"
                PJ_STOPCOMMAND = "710003**-8800-####-0000-0000000000"
                sx_device = "3"
                pj_device = "3"
            }
            15 -> {
                SX_STOPCOMMAND =
                    "710004**-0400-####-0302-0000000000"
                PJ_STOPCOMMAND = ""
                sx_device = "4"
                pj_device = "4"
            }
            22 -> {
                SX_STOPCOMMAND =
                    "710002**-0400-####-0302-0000000000"
                PJ_STOPCOMMAND = "710002**-0400-####-0601-0000000000"
                sx_device = "2"
                pj_device = "2"
            }
            23 -> {
                SX_STOPCOMMAND =
                    "710004**-0400-####-0302-0000000000"
                PJ_STOPCOMMAND = "710000**-0400-####-0601-0000000000"
                sx_device = "4"
                pj_device = "0"
            }
            24 -> {
                SX_STOPCOMMAND =
                    "710000**-0400-####-0302-0000000000"
                PJ_STOPCOMMAND = "710000**-0400-####-0601-0000000000"
                sx_device = "0"
                pj_device = "0"
            }
            25 -> {
                SX_STOPCOMMAND = "710005**-0400-####-0302-0000000000"
                PJ_STOPCOMMAND = ""
                sx_device = "5"
                pj_device = "5"
            }
            26 -> {
                SX_STOPCOMMAND = "710006**-0400-####-0302-0000000000"
                PJ_STOPCOMMAND = ""
                sx_device = "6"
                pj_device = "6"

            }
            32 -> {
                SX_STOPCOMMAND =
                    "710009**-0F00-####-0100-3211643202"
                PJ_STOPCOMMAND = ""
                sx_device = "9"
                pj_device = "9"

            }
            33 -> {
                SX_STOPCOMMAND =
                    "71000A**-0F00-####-0100-3211643202"
                PJ_STOPCOMMAND = ""
                sx_device = "A"
                pj_device = "A"

            }
            34 -> {
                SX_STOPCOMMAND =
                    "710007**-0200-####-0100-6400000002"
                PJ_STOPCOMMAND =
                    "710007**-0100-####-0100-6400000002"
                sx_device = "7"
                pj_device = "7"
            }
            35 -> {
                SX_STOPCOMMAND =
                    "71000B**-0200-####-0100-6400000002"
                PJ_STOPCOMMAND =
                    "71000B**-0100-####-0100-6400000002"
                sx_device = "B"
                pj_device = "B"
            }
            36 -> {
                SX_STOPCOMMAND =
                    "71000C**-0F00-####-0100-3211643202"
                PJ_STOPCOMMAND = ""
                sx_device = "C"
                pj_device = "C"
            }
            47 -> {
                SX_STOPCOMMAND =
                    "71001C**-0F00-####-0100-3211643202"
                PJ_STOPCOMMAND = ""
                sx_device = "1C"
                pj_device = "1C"
            }
        }
    }


    fun getPJStopCommand(): String {
        // Recomputed on every call so the result follows the id most recently passed to init.
        getStopCommandByDeviceId()
        return PJ_STOPCOMMAND
    }


    fun getPjBaseCommand(command: Int): String {
        // Delegates to the extension function with the stored id; none of this class's command
        // fields take part.
        return getPjCommandByProgress(deviceId, command)
    }

    fun getSxBaseCommand(command: Int): String {

        return getSxCommandByProgress(deviceId, command)

    }

    fun getSxStopCommand(): String {
        getStopCommandByDeviceId()
        return SX_STOPCOMMAND
    }


    /**
     * Must run before the getters: with the default id 0 no branch matches and both stop getters
     * return empty strings.
     */
    fun init(deviceId: Int) {
        this.deviceId = deviceId
    }
}
