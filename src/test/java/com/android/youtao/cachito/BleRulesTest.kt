/*
 * Runs the app's BLE senders against a session partner reached over HTTP and against shadowed
 * Bluetooth adapter, scanner, advertiser and GATT. Remote tests open a session with
 * CoreRemotePeer, sign in, set up BleAdvertiserHelper or BLEConnect with the session code, then
 * read each posted batch with awaitCommands. GATT tests switch Bluetooth on through bluetoothOn,
 * make a Peripheral reachable, connect, and read written frames from Radio.frames.
 * BleAdvertiserHelper and BLEConnect.instance outlive each test's application, so most tests shut
 * them down or release them at the end, and bluetoothOn clears the cached ble field first.
 */
package com.android.youtao.cachito

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.Command
import com.android.youtao.cachito.data.enums.BLEConnectionState
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import device.Gatt
import device.Peripheral
import device.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The BLE senders (utils/ble): in remote mode they post only full 15-byte frames to the session
 * partner, on the channel asked for, and closing the session closes it on the server; over a GATT
 * link every frame is written with its placeholders filled (a fresh command id, one control id per
 * phone), one channel loop at a time, ended by its stop frame.
 */
@Config(shadows = [Gatt::class])
class BleRulesTest : AppTest() {

    /**
     * Read on every access, so it is always the application of the test that is running.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Test
    fun remoteAdvertisingSendsOnlyFullFramesAndShutdownClosesTheSession() {
        val peer = CoreRemotePeer(servers.mainUrl())
        // The returned code names the session for device 22; the sender below is given the same
        // code and device id.
        val code = peer.open("10000001", 22)
        signIn()
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(true, code, 22))

        val low = getSxCommandByProgress(22, 10)
        val high = getSxCommandByProgress(22, 90)
        // Of these four entries only low and high are full frames; the assertions expect only
        // those two, with their own times 300 and 400, so a dropped entry takes its time with it.
        BleAdvertiserHelper.startLoopBroadcast(
            listOf(Command(low, 300), Command("710002**-0400", 300), Command("", 300), Command(high, 400)),
            isPj = false
        )
        // single() fails unless exactly one batch arrived, so the whole loop is posted as one
        // message.
        val loop = peer.awaitCommands(this).single()
        assertEquals(22, loop.get("deviceId").asInt)
        assertEquals(listOf(low, high), loop.frames("sxCommand"))
        assertEquals(listOf(300, 400), loop.times("sxCommand"))
        assertEquals(emptyList<String>(), loop.frames("pjCommand"))

        // One frame on the pulse channel, held 1000 ms.
        val pulse = getPjCommandByProgress(22, 50)
        // No time is passed here, and the partner receives 1000 ms for this frame.
        BleAdvertiserHelper.startBroadcast(pulse, isPj = true)
        val single = peer.awaitCommands(this).single()
        assertEquals(listOf(pulse), single.frames("pjCommand"))
        assertEquals(listOf(1000), single.times("pjCommand"))

        // Nothing valid, or a stop without a stop frame: nothing is sent. The all-stop frame is.
        BleAdvertiserHelper.startLoopBroadcast(listOf(Command("7100"), Command("")), isPj = false)
        BleAdvertiserHelper.stopLoopBroadcast(isPj = true, stopCommand = null)
        BleAdvertiserHelper.stopAllControl(getSxStopCommand(22))
        val stop = peer.awaitCommands(this).single()
        assertEquals(listOf(getSxStopCommand(22)), stop.frames("sxCommand"))

        // The session reads 1 while it is open and 2 once shutdown has closed it on the server;
        // until() polls because closing happens over the network.
        assertEquals(1, peer.status())
        BleAdvertiserHelper.shutdown()
        assertTrue(until { peer.status() == 2 })
    }

    @Test
    fun aCommandToAClosedRemoteSessionSaysItIsClosed() {
        val peer = CoreRemotePeer(servers.mainUrl())
        val code = peer.open("10000001", 22)
        signIn()
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(true, code, 22))
        // The session is closed on the server behind the sender's back, so the sender learns of it
        // only from the reply to its next send, which shows the toast.
        peer.call("/appRemote/closeRemote", mapOf("account" to "10000001", "code" to code))
        BleAdvertiserHelper.startBroadcast(getSxCommandByProgress(22, 50))
        assertTrue(until { ShadowToast.getTextOfLatestToast()?.toString() == app.getString(R.string.remote_closed_or_exited) })
    }

    @Test
    fun remoteConnectionSendsOnlyFullFrames() {
        val peer = CoreRemotePeer(servers.mainUrl())
        val code = peer.open("10000001", 26)
        signIn()
        val connect = BLEConnect.instance.initBle(app, BleDeviceOptions(true, code, 26))
        val a = getSxCommandByProgress(26, 20)
        val b = getSxCommandByProgress(26, 80)
        // "710006**" still holds a placeholder, so in remote mode it is dropped although the GATT
        // path would fill it.
        connect.sendConnectLooperCommand(listOf(Command(a, 200), Command("710006**", 200), Command(b, 250)), isPj = false)
        val loop = peer.awaitCommands(this).single()
        assertEquals(26, loop.get("deviceId").asInt)
        assertEquals(listOf(a, b), loop.frames("sxCommand"))
        assertEquals(listOf(200, 250), loop.times("sxCommand"))

        // Not a frame, so nothing is posted on the pulse channel and the only batch is the stop
        // frame.
        connect.sendConnectCommand("not a frame", isPj = true)
        connect.sendConnectCommand(getSxStopCommand(26), isPj = false)
        val stop = peer.awaitCommands(this).single()
        assertEquals(listOf(getSxStopCommand(26)), stop.frames("sxCommand"))
        connect.release()
    }

    @Test
    fun gattLinkWritesFilledFramesLoopsOneChannelAndEndsWithTheStopFrame() {
        val address = "00:11:22:33:44:55"
        val adapter = bluetoothOn()
        Peripheral("MB mini", address).control().inRange()
        val connect = BLEConnect.instance.initBle(app, BleDeviceOptions(false, null, 25))
        connect.connect(connect.ble!!.getBleDevice(address, "MB mini"))
        // Connection and authentication must both hold before writes are checked; until() gives up
        // after 8000 ms and returns false, failing the assertion.
        assertTrue(until { connect.isConnected && connect.checkDeviceAuthenticated() })

        // Clears frames written while connecting, so written() sees only frames from the sends
        // below.
        Radio.frames.clear()
        val written = { Radio.frames.lastOrNull() }
        // One frame: the command id (**) lies in 64..FF, the control id (####) fills bytes 6-7.
        connect.sendConnectCommand(getSxCommandByProgress(25, 40))
        assertTrue(until { written() != null })
        val first = written()!!
        assertFrame(first, "37")
        // Hex chars 12 to 15 are bytes 6 and 7, the control id; later frames must carry the same
        // value.
        val controlId = first.substring(12, 16)

        // A loop plays its frames in turn, over and over, with the same control id.
        connect.sendConnectLooperCommand(
            listOf(Command(getSxCommandByProgress(25, 20), 120), Command(getSxCommandByProgress(25, 80), 120))
        )
        val seen = mutableListOf<String>()
        // The result of until() is ignored; a timeout shows up as too few entries in the check on
        // seen.take(4). A strength is recorded only when it differs from the last one recorded and
        // from the single frame's 37, so rereading one frame counts once.
        until(3000) {
            val now = written()!!
            val strength = now.substring(20, 22)
            if (strength != "37" && seen.lastOrNull() != strength) {
                assertFrame(now, strength)
                assertEquals(controlId, now.substring(12, 16))
                seen += strength
            }
            seen.size >= 4
        }
        // 28 and 55 alternating twice shows the loop plays its two frames in turn and repeats.
        assertEquals(listOf("28", "55", "28", "55"), seen.take(4))

        // The stop ends the loop; its stop frame is the last one written.
        connect.stopLoopCommand(getSxStopCommand(25))
        // Gives the loop time to stop and the stop frame time to be written before the last frame
        // is read.
        pump(500)
        val last = written()!!
        assertFrame(last, "00")
        assertEquals(controlId, last.substring(12, 16))
        assertEquals("0302", last.substring(16, 20))
        // Stopping the loop ends the loop only; the device stays connected.
        assertNotNull(connect.currentConnectDevice)
        connect.release()
    }

    @Test
    fun scanConnectsOnlyToTheDeviceOfTheControlledId() {
        val adapter = bluetoothOn()
        val states = mutableListOf<BLEConnectionState>()
        val connect = BLEConnect.instance.initBle(app, BleDeviceOptions(false, null, 25))
        connect.setOnConnectState(object : BLEConnect.OnConnectState {
            override fun connectionState(state: BLEConnectionState, msg: String) {
                states += state
            }

            override fun notifyDl(deviceMac: String?, power: Int, bleName: String) {
            }
        })
        connect.scan()
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // A ShiKong (device code 02) nearby is passed over; the Manbu mini (05) is taken.
        Peripheral(null, "AA:00:00:00:00:01").data(0x02, 0x64, 0x04).advertise()
        Peripheral(null, "AA:00:00:00:00:02").data(0x05, 0x64, 0x04).advertise()
        assertTrue(shadowOf(adapter.getRemoteDevice("AA:00:00:00:00:01")).bluetoothGatts.isEmpty())
        assertEquals(1, shadowOf(adapter.getRemoteDevice("AA:00:00:00:00:02")).bluetoothGatts.size)
        assertTrue(scanner.scanCallbacks.isEmpty())
        assertEquals(listOf(BLEConnectionState.SCANNING, BLEConnectionState.CONNECTING), states)
        connect.release()

        // The Shikong 3.5 is found by its name.
        BLEConnect.instance.initBle(app, BleDeviceOptions(false, null, 41)).scan()
        Peripheral("MB08-1", "AA:00:00:00:00:03").data(0x05, 0x64, 0x04).advertise()
        Peripheral("YTSK035", "AA:00:00:00:00:04").advertise()
        assertTrue(shadowOf(adapter.getRemoteDevice("AA:00:00:00:00:03")).bluetoothGatts.isEmpty())
        assertEquals(1, shadowOf(adapter.getRemoteDevice("AA:00:00:00:00:04")).bluetoothGatts.size)
        BLEConnect.instance.release()
    }

    @Test
    fun advertisingPutsTheFrameOnAirAsManufacturerData0x71() {
        val adapter = bluetoothOn()
        // A fresh process has no advertisers yet (the helper outlives the test's application).
        BleAdvertiserHelper.releaseAllAdvertisers()
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(false, null, 22))
        BleAdvertiserHelper.startBroadcast(getSxCommandByProgress(22, 50))
        ShadowLooper.idleMainLooper()
        val data = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData
        assertNotNull(data)
        // The frame minus its leading 71 00 (the company id itself): 02 id 04 00 ctl ctl 03 02 3E 00 00 00 00.
        val payload = data!!.manufacturerSpecificData[0x71].map { it.toInt() and 0xFF }
        assertEquals(13, payload.size)
        assertEquals(0x02, payload[0])
        assertTrue(payload[1] in 0x64..0xFF)
        // Bytes 4 and 5 hold the control id, which varies, so the checks skip them.
        assertEquals(listOf(0x04, 0x00), payload.subList(2, 4))
        assertEquals(listOf(0x03, 0x02, 0x3E, 0, 0, 0, 0), payload.subList(6, 13))
        BleAdvertiserHelper.shutdown()
        // Gives the main looper 700 ms after shutdown before the next test begins.
        pump(700)
    }

    /** Bluetooth on and allowed, and no BLE session left from an earlier application. */
    private fun bluetoothOn(): BluetoothAdapter {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE
        )
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        // Nulls the private ble field of the shared instance so initBle builds one against this
        // test's adapter instead of reusing an earlier application's.
        BLEConnect::class.java.getDeclaredField("ble").apply { isAccessible = true }.set(BLEConnect.instance, null)
        return adapter
    }

    /** A Manbu mini run frame 71 00 05 id 04 00 ctl ctl 03 02 strength 00 00 00 00. */
    private fun assertFrame(hex: String, strength: String) {
        // 30 hex characters are 15 bytes, the full frame length.
        assertEquals(30, hex.length)
        assertEquals("710005", hex.substring(0, 6))
        // The command id is read as hex and must lie in 0x64..0xFF, that is 100 to 255.
        assertTrue("command id of $hex", hex.substring(6, 8).toInt(16) in 0x64..0xFF)
        assertEquals("0400", hex.substring(8, 12))
        assertEquals("0302", hex.substring(16, 20))
        assertEquals(strength, hex.substring(20, 22))
        assertEquals("00000000", hex.substring(22))
    }
}
