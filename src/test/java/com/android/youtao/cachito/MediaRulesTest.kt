/*
 * Tests that drive the OTA, AI character, chat, motion and voice volume screens through BLE
 * advertisements and local HTTP servers, then check toasts, views and server state. Each test
 * opens a screen through the base class's open(), then acts on it. It uses until() to wait for
 * asynchronous results and pump() to let posted work run. checkShiKong4 holds the common OTA
 * setup: it picks the first device row, waits for the scan and advertises an HJ-002 with the given
 * battery and firmware. It returns only once the screen's OTA helper holds an ota object.
 */
package com.android.youtao.cachito

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.ChatMessage
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.ChatMessageType
import com.android.youtao.cachito.helper.CozeChat
import com.android.youtao.cachito.ml.motion.MotionFrequencyAnalyzer
import com.android.youtao.cachito.ui.activity.ActivityResultHandler
import com.android.youtao.cachito.ui.activity.AiAgentChatActivity
import com.android.youtao.cachito.ui.activity.AiCharacterAddActivity
import com.android.youtao.cachito.ui.activity.AiCharacterListActivity
import com.android.youtao.cachito.ui.activity.DeviceOtaActivity
import com.android.youtao.cachito.ui.activity.DxOtaActivity
import com.android.youtao.cachito.ui.activity.VoiceVolumeAnimationActivity
import com.android.youtao.cachito.ui.adapter.AiConversationListAdapter
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.coze.openapi.client.chat.model.ChatEvent
import com.coze.openapi.client.chat.model.ChatEventType
import com.coze.openapi.client.connversations.message.model.Message
import device.Peripheral
import device.Radio
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules, branches and error paths the media jobs rest on. */
class MediaRulesTest : MediaTestBase() {

    // ---------------------------------------------------------------- OTA (19)

    @Test
    fun deviceOtaOffersNoUpgradeToADeviceOnTheServerVersion() {
        // Firmware 3 is the version this test treats as the server's, so the screen reports it as
        // up to date. It shows no upgrade button and does not keep the link.
        val ota = checkShiKong4(battery = 80, firmware = 3)
        assertTrue(until { toast() == ota.getString(R.string.ota_already_latest_version) })
        assertNull(ota.shownText(ota.getString(R.string.ota_upgrade_now)))
        assertFalse(ota.connected)
    }

    @Test
    fun deviceOtaDoesNotCallAFailedVersionRequestTheLatest() {
        val ota = open(DeviceOtaActivity::class.java)
        ota.view<RecyclerView>("rv_list").row(0).performClick()
        assertTrue(until { Radio.scanning() })
        // Stopping the servers before the device is heard makes the version request fail. The
        // toast that follows must not be the "already latest" text.
        servers.stop()
        shiKong4("D0:00:00:00:00:01", battery = 80, firmware = 3).advertise()
        // Waits for both the dropped link and some toast, since the failure path ends in both.
        assertTrue(until { !ota.connected && toast() != null })
        assertNotEquals(ota.getString(R.string.ota_already_latest_version), toast())
    }

    @Test
    fun deviceOtaRefusesTheUpgradeBelowTwentyPercentBattery() {
        // Battery 19 is one below the twenty percent named by the test. Firmware 1 is older than
        // the server's, so the upgrade button does appear.
        val ota = checkShiKong4(battery = 19, firmware = 1)
        assertTrue(until { ota.shownText(ota.getString(R.string.ota_upgrade_now)) != null })
        ota.clickText(ota.getString(R.string.ota_upgrade_now))
        assertEquals(ota.getString(R.string.control_battery_low_for_ota), toast())
        // No progress dialog means no transfer was started. The upgrade dialog stays open, so the
        // user can retry after charging.
        assertNull(ota.progressDialog)
        assertNotNull("the upgrade dialog stays", ota.shownText(ota.getString(R.string.ota_upgrade_now)))
    }

    @Test
    fun deviceOtaOfShiKong35LooksForYtsk035AndItsOwnFirmware() {
        val ota = open(DeviceOtaActivity::class.java)
        // Row 1 selects the ShiKong 3.5 entry, which listens for a different device name than row
        // 0.
        ota.view<RecyclerView>("rv_list").row(1).performClick() // ShiKong 3.5 (41)
        assertTrue(until { Radio.scanning() })
        // An HJ-002 is ignored by this row: 300 ms after its advertisement there is still no OTA
        // helper.
        shiKong4("D0:00:00:00:00:02", battery = 80, firmware = 1).advertise()
        pump(300)
        assertNull(ota.otaHelper)
        // Only the ytsk035 device is taken up. The version 2 and the ytsk035-v2.bin URL show that
        // the firmware lookup follows the selected model.
        Peripheral("ytsk035", "D0:00:00:00:00:03").control().upgrade(1).advertise()
        assertTrue(until { ota.otaHelper?.ota != null })
        assertEquals(2, ota.serverVersion)
        assertTrue(ota.downloadUrl.endsWith("/ytsk035-v2.bin"))
    }

    @Test
    fun dxOtaKeepsScanningUntilTheMlotaDeviceIsHeard() {
        val dx = open(DxOtaActivity::class.java)
        // Scanning begins as soon as the screen opens, with no click.
        assertTrue(Radio.scanning())
        Peripheral("MB08-Other", "F0:00:00:00:00:01").advertise()
        // A device name that does not match leaves both the OTA core's flag and the radio
        // scanning. Hearing MLOTA_0710_A stops both.
        assertTrue(dx.otaCore.isScanning() && Radio.scanning())
        Peripheral("MLOTA_0710_A", "F0:00:00:00:00:02").advertise()
        assertFalse(dx.otaCore.isScanning() || Radio.scanning())
    }

    @Test
    fun dxOtaSaysWhenTheFirmwareCannotBeDownloaded() {
        // The property points the firmware file lookup at a path the main server does not serve,
        // so the download must fail.
        System.setProperty(DxOtaActivity.OTA_FILES_PROPERTY, servers.mainUrl() + "/static/none")
        val dx = open(DxOtaActivity::class.java)
        Peripheral("MLOTA_0710", "F0:00:00:00:00:03").advertise()
        val failed = dx.getString(R.string.control_firmware_download_failed)
        assertTrue(until { dx.binding.tvChecking.text.toString() == failed })
        assertEquals(failed, toast())
        // With no firmware there is nothing to flash, so the start button stays hidden.
        assertFalse(dx.binding.btnStart.isShown)
    }

    // ---------------------------------------------------------------- AI characters (23)

    @Test
    fun aiCharacterNeedsANameThenAGenderBeforeItIsSent() {
        signIn()
        val add = open(AiCharacterAddActivity::class.java)
        // Saving with an empty name is refused first; the gender check is only reached once a name
        // is set.
        add.binding.btnSave.performClick()
        assertEquals(add.getString(R.string.ai_please_input_name), toast())
        add.binding.etName.setText("Mia")
        pump(600)
        add.binding.btnSave.performClick()
        assertEquals(add.getString(R.string.ai_select_gender_hint), toast())
        pump(500)
        assertFalse(add.isFinishing)
        // Neither refused save reached the server, so the account still has no characters.
        assertEquals(emptyList<Any>(), characters())
    }

    @Test
    fun aiCharacterEditedFromItsMenuKeepsItsIdOnTheServer() {
        signIn()
        // The character is created on the shop host directly, so the screen must load it from the
        // server.
        shop("/virtual/addCharacter", mapOf("characterName" to "Leo", "characterSex" to 1, "account" to "10000001"))
        val id = characters().single()["id"]
        val list = open(AiCharacterListActivity::class.java, Intent(app, AiCharacterListActivity::class.java).putExtra("deviceId", 14))
        // Three rows are expected, with the character added above at row 1.
        assertTrue(until { list.adapter.items.size == 3 })
        list.view<RecyclerView>("rv_list").row(1).performLongClick()
        list.clickText(list.getString(R.string.common_edit))
        // nextStarted gives the Intent the list started; opening it brings up the edit screen with
        // that Intent's extras.
        val edit = open(list.nextStarted()!!) as AiCharacterAddActivity
        assertEquals(edit.getString(R.string.ai_character_edit_title), edit.binding.tvTitle.text.toString())
        assertEquals("Leo", edit.binding.etName.text.toString())
        assertEquals(edit.getString(R.string.ai_gender_male), edit.binding.etSex.text.toString())
        edit.binding.etName.setText("Leon")
        edit.binding.btnSave.performClick()
        assertTrue(until { edit.isFinishing })
        assertEquals(edit.getString(R.string.ai_edit_character_success), toast())
        // The same id now carries the new name, so an edit updates the record instead of adding
        // one.
        assertEquals(listOf(id to "Leon"), characters().map { it["id"] to it["characterName"] })
        assertTrue(until { list.adapter.items.any { it.characterName == "Leon" } })
    }

    @Test
    fun aiChatDrawerGroupsTheConversationsByAgeAndARefusedChatEndsInAFailureRow() {
        signIn()
        // Gson parses the JSON number in data as a Double, so it is converted to Int before use as
        // characterId.
        val id = (shop("/virtual/addCharacter", mapOf("characterName" to "Leo", "characterSex" to 1, "account" to "10000001"))["data"] as Double).toInt()
        shop("/virtual/addConversation", mapOf("account" to "10000001", "characterId" to id, "sessionId" to "s-1", "chatTitle" to "first"))
        shop("/virtual/addConversation", mapOf("account" to "10000001", "characterId" to id, "sessionId" to "s-2", "chatTitle" to "second"))
        val list = open(AiCharacterListActivity::class.java, Intent(app, AiCharacterListActivity::class.java).putExtra("deviceId", 14))
        assertTrue(until { list.adapter.items.size == 3 })
        list.view<RecyclerView>("rv_list").row(1).performClick()
        val chat = open(list.nextStarted()!!) as AiAgentChatActivity
        assertEquals("Leo, " + chat.getString(R.string.ai_gender_male), chat.binding.tvTitle.text.toString())
        assertTrue(until { chat.conversationList.size == 2 })
        val drawer = chat.view<RecyclerView>("rv_data").adapter as AiConversationListAdapter
        // The drawer puts a section row between the two conversations; "second", added later,
        // comes first.
        assertEquals(listOf("second", chat.getString(R.string.chat_section_this_week), "first"), drawer.items.map { it.chatTitle })

        // A token the service rejects makes the chat fail. The finally block restores null so
        // later tests do not inherit it.
        CozeChat.token = "not-the-service-token"
        try {
            chat.binding.etMessage.setText("hello")
            chat.binding.btnSend.performClick()
            // Waits until the AI reply row exists and holds text, since the failure text arrives
            // asynchronously.
            assertTrue(until { chat.chatAdapter.items.size == 2 && chat.chatAdapter.items[1].message.isNotEmpty() })
        } finally {
            CozeChat.token = null
        }
        assertEquals(listOf(ChatMessageType.USER to "hello", ChatMessageType.AI to chat.getString(R.string.common_operation_failed)),
            chat.chatAdapter.items.map { it.type to it.message })
        // The failed chat leaves no session id behind.
        assertEquals("", chat.currentSessionId)

        // A reply streamed as plain-text deltas shows the whole text, as the chat's own handler joins it.
        val row = ChatMessage(type = ChatMessageType.AI)
        chat.chatAdapter.add(row)
        val handler = ActivityResultHandler(chat, chat.lifecycleScope, 2)
        // Two delta events, "Hel" and "lo", are fed to the handler that targets the empty AI row.
        for (part in listOf("Hel", "lo")) handler(ChatEvent().apply { event = ChatEventType.CONVERSATION_MESSAGE_DELTA; message = Message.buildAssistantAnswer(part) })
        pump(300)
        // The deltas are appended in order onto the same row.
        assertEquals("Hello", row.message)
    }

    // ---------------------------------------------------------------- video motion (24)

    @Test
    fun motionAnalyzerGivesNoFrequencyForAStillBodyAndFadesOutWithoutAPose() {
        val analyzer = MotionFrequencyAnalyzer()
        var sample: MotionFrequencyAnalyzer.Sample? = null
        // Frames every 33 ms for three seconds (91 frames) with a fixed hip height give zero
        // frequency and zero intensity.
        for (t in 0L..3000L step 33) sample = analyzer.analyze(t, pose(hipY = 0.6f))
        assertEquals(0f, sample!!.frequencyHz)
        assertEquals(0f, sample.intensity)

        // The hip now swings 0.05 at 2 Hz for about six seconds, which must produce some
        // intensity.
        for (t in 3033L..9000L step 33) sample = analyzer.analyze(t, pose(hipY = 0.6f + 0.05f * sin(2 * Math.PI * 2.0 * t / 1000).toFloat()))
        val moving = sample!!.intensity
        assertTrue(moving > 0f)
        // A visibility of 0.1 counts as no pose. Intensity does not drop straight to zero, but it
        // falls by at least five percent on the first missing frame.
        sample = analyzer.analyze(9033L, pose(hipY = 0.6f, visible = false))
        assertFalse(sample.hasPose)
        assertTrue(sample.intensity in 0f..moving * 0.95f)
        // About six more seconds without a pose fade intensity and frequency fully to zero.
        for (t in 9066L..15000L step 33) sample = analyzer.analyze(t, pose(hipY = 0.6f, visible = false))
        assertEquals(0f, sample!!.intensity)
        assertEquals(0f, sample.frequencyHz)
    }

    // ---------------------------------------------------------------- voice volume (25)

    @Test
    fun voiceVolumeWithoutAConnectionWarnsWhenRecordingStarts() {
        // The BLE stack is set up for device 26 but never connected.
        BLEConnect.getInstance().initBle(app, BleDeviceOptions(false, null, 26))
        // Every sample the microphone reads is 3277.
        microphoneHears(3277.toShort())
        val voice = open(VoiceVolumeAnimationActivity::class.java, Intent(app, VoiceVolumeAnimationActivity::class.java).putExtra("deviceId", 26))
        voice.binding.ivMic.performClick()
        // Recording starts even without a link; the screen only warns by toast.
        assertTrue(voice.isRecording)
        assertEquals(voice.getString(R.string.ble_not_connected_connect_first), toast())
    }

    /**
     * Returns once the OTA helper holds an ota object, after which the version check and dialog
     * state can be asserted.
     */
    private fun checkShiKong4(battery: Int, firmware: Int): DeviceOtaActivity {
        val ota = open(DeviceOtaActivity::class.java)
        ota.view<RecyclerView>("rv_list").row(0).performClick()
        assertTrue(until { Radio.scanning() })
        shiKong4("D0:00:00:00:00:01", battery, firmware).advertise()
        assertTrue(until { ota.otaHelper?.ota != null })
        return ota
    }
}
