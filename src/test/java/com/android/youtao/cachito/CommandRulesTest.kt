/*
 * Checks the hex frames the command builders return for each device id and progress, and then
 * drives executeRemoteCommand inside a remote session to read what the partner receives. The
 * builder tests compare strings directly. Some of them first assign the shared values
 * App.instance.dxRtdType and sk4PulseType, so each assertion depends on the assignment made before
 * it. The session tests open and join a session through CoreRemotePeer, sign the app in,
 * initialize BleAdvertiserHelper with the session code, and register on EventBus to collect
 * MessageEvent ids; leaveBus drops that registration. The frames and times extensions read the
 * per-channel arrays out of each message the partner receives.
 */
package com.android.youtao.cachito

import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.executeRemoteCommand
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ext.sk4PulseType
import com.android.youtao.cachito.utils.DeviceCommandUtils
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The command frames of every device (ext/CommandExt): strength scaling at the progress bounds,
 * the DaXiu and SK4 pulse types, the stop frames, the frame shape every sender relies on, and how
 * executeRemoteCommand cancels, rebuilds and routes a list (seen by the partner of a remote
 * session on the stand-in server).
 */
class CommandRulesTest : AppTest() {

    /**
     * Holds the eventId of each MessageEvent posted while this instance is registered. The cancel
     * tests expect one 300 per cancelled list, and no new id when a list is actually sent.
     */
    private val events = mutableListOf<Int>()

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        events += event.eventId
    }

    @After
    fun leaveBus() {
        // Only the session tests register, so the check skips unregistering an instance that was
        // never registered. The bus is the process-wide default.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Test
    fun sxFramesScaleTheProgressPerDevice() {
        // 0.75 * p + 25 devices, with their device code.
        for ((id, code) in listOf(13 to "01", 15 to "04", 22 to "02", 23 to "04", 25 to "05", 26 to "06")) {
            assertEquals("7100$code**-0400-####-0302-1900000000", getSxCommandByProgress(id, 0))
            assertEquals("7100$code**-0400-####-0302-6400000000", getSxCommandByProgress(id, 100))
        }
        // Device 24 sends the progress unscaled.
        assertEquals("710000**-0400-####-0302-0000000000", getSxCommandByProgress(24, 0))
        // Progress 0 gives 0x00 and 100 gives 0x64, so no offset is added.
        assertEquals("710000**-0400-####-0302-6400000000", getSxCommandByProgress(24, 100))
        // 0.5 * p + 50 devices.
        for ((id, head) in listOf(
            32 to "710009**-8200", 33 to "71000A**-8200", 34 to "710007**-8200", 35 to "71000B**-8200",
            36 to "71000C**-8200", 41 to "71000B**-8200", 42 to "71001A**-8200", 38 to "710017**-5100",
            47 to "71001C**-8200",
        )) {
            assertEquals("$head-####-0100-6400003202", getSxCommandByProgress(id, 0))
            assertEquals("$head-####-0100-6400006402", getSxCommandByProgress(id, 100))
        }
        // DaXiu: strength 14..72 over 1..100, both times at least 2.
        assertEquals("710003**-8800-####-0000-0E02020000", getSxCommandByProgress(14, 1))
        // Following the 14..72 rule: at 1 the strength byte is 0x0E = 14 with times 2 and 2; at 50
        // it is 0x2B = 43 with times 8; at 100 it is 0x48 = 72 with times 15.
        assertEquals("710003**-8800-####-0000-2B08080000", getSxCommandByProgress(14, 50))
        assertEquals("710003**-8800-####-0000-480F0F0000", getSxCommandByProgress(14, 100))
        // Ids without a vibration channel.
        assertEquals("", getSxCommandByProgress(111, 50))
        // Id 0 is the id DeviceCommandUtils holds before init, and it also yields an empty frame.
        assertEquals("", getSxCommandByProgress(0, 50))
    }

    @Test
    fun pjFramesScaleTheProgressPerDevice() {
        // Device 22's pulse frame uses the same 0.75 * p + 25 scale: 0x19 at 0 and 0x64 at 100.
        assertEquals("710002**-0400-####-050A-1900000000", getPjCommandByProgress(22, 0))
        assertEquals("710002**-0400-####-050A-6400000000", getPjCommandByProgress(22, 100))
        // Ids 23 and 24 share device code 00 on the pulse channel, although 23's vibration frames
        // carry 04.
        for (id in listOf(23, 24)) {
            assertEquals("710000**-0400-####-050A-1900000000", getPjCommandByProgress(id, 0))
            assertEquals("710000**-0400-####-050A-6400000000", getPjCommandByProgress(id, 100))
        }
        // Shikong S / X: the pulse interval falls from 60 to 3 as the strength rises.
        assertEquals("710007**-8100-####-0100-0A3C1c0002", getPjCommandByProgress(34, 0))
        // The interval byte is 0x3C = 60 at progress 0 and 0x03 = 3 at 100.
        assertEquals("710007**-8100-####-0100-0A031c0002", getPjCommandByProgress(34, 100))
        // Id 35 differs from 34 only in the device code byte.
        assertEquals("71000B**-8100-####-0100-0A3C1c0002", getPjCommandByProgress(35, 0))
        // Shikong 3.5: 102 - progress.
        assertEquals("71000B**-8100-####-0100-2d66150002", getPjCommandByProgress(41, 0))
        // 102 - 0 = 102 is 0x66, and 102 - 100 = 2 is 0x02.
        assertEquals("71000B**-8100-####-0100-2d02150002", getPjCommandByProgress(41, 100))
        // DaXiu and SK4 use their pulse-type frames.
        assertEquals(dxRtdCommandByProgress(60), getPjCommandByProgress(14, 60))
        assertEquals(sk4PjCommandByProgress(60), getPjCommandByProgress(38, 60))
        // These ids have no pulse channel, so the builder returns an empty string instead of a
        // frame.
        for (id in listOf(13, 15, 25, 26, 32, 33, 36, 42, 47, 111)) {
            assertEquals("device $id", "", getPjCommandByProgress(id, 50))
        }
    }

    @Test
    fun daXiuRealTimeFramesFollowThePulseType() {
        // dxRtdType lives on the App instance, so each assignment below changes every later
        // dxRtdCommandByProgress call in this test.
        val app = App.instance
        // The clamping below 1 and above 100 is checked for every type before the per-type values.
        for (type in 0..4) {
            app.dxRtdType = type
            // Level 0 (and below) is one fixed frame whatever the type.
            assertEquals("710003**-0200-####-0000-0000000000", dxRtdCommandByProgress(0))
            assertEquals("710003**-0200-####-0000-0000000000", dxRtdCommandByProgress(-5))
            // Above 100 counts as 100.
            assertEquals(dxRtdCommandByProgress(100), dxRtdCommandByProgress(150))
        }
        // Types 0 and 1 give the same level-1 frame (10 02 at the end). Types 2 and 3 raise that
        // byte to 17 and 24, and both 0 and 3 reach 64 at level 100.
        app.dxRtdType = 0
        assertEquals("710003**-8200-####-0100-6400001002", dxRtdCommandByProgress(1))
        assertEquals("710003**-8200-####-0100-6400006402", dxRtdCommandByProgress(100))
        app.dxRtdType = 1
        assertEquals("710003**-8200-####-0100-6400001002", dxRtdCommandByProgress(1))
        app.dxRtdType = 2
        assertEquals("710003**-8200-####-0100-6400001702", dxRtdCommandByProgress(1))
        app.dxRtdType = 3
        assertEquals("710003**-8200-####-0100-6400002402", dxRtdCommandByProgress(1))
        assertEquals("710003**-8200-####-0100-6400006402", dxRtdCommandByProgress(100))
        // Type 4 and up: energy time and pause always add up to 48.
        app.dxRtdType = 4
        // At level 1 the two bytes are 0x02 and 0x2E (2 + 46 = 48). At 50 both are 0x18 = 24, and
        // at 100 they are 0x2E and 0x02.
        assertEquals("710003**-8200-####-0100-02002E6401", dxRtdCommandByProgress(1))
        assertEquals("710003**-8200-####-0100-18001864" + "01", dxRtdCommandByProgress(50))
        assertEquals("710003**-8200-####-0100-2E00026401", dxRtdCommandByProgress(100))
    }

    @Test
    fun sk4FramesCarryThePulseType() {
        // sk4PulseType is a mutable top-level value, expected to be 52 before this test changes
        // it. Each assignment below affects every later SK4 frame, including getPjStopCommand(38).
        assertEquals(52, sk4PulseType)
        assertEquals("710017**-5200-####-0100-6400000002", sk4PjCommandByProgress(0))
        // Types 52 and 57 count the byte after 2d down the way Shikong 3.5 does: 102 - 1 = 101 is
        // 0x65 at level 1, and 0x02 at 100.
        assertEquals("710017**-5200-####-0100-2d65150002", sk4PjCommandByProgress(1))
        assertEquals("710017**-5200-####-0100-2d02150002", sk4PjCommandByProgress(100))
        // Progress above 100 and below 0 is clamped to the level-100 and level-0 frames.
        assertEquals(sk4PjCommandByProgress(100), sk4PjCommandByProgress(130))
        assertEquals(sk4PjCommandByProgress(0), sk4PjCommandByProgress(-1))
        sk4PulseType = 57
        assertEquals("710017**-5700-####-0100-2d65150002", sk4PjCommandByProgress(1))
        sk4PulseType = 53
        // Types 53, 54 and 56 put the level in the second-to-last byte instead. At 1 it is 0x14,
        // 0x19 and 0x1E; at 100 it is 0x64, 0x5A and 0x64.
        assertEquals("710017**-5300-####-0100-6400001402", sk4PjCommandByProgress(1))
        assertEquals("710017**-5300-####-0100-6400006402", sk4PjCommandByProgress(100))
        sk4PulseType = 54
        assertEquals("710017**-5400-####-0100-6400001902", sk4PjCommandByProgress(1))
        assertEquals("710017**-5400-####-0100-6400005A02", sk4PjCommandByProgress(100))
        // The SK4 stop frame is the level-0 frame of the current type.
        assertEquals("710017**-5400-####-0100-6400000002", getPjStopCommand(38))
        sk4PulseType = 56
        assertEquals("710017**-5600-####-0100-6400001E02", sk4PjCommandByProgress(1))
        assertEquals("710017**-5600-####-0100-6400006402", sk4PjCommandByProgress(100))
        sk4PulseType = 55
        // Type 55 at level 50 gives 0x32 in that byte.
        assertEquals("710017**-5500-####-0100-6400003202", sk4PjCommandByProgress(50))
    }

    @Test
    fun stopFramesPerDevice() {
        // Expected vibration stop frames by id. Most differ only in device code, while 32 and 42
        // stop with a non-zero payload.
        val sx = mapOf(
            13 to "710001**-0400-####-0601-0200000000", 14 to "710003**-8800-####-0000-0000000000",
            15 to "710004**-0400-####-0302-0000000000", 22 to "710002**-0400-####-0302-0000000000",
            23 to "710004**-0400-####-0302-0000000000", 24 to "710000**-0400-####-0302-0000000000",
            25 to "710005**-0400-####-0302-0000000000", 26 to "710006**-0400-####-0302-0000000000",
            32 to "710009**-0F00-####-0100-3211643202", 33 to "71000A**-0F00-####-0100-0000000000",
            34 to "710007**-0200-####-0100-6400000002", 35 to "71000B**-0200-####-0100-6400000002",
            36 to "71000C**-0F00-####-0100-0000000000", 38 to "710017**-0100-####-0100-6400000002",
            41 to "71000B**-0200-####-0100-6400000002", 42 to "71001A**-0200-####-0100-3211643202",
            47 to "71001C**-0F00-####-0100-0000000000",
        )
        for ((id, frame) in sx) assertEquals("device $id", frame, getSxStopCommand(id))
        // An id with no vibration channel stops with an empty string.
        assertEquals("", getSxStopCommand(111))
        // Only these ids have a pulse stop frame. The expected frame for 38 is built from the
        // current sk4PulseType, so it follows whatever type an earlier line left set.
        val pj = mapOf(
            14 to "710003**-0200-####-0100-0000000002", 22 to "710002**-0400-####-0601-0000000000",
            23 to "710000**-0400-####-0601-0000000000", 24 to "710000**-0400-####-0601-0000000000",
            34 to "710007**-0100-####-0100-6400000002", 35 to "71000B**-0100-####-0100-6400000002",
            41 to "71000B**-0100-####-0100-6400000002", 38 to sk4PjCommandByProgress(0),
        )
        for ((id, frame) in pj) assertEquals("device $id", frame, getPjStopCommand(id))
        for (id in listOf(13, 15, 25, 26, 32, 33, 36, 42, 47, 111)) assertEquals("device $id", "", getPjStopCommand(id))
    }

    @Test
    fun diyControlFramesFollowTheDeviceItWasSetTo() {
        // Each DeviceCommandUtils instance keeps the id given to init. Its frames must equal those
        // of the top-level builders for that id.
        val frames = DeviceCommandUtils()
        // Before init (device 0) there is nothing to send.
        assertEquals("", frames.getSxBaseCommand(50))
        assertEquals("", frames.getSxStopCommand())
        frames.init(23)
        assertEquals(getSxCommandByProgress(23, 50), frames.getSxBaseCommand(50))
        assertEquals(getPjCommandByProgress(23, 50), frames.getPjBaseCommand(50))
        // Device 23 stops its two channels with frames of two device codes.
        assertEquals("710004**-0400-####-0302-0000000000", frames.getSxStopCommand())
        assertEquals("710000**-0400-####-0601-0000000000", frames.getPJStopCommand())
        // A later init applies at once; SK4 stops its pulse channel with the level-0 frame of its type.
        sk4PulseType = 56
        frames.init(38)
        assertEquals("710017**-0100-####-0100-6400000002", frames.getSxStopCommand())
        assertEquals("710017**-5600-####-0100-6400000002", frames.getPJStopCommand())
        // Device 25 has a vibration stop but no pulse channel, so its pulse stop is empty.
        frames.init(25)
        assertEquals("710005**-0400-####-0302-0000000000", frames.getSxStopCommand())
        assertEquals("", frames.getPJStopCommand())
    }

    @Test
    fun everyFrameIsOneFifteenByteFrameOfItsDevice() {
        // The device code byte expected in each id's vibration frames.
        val sxCode = mapOf(
            13 to 0x01, 14 to 0x03, 15 to 0x04, 22 to 0x02, 23 to 0x04, 24 to 0x00, 25 to 0x05, 26 to 0x06,
            32 to 0x09, 33 to 0x0A, 34 to 0x07, 35 to 0x0B, 36 to 0x0C, 38 to 0x17, 41 to 0x0B, 42 to 0x1A, 47 to 0x1C,
        )
        // Map plus a pair replaces the existing key, so the pulse frames of 23 expect code 0x00
        // while the rest keep their vibration code.
        val pjCode = sxCode + (23 to 0x00)
        val app = App.instance
        for ((id, code) in sxCode) {
            // Every progress from 0 to 100 must give a well-formed frame, both scaling bounds
            // included.
            for (p in 0..100) assertFrame("sx $id/$p", getSxCommandByProgress(id, p), code)
            assertFrame("sx stop $id", getSxStopCommand(id), code)
        }
        // The loops cover every DaXiu type 0..4 and every SK4 type 52..57, because both change the
        // pulse frames of ids 14 and 38. Ids without a pulse channel return empty and are skipped.
        for (dxType in 0..4) {
            app.dxRtdType = dxType
            for (skType in 52..57) {
                sk4PulseType = skType
                for ((id, code) in pjCode) {
                    for (p in 0..100) {
                        val frame = getPjCommandByProgress(id, p)
                        if (frame.isNotEmpty()) assertFrame("pj $id/$p dx $dxType sk $skType", frame, code)
                    }
                    val stop = getPjStopCommand(id)
                    if (stop.isNotEmpty()) assertFrame("pj stop $id sk $skType", stop, code)
                }
            }
        }
    }

    @Test
    fun daXiuListsCancelOnAPauseEntryAndRebuildEmptyEntriesOnThePulseChannel() {
        // The peer opens a session for device 14 owned by the app account and joins it with a new
        // account. The returned code is then passed to the advertiser.
        val peer = CoreRemotePeer(servers.mainUrl())
        val code = peer.open("10000001", 14)
        signIn()
        // The first option is true here, as with BLEConnect's remote mode below, so
        // executeRemoteCommand delivers frames to the session's partner.
        BleAdvertiserHelper.initialize(ApplicationProvider.getApplicationContext<App>(), BleDeviceOptions(true, code, 14))
        // Registered only after setup, so events holds nothing but what the lists below post.
        EventBus.getDefault().register(this)

        // A "1f" entry or an empty entry with progress 0 cancels the whole list: stop-all event, nothing sent.
        executeRemoteCommand(listOf(Command("710003**-1F00-####-0000-0000000000"), Command(getSxCommandByProgress(14, 40))), 14)
        executeRemoteCommand(listOf(Command(getSxCommandByProgress(14, 40)), Command("", progress = 0)), 14)
        // Each cancelled list posts exactly one 300. The later single() reads show that no message
        // reached the partner for them.
        assertEquals(listOf(300, 300), events)

        // Empty entries are built from their progress; pulse frames ("82") go to the pulse channel.
        executeRemoteCommand(listOf(Command("", 500, 40), Command("", 700, 80)), 14)
        // single() fails if the list arrived as several messages. The times 500 and 700 show that
        // each entry keeps its own duration.
        val pulse = peer.awaitCommands(this).single()
        assertEquals(listOf(dxRtdCommandByProgress(40), dxRtdCommandByProgress(80)), pulse.frames("pjCommand"))
        assertEquals(listOf(500, 700), pulse.times("pjCommand"))
        assertEquals(emptyList<String>(), pulse.frames("sxCommand"))

        // A vibration frame ("88") alone goes to the vibration channel.
        executeRemoteCommand(listOf(Command(getSxCommandByProgress(14, 30))), 14)
        val vibration = peer.awaitCommands(this).single()
        assertEquals(listOf(getSxCommandByProgress(14, 30)), vibration.frames("sxCommand"))
        assertEquals(emptyList<String>(), vibration.frames("pjCommand"))
        // The two lists that were sent posted no further stop-all events.
        assertEquals(listOf(300, 300), events)
    }

    @Test
    fun channelChoiceOfShikongSk4AndTheConnectedDevices() {
        val peer = CoreRemotePeer(servers.mainUrl())
        // The session is opened for 38, yet later calls pass 34, 22 and 41 within the same
        // session. The channel follows the id given to executeRemoteCommand.
        val code = peer.open("10000001", 38)
        signIn()
        val app = ApplicationProvider.getApplicationContext<App>()
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(true, code, 38))
        EventBus.getDefault().register(this)

        // SK4: "51" frames are vibration; anything else (here a rebuilt empty entry) is pulse.
        executeRemoteCommand(listOf(Command(getSxCommandByProgress(38, 20)), Command(getSxCommandByProgress(38, 70))), 38)
        assertEquals(listOf(getSxCommandByProgress(38, 20), getSxCommandByProgress(38, 70)), peer.awaitCommands(this).single().frames("sxCommand"))
        // An SK4 empty entry is rebuilt with sk4PjCommandByProgress and sent on the pulse channel.
        executeRemoteCommand(listOf(Command("", progress = 60)), 38)
        assertEquals(listOf(sk4PjCommandByProgress(60)), peer.awaitCommands(this).single().frames("pjCommand"))

        // Shikong S: "81" frames are pulse, sent as given; a "0f" entry cancels.
        executeRemoteCommand(listOf(Command(getPjCommandByProgress(34, 50))), 34)
        assertEquals(listOf(getPjCommandByProgress(34, 50)), peer.awaitCommands(this).single().frames("pjCommand"))
        // The 0F entry cancels the list even though a valid vibration frame comes before it.
        executeRemoteCommand(listOf(Command(getSxCommandByProgress(34, 50)), Command("710007**-0F00-####-0100-0000000000")), 34)
        // events was empty until this cancel, so it holds exactly one 300.
        assertEquals(listOf(300), events)

        // Other advertising devices: vibration unless told otherwise.
        executeRemoteCommand(listOf(Command(getPjCommandByProgress(22, 50))), 22)
        // Without isPj, device 22's pulse-built frame still goes to sxCommand.
        assertEquals(listOf(getPjCommandByProgress(22, 50)), peer.awaitCommands(this).single().frames("sxCommand"))
        executeRemoteCommand(listOf(Command(getPjCommandByProgress(22, 50))), 22, isPj = true)
        assertEquals(listOf(getPjCommandByProgress(22, 50)), peer.awaitCommands(this).single().frames("pjCommand"))

        // 25 / 26 / 41 go over the GATT link (BLEConnect, here in remote mode with its own device id).
        BLEConnect.instance.initBle(app, BleDeviceOptions(true, code, 41))
        // With BLEConnect initialized for 41, the message carries deviceId 41.
        executeRemoteCommand(listOf(Command(getSxCommandByProgress(41, 50))), 41)
        val connected = peer.awaitCommands(this).single()
        assertEquals(41, connected.get("deviceId").asInt)
        assertEquals(listOf(getSxCommandByProgress(41, 50)), connected.frames("sxCommand"))
        // Released so that later tests start without an initialized BLEConnect.
        BLEConnect.instance.release()
    }

    /**
     * Fills the placeholders and drops the dashes, so 710004**-0400-####-0302-1900000000 becomes
     * 710004640400ABCD03021900000000. That is 30 hex digits, or 15 bytes, and characters 4..6 give
     * code 0x04.
     */
    private fun assertFrame(what: String, command: String, deviceCode: Int) {
        assertTrue("$what empty", command.isNotEmpty())
        // The placeholders take one byte (**) and two bytes (####), as the senders fill them.
        val hex = command.replace("**", "64").replace("####", "ABCD").replace("-", "")
        // Comparing the uppercased character lets the lowercase 1c in the Shikong frames pass as
        // hex.
        assertTrue("$what: $command is not 15 bytes of hex", hex.length == 30 && hex.all { it in '0'..'9' || it.uppercaseChar() in 'A'..'F' })
        assertEquals("$what: $command", "7100", hex.substring(0, 4))
        assertEquals("$what: $command", deviceCode, hex.substring(4, 6).toInt(16))
        // The placeholder positions are checked on the raw string, because the replacement hides
        // them.
        assertTrue("$what: $command has no command-id slot", command.startsWith("7100") && command.substring(6, 8) == "**")
        assertEquals("$what: $command has no control-id slot", "####", command.split("-")[2])
    }
}

/**
 * The partner of a remote session on the stand-in main host, driven over HTTP: the signed-in app
 * account owns the session, a freshly registered account joins it and reads what it is sent.
 */
internal class CoreRemotePeer(private val mainUrl: String) {
    private val gson = Gson()
    /**
     * The joined account, set only by open. Calling received or status before open throws because
     * the property is lateinit.
     */
    private lateinit var partner: String
    lateinit var code: String
        private set

    /**
     * Posts body as JSON and parses the reply as an object. For an error status
     * HttpURLConnection's inputStream throws, so a failed call ends the test with an IOException.
     */
    fun call(path: String, body: Map<String, Any?>): JsonObject {
        val connection = URL(mainUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
        val text = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        return JsonParser.parseString(text).asJsonObject
    }

    /** Opens a session of [owner] for [deviceId], joins it as a new account; returns the code. */
    fun open(owner: String, deviceId: Int): String {
        // Gets an account name from the server and registers it. Each check fails the test if the
        // reply code is not 0.
        partner = call("/user/app_random_account", emptyMap()).get("data").asString
        check(call("/user/app_register", mapOf("account" to partner, "password" to "pw123456")).get("code").asInt == 0)
        // The owner launches the session for deviceId, and data holds the code the partner joins
        // with.
        code = call("/appRemote/launchRemote", mapOf("account" to owner, "deviceId" to deviceId)).get("data").asString
        check(call("/appRemote/joinRemote", mapOf("account" to partner, "code" to code)).get("code").asInt == 0)
        return code
    }

    private fun info(): JsonObject =
        call("/appRemote/getRemoteInfo", mapOf("account" to partner, "code" to code)).getAsJsonObject("data")

    /** The commands queued for the partner since the last read (reading takes them). */
    fun received(): List<JsonObject> = info().getAsJsonArray("commands").map { it.asJsonObject }

    /** 0 waiting, 1 paired, 2 closed. */
    fun status(): Int = info().getAsJsonObject("remote").get("status").asInt

    /** Waits until something arrives, then a little longer to see that nothing else does. */
    fun awaitCommands(test: AppTest, ms: Long = 5000): List<JsonObject> {
        // Polls received() until a read is non-empty, then pumps 300 ms and reads once more, so a
        // second message ends up in the result. If nothing arrives within ms the list stays empty,
        // and the callers' single() then fails.
        val got = mutableListOf<JsonObject>()
        test.until(ms) {
            got += received()
            got.isNotEmpty()
        }
        test.pump(300)
        got += received()
        return got
    }
}

/**
 * The command strings of one channel in order, or an empty list when the message has no such
 * array.
 */
internal fun JsonObject.frames(channel: String): List<String> =
    getAsJsonArray(channel)?.map { it.asJsonObject.get("command").asString } ?: emptyList()

/**
 * The time of each entry in the same order, used to check that durations survive routing.
 */
internal fun JsonObject.times(channel: String): List<Int> =
    getAsJsonArray(channel)?.map { it.asJsonObject.get("time").asInt } ?: emptyList()
