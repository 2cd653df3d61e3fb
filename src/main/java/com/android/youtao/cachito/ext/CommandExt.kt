/*
 * Builds hex command strings for numbered devices and sends them. The PJ and SX builders turn a
 * device id and a 0..100 progress into a dash-separated string, and return an empty string for ids
 * they don't handle. Ids 14 and 38 build PJ levels through dxRtdCommandByProgress and
 * sk4PjCommandByProgress, which read pulse-type settings held on App.instance.
 * executeRemoteCommand checks a list of Command items per device and may rebuild commands from
 * their progress. It then hands them to BleAdvertiserHelper for broadcast, or to BLEConnect
 * through executeConnectRemoteCommand for ids 25, 26 and 41, the same ids needBLEConnect reports.
 */
package com.android.youtao.cachito.ext

import com.android.youtao.cachito.App
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.event.MessageEvent
import java.util.Locale
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

/***
 * 获取pj的命令值指令
 */
fun getPjCommandByProgress(deviceId: Int, progress: Int): String {
    // Ids without a formula return an empty string, the same result as ids that are not listed at
    // all.
    return when (deviceId) {
        13 -> {
            ""
        }
        14 -> {
            // Depends on App.instance.dxRtdType, so the same progress can give a different string
            // after that setting changes.
            dxRtdCommandByProgress(progress)
        }
        15 -> {
            ""
        }
        // The level byte is 0x19 + 0.75 × progress, truncated: progress 0 gives 25 and 100 gives
        // 100. Ids 23 and 24 use the same formula and differ only in the leading segment.
        22 -> {
            "710002**-" +
                "0400-" +
                "####-" +
                "050A-" +
                (0x19 + 0.75 * progress).toInt().toTwoHexString() +
                "00000000"
        }
        23 -> {
            "710000**-" +
                "0400-" +
                "####-" +
                "050A-" +
                (0x19 + 0.75 * progress).toInt().toTwoHexString() +
                "00000000"
        }

        24 -> {
            "710000**-" +
                "0400-" +
                "####-" +
                "050A-" +
                (0x19 + 0.75 * progress).toInt().toTwoHexString() +
                "00000000"
        }

        25 -> {
            ""
        }

        26 -> {
            ""
        }

        32 -> {
            ""
        }

        33 -> {
            ""
        }

        // The value falls as progress rises: progress 0 gives 60, and progress 50 gives 31 (60 −
        // 28.5, truncated).
        34 -> {
            "710007**-" +
                "8100-" +
                "####-" +
                "0100-" +
                "0A" +
                (60 - progress * 0.57f).toInt().toTwoHexString() +
                "1c" +
                "0002"
        }

        // Same formula as id 34; only the leading segment differs.
        35 -> {
            "71000B**-" +
                "8100-" +
                "####-" +
                "0100-" +
                "0A" +
                (60 - progress * 0.57f).toInt().toTwoHexString() +
                "1c" +
                "0002"
        }

        38 -> {
            // Reads the shared sk4PulseType, whose digits also become part of the second segment.
            sk4PjCommandByProgress(progress)
        }

        // Progress is subtracted from 102 without clamping: 0 gives 102 and 100 gives 2, while
        // progress above 102 passes a negative value to toTwoHexString.
        41 -> {
            "71000B**-" +
                "8100-" +
                "####-" +
                "0100-" +
                "2d" +
                (102 - progress).toTwoHexString() +
                "15" +
                "0002"
        }

        42 -> {
            ""
        }

        47 -> {
            ""
        }

        else -> {
            ""
        }
    }
}

/**
 * Top-level property backed by App.instance, so each read sees the current value. A write is seen
 * by every caller, including sk4PjCommandByProgress on its next call.
 */
var sk4PulseType: Int
    get() = App.instance.sk4PulseType
    set(type) {
        App.instance.sk4PulseType = type
    }

/**
 *  获取停止PJ指令
 */
fun getPjStopCommand(deviceId: Int): String {
    // Fixed stop strings per id, empty for ids without one; ids 23 and 24 share one string.
    return when (deviceId) {
        13 -> {
            ""
        }
        14 -> {
            "710003**-0200-####-0100-0000000002"
        }
        15 -> {
            ""
        }
        22 -> {
            "710002**-" +
                "0400-" +
                "####-" +
                "0601-" +
                "0000000000"
        }
        23, 24 -> {
            "710000**-" +
                "0400-" +
                "####-" +
                "0601-" +
                "0000000000"
        }

        25 -> {
            ""
        }

        26 -> {
            ""
        }

        32 -> {
            ""
        }

        33 -> {
            ""
        }

        34 -> {
            "710007**-" +
                "0100-" +
                "####-" +
                "0100-" +
                "6400000002"
        }

        35 -> {
            "71000B**-" +
                "0100-" +
                "####-" +
                "0100-" +
                "6400000002"
        }

        41 -> {
            "71000B**-" +
                "0100-" +
                "####-" +
                "0100-" +
                "6400000002"
        }

        42 -> {
            ""
        }
        38 -> {
            // Stops by building a zero-level command, whose second segment carries the current
            // sk4PulseType.
            sk4PjCommandByProgress(0)
        }
        47 -> {
            ""
        }

        else -> {
            ""
        }
    }
}

/**
 * Returns a fixed string for level 0. Otherwise the format depends on App.instance.dxRtdType:
 * values below 4 pick a linear energy curve, and 4 and above encode two complementary durations.
 */
public fun dxRtdCommandByProgress(progress: Int): String {
    // progress is clamped to 0..100
    var level = if (progress < 0) 0 else progress
    if (progress > 100) {
        level = 100
    }

    if (level <= 0) {
        return "710003**-0200-####-0000-0000000000"
    } else {
        // Negative types also take this branch and fall to the else arm, which uses the level
        // unchanged.
        if (App.instance.dxRtdType < 4) {
            val pulseType = App.instance.dxRtdType
            val energy = when (pulseType) {
                // Each curve maps level 100 to 100 but raises the floor. Level 1 gives 16 for
                // types 0 and 1, 23 for type 2 (22.78 rounded) and 36 for type 3 (35.65 rounded).
                0, 1 -> {
                    (0.85 * level + 15).roundToInt()
                }
                2 -> {
                    (0.78 * level + 22).roundToInt()
                }
                3 -> {
                    (0.65 * level + 35).roundToInt()
                }
                else -> {
                    level
                }
            }
            return "710003**-" +
                "8200-" +
                "####-" +
                "0100-" +
                "640000" +
                energy.toTwoHexString() +
                "02"
        } else {
            // Level 100 gives 46, level 50 gives 24 and level 1 gives 2 (2.44 rounded). The second
            // byte is 48 minus this value, so the pair always adds up to 48: for example 46 and 2,
            // or 24 and 24.
            val energyTime = (level / 100f * 44 + 2).roundToInt()

            return "710003**-" +
                "8200-" +
                "####-" +
                "0100-" +
                energyTime.toTwoHexString() +
                "00" +
                (44 - energyTime + 4).toTwoHexString() +
                "6401"
        }
    }
}

fun sk4PjCommandByProgress(progress: Int): String {
    // progress is clamped to 0..100
    var level = if (progress < 0) 0 else progress
    if (progress > 100) {
        level = 100
    }

    // At level 0 the pulse type is added via toString().trim(), while the other branches
    // concatenate it directly; both put its decimal digits before "00".
    return if (level <= 0) {
        "710017**-" + sk4PulseType.toString().trim() + "00-####-0100-6400000002"
    } else {
        when (sk4PulseType) {
            // Types 52 and 57 use an inverse value: level 1 gives 101 and level 100 gives 2.
            52, 57 -> {
                val energyPulse = (102 - level).toTwoHexString()
                "710017**-" + sk4PulseType + "00-####-0100-2d" + energyPulse +
                        "150002"
            }
            else -> {
                // These curves are truncated with toInt, not rounded. Type 54 maps level 100 to 90
                // and level 1 to 25 (25.65). Types 53 and 56 start near 20 and 30, and unlisted
                // types use the level as it is.
                val energy = when (sk4PulseType) {
                    53 -> (0.8 * level + 20).toInt()
                    54 -> (0.65 * level + 25).toInt()
                    56 -> (0.7 * level + 30).toInt()
                    else -> level
                }
                "710017**-" + sk4PulseType + "00-####-0100-640000" +
                        energy.toTwoHexString() + "02"
            }
        }
    }
}

/**
 * When isPj is given, it overrides the flag derived from the commands. needLoop matters only for
 * lists with more than one command, where it chooses between a repeating broadcast and a single
 * pass.
 */
fun executeRemoteCommand(
    list: List<Command>,
    deviceId: Int,
    isPj: Boolean? = null,
    needLoop: Boolean = true
) {
    // An empty list sends nothing and posts no event.
    if (list.isEmpty()) return
    when (deviceId) {
        // Characters 9 and 10 of a command are the first two after the first dash, e.g. "82" in
        // "710003**-8200-…".
        14 -> {
            if (list.isNotEmpty()) {
                for (item in list.indices) {
                    // Any command of type "1f", or any empty command whose progress is 0, cancels
                    // the whole list. MessageEvent(300) is posted and nothing is sent, even when
                    // earlier items were valid.
                    if (list[item].command.length >= 11 && list[item].command.substring(9, 11).lowercase(
                            Locale.ROOT) == "1f") {
                        EventBus.getDefault().post(MessageEvent(300))
                        return
                    } else if (list[item].command.isEmpty() && list[item].progress == 0) {
                        //无脉冲命令不执行
                        EventBus.getDefault().post(MessageEvent(300))
                        return
                    }
                }
            }
            // Works on a copy, so the caller's list is not modified; replaced entries are new
            // items made by copy.
            val newList = mutableListOf<Command>().apply {
                addAll(list)
            }
            for (i in newList.indices) {
                val type =
                    if (list[i].command.length >= 11) list[i].command.substring(9, 11)
                        .lowercase(Locale.ROOT) else ""
                // Commands shorter than 11 characters have no readable type and are rebuilt from
                // their progress via dxRtdCommandByProgress. An empty command with progress 0
                // never gets here because the check above returns first.
                if (type.isEmpty()) {
                    newList[i] = newList[i].copy(command = dxRtdCommandByProgress(newList[i].progress))
                }
            }
            // Without isPj, the flag is true when any command has type "82" or "02".
            val showOnce = isPj ?: (newList.find { it.command.length >= 11 && (it.command.substring(9, 11).lowercase() == "82" || it.command.substring(9, 11).lowercase() == "02") } != null)

            // A single command goes to startBroadcast and ignores needLoop.
            if (newList.size == 1) {
                BleAdvertiserHelper.startBroadcast(command = newList[0].command, isPj = showOnce)
            } else {
                if (needLoop) {
                    BleAdvertiserHelper.startLoopBroadcast(newList, showOnce)
                } else {
                    BleAdvertiserHelper.startSingleRoundBroadcast(newList, showOnce)
                }
            }
        }


        // Same checks and rebuild as id 14, except that the rejected type is "0f" and short
        // commands are rebuilt with sk4PjCommandByProgress.
        38 -> {
            if (list.isNotEmpty()) {
                for (item in list.indices) {
                    if (list[item].command.length >= 11 && list[item].command.substring(9, 11).lowercase(
                            Locale.ROOT) == "0f") {
                        EventBus.getDefault().post(MessageEvent(300))
                        return
                    } else if (list[item].command.isEmpty() && list[item].progress == 0) {
                        //无脉冲命令不执行
                        EventBus.getDefault().post(MessageEvent(300))
                        return
                    }
                }
            }
            val newList = mutableListOf<Command>().apply {
                addAll(list)
            }
            for (i in newList.indices) {
                val type =
                    if (list[i].command.length >= 11) list[i].command.substring(9, 11)
                        .lowercase(Locale.ROOT) else ""
                if (type.isEmpty()) {
                    newList[i] = newList[i].copy(command = sk4PjCommandByProgress(newList[i].progress))
                }
            }
            // Here the derived flag is true only when no command has type "01" or "51", the
            // reverse sense of the id 14 branch.
            val showOnce = isPj ?: (newList.find { it.command.length >= 11 && (it.command.substring(9, 11).lowercase() == "01"
                        || it.command.substring(9, 11).lowercase() == "51") } == null)
            if (newList.size == 1) {
                BleAdvertiserHelper.startBroadcast(command = newList[0].command, isPj = showOnce)
            } else {
                if (needLoop) {
                    BleAdvertiserHelper.startLoopBroadcast(newList, showOnce)
                } else {
                    BleAdvertiserHelper.startSingleRoundBroadcast(newList, showOnce)
                }
            }
        }

        41, 25, 26 -> {
            // These ids go over the connection path. A null isPj becomes false, and needLoop is
            // not passed on.
            executeConnectRemoteCommand(list, isPj ?: false)
        }

        // Only type "0f" cancels the list here. Empty commands are neither rejected nor rebuilt
        // and are sent as they are.
        34, 35 -> {
            if (list.isNotEmpty()) {
                for (item in list.indices) {
                    if (list[item].command.length >= 11 && list[item].command.substring(9, 11).lowercase(
                            Locale.ROOT) == "0f") {
                        EventBus.getDefault().post(MessageEvent(300))
                        return
                    }
                }
            }

            // The derived flag is true when any command has type "81" or "01".
            val showOnce = isPj ?: (list.find { it.command.length >= 11 && (it.command.substring(9, 11).lowercase() == "81" || it.command.substring(9, 11).lowercase() == "01") } != null)
            if (list.size == 1) {
                BleAdvertiserHelper.startBroadcast(command = list[0].command, isPj = showOnce)
            } else {
                if (needLoop) {
                    BleAdvertiserHelper.startLoopBroadcast(list, showOnce)
                } else {
                    BleAdvertiserHelper.startSingleRoundBroadcast(list, showOnce)
                }
            }
        }
        else -> {
            // Other ids send the list unchanged, with isPj defaulting to false.
            if (list.size == 1) {
                BleAdvertiserHelper.startBroadcast(
                    list[0].command,
                    isPj = isPj ?: false
                )
            } else {
                if (needLoop) {
                    BleAdvertiserHelper.startLoopBroadcast(list, isPj ?: false)
                } else {
                    BleAdvertiserHelper.startSingleRoundBroadcast(list, isPj ?: false)
                }
            }
        }
    }
}


/**
 * One command goes through sendConnectCommand and more than one through sendConnectLooperCommand;
 * an empty list sends nothing.
 */
fun executeConnectRemoteCommand(list: List<Command>, isPj: Boolean = false) {
    if (list.isEmpty()) return
    if (list.size == 1) {
        BLEConnect.instance.sendConnectCommand(list[0].command, isPj)
    } else {
        BLEConnect.instance.sendConnectLooperCommand(list, isPj)
    }
}

/**
 * Matches the ids that executeRemoteCommand routes to executeConnectRemoteCommand.
 */
fun needBLEConnect(deviceId: Int) = deviceId == 25 || deviceId == 26 || deviceId == 41

/**
 * m, t1 and t2 are used only by id 14. The other ids return directly, and unknown ids fall through
 * to the empty string at the end.
 */
fun getSxCommandByProgress(deviceId: Int, progress: Int): String {
    var m: Int
    var t1: Int
    var t2: Int

    when (deviceId) {
        13 -> {
            // 25 + 0.75 × progress, truncated: 0 gives 25 and 100 gives 100. Ids 15, 22, 23, 25
            // and 26 use the same formula with different leading segments.
            return "710001**-0400-####-0302-" + (25 + 0.75 * progress).toInt().toTwoHexString() + "00000000"
        }
        14 -> {
            // Maps progress 1..100 onto 14..72: progress 1 gives 14 and 100 gives 72 (58 + 14).
            // Progress 0 gives 13 (14 − 0.59, rounded).
            m = ((progress - 1) * 58 / 99.0f + 14).roundToInt()

            // 0.15 × progress, rounded: 100 gives 15. Progress 0 to 3 rounds to 0 and is replaced
            // by 2 below, so progress 4 (0.6 rounds to 1) gives a smaller value than progress 3.
            t1 = (progress * 0.15f).roundToInt()
            t2 = (progress * 0.15f).roundToInt()
            // m only reaches 0 or below for progress of about −22 or less; progress 0 still gives
            // 13.
            if (m <= 0)
                m = 0

            if (t1 <= 0)
                t1 = 2

            if (t2 <= 0)
                t2 = 2

            return "710003**-8800-####-0000-" + m.toTwoHexString() +
                    t1.toTwoHexString() +
                    t2.toTwoHexString() +
                    "0000"
        }
        15 -> {
            return "710004**-0400-####-0302-" + (25 + 0.75 * progress).toInt().toTwoHexString() + "00000000"
        }
        22 -> {
            return "710002**-0400-####-0302-" + (25 + 0.75 * progress).toInt().toTwoHexString() + "00000000"
        }
        23 -> {
            return "710004**-0400-####-0302-" + (25 + 0.75 * progress).toInt().toTwoHexString() + "00000000"
        }
        24 -> {
            // Id 24 uses the raw progress, with no offset or scaling.
            return "710000**-0400-####-0302-" + progress.toTwoHexString() + "00000000"
        }
        25 -> {
            return "710005**-0400-####-0302-" + (25 + 0.75 * progress).toInt().toTwoHexString() + "00000000"
        }
        26 -> {
            return "710006**-0400-####-0302-" + (25 + 0.75 * progress).toInt().toTwoHexString() + "00000000"
        }
        32 -> {
            // 50 + 0.5 × progress, truncated: 0 gives 50 and 100 gives 100. The ids below share
            // this formula and differ only in their leading segments, with id 38 also differing in
            // its second segment.
            return "710009**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        33 -> {
            return "71000A**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        34 -> {
            return "710007**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        35 -> {
            return "71000B**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        36 -> {
            return "71000C**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        41 -> {
            return "71000B**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        42 -> {
            return "71001A**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        38 -> {
            return "710017**-5100-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
        47 -> {
            return "71001C**-8200-####-0100-640000" + (50 + 0.5 * progress).toInt().toTwoHexString() + "02"
        }
    }

    // Reached only for ids that have no branch above.
    return ""
}

/**
 * Returns a fixed string per id and an empty one for unknown ids; ids 35 and 41 share the same
 * string.
 */
fun getSxStopCommand(deviceId: Int): String {
    return when (deviceId) {
        13 -> {
            "710001**-0400-####-0601-0200000000"
        }
        14 -> {
            "710003**-8800-####-0000-0000000000"
        }
        15 -> {
            "710004**-0400-####-0302-0000000000"
        }
        22 -> {
            "710002**-0400-####-0302-0000000000"
        }
        23 -> {
            "710004**-0400-####-0302-0000000000"
        }
        24 -> {
            "710000**-0400-####-0302-0000000000"
        }
        25 -> {
            "710005**-0400-####-0302-0000000000"
        }
        26 -> {
            "710006**-0400-####-0302-0000000000"
        }
        32 -> {
            "710009**-0F00-####-0100-3211643202"
        }
        33 -> {
            "71000A**-0F00-####-0100-0000000000"
        }
        34 -> {
            "710007**-0200-####-0100-6400000002"
        }
        35 -> {
            "71000B**-0200-####-0100-6400000002"
        }
        36 -> {
            "71000C**-0F00-####-0100-0000000000"
        }
        38 -> {
            "710017**-0100-####-0100-6400000002"
        }
        41 -> {
            "71000B**-0200-####-0100-6400000002"
        }
        42 -> {
            "71001A**-0200-####-0100-3211643202"
        }
        47 -> {
            "71001C**-0F00-####-0100-0000000000"
        }
        else -> {
            ""
        }
    }
}
