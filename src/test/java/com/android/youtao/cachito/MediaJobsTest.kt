package com.android.youtao.cachito

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.ChatMessageType
import com.android.youtao.cachito.ml.motion.MotionFrequencyAnalyzer
import com.android.youtao.cachito.net.getDefaultDownloadDir
import com.android.youtao.cachito.ui.activity.AiAgentChatActivity
import com.android.youtao.cachito.ui.activity.AiCharacterAddActivity
import com.android.youtao.cachito.ui.activity.AiCharacterListActivity
import com.android.youtao.cachito.ui.activity.CameraDetectionActivity
import com.android.youtao.cachito.ui.activity.CameraDetectionGuideStartActivity
import com.android.youtao.cachito.ui.activity.CameraDetectionResultActivity
import com.android.youtao.cachito.ui.activity.DeviceOtaActivity
import com.android.youtao.cachito.ui.activity.DxOtaActivity
import com.android.youtao.cachito.ui.activity.VideoMotionActivity
import com.android.youtao.cachito.ui.activity.VoiceVolumeAnimationActivity
import com.android.youtao.cachito.ui.fragment.control.ControlDaXiuFragment
import com.android.youtao.cachito.ui.fragment.control.ControlManbuFragment
import device.Peripheral
import device.Radio
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** One test a job: 19 OTA (a, c), 23 AI characters and chat, 24 video motion, 25 voice volume, 26 camera check. */
class MediaJobsTest : MediaTestBase() {

    // ---------------------------------------------------------------- 19a: OTA of ShiKong 4 (Bluetrum SDK)

    @Test
    fun deviceOtaChecksTheVersionDownloadsTheFirmwareAndShowsTheSdkFailure() {
        val ota = open(DeviceOtaActivity::class.java)
        ota.view<RecyclerView>("rv_list").row(0).performClick() // ShiKong 4 (38)
        // The device advertises only after the app is scanning, so its advertisement arrives while
        // the screen is listening for it.
        assertTrue(until { Radio.scanning() })
        shiKong4("D0:00:00:00:00:01", battery = 80, firmware = 1).advertise()
        // the device tells its firmware (1) through the SDK: the upgrade to 3 is offered
        assertTrue(until { ota.shownText(ota.getString(R.string.ota_upgrade_now)) != null })
        // The server's version 3 is above the firmware 1 the device reports, which is why the
        // upgrade button appears.
        assertEquals(3, ota.serverVersion)
        ota.clickText(ota.getString(R.string.ota_upgrade_now))
        // The expected toast puts the unknown-error text for code -1 inside the OTA failure
        // format, since the SDK step fails after the download.
        val failure = ota.getString(R.string.control_ota_failed_fmt, ota.getString(R.string.ota_error_unknown, -1))
        assertTrue(until { toast() == failure })
        // The file saved under the download directory, named for version 3, must match byte for
        // byte what the server returns at the screen's download URL.
        assertArrayEquals(download(ota.downloadUrl), File(getDefaultDownloadDir(), "hj002-v3.bin").readBytes())
        // The progress dialog is cleared once the failure is reported.
        assertNull(ota.progressDialog)
    }

    // ---------------------------------------------------------------- 19c: DaXiu OTA (PHY SDK)

    @Test
    fun dxOtaDownloadsTheFirmwareForTheUpgradeDeviceAndOffersTheUpgrade() {
        val dx = open(DxOtaActivity::class.java)
        // A peripheral with this name counts as the upgrade device, and Start becomes visible only
        // after it is found and its firmware is fetched.
        Peripheral("MLOTA_0710", "F0:00:00:00:00:03").advertise()
        assertTrue(until { dx.binding.btnStart.isShown })
        val url = servers.mainUrl() + "/static/ota/ML_0710107A1_SN_SDK_V663_CFC374F0_251126_OTA.hex16"
        // upgradeData holds a file path, so the comparison reads the file the screen wrote.
        assertArrayEquals(download(url), File(dx.upgradeData!!).readBytes())
    }

    // ---------------------------------------------------------------- 23: AI characters and chat

    @Test
    fun aiCharacterAddedOnTheAddScreenIsHeldByTheServerAndListed() {
        signIn()
        val list = open(AiCharacterListActivity::class.java, Intent(app, AiCharacterListActivity::class.java).putExtra("deviceId", 14))
        pump(300)
        list.view<RecyclerView>("rv_list").row(list.adapter.items.size - 1).performClick() // the "add" entry
        val add = open(list.nextStarted()!!) as AiCharacterAddActivity
        add.binding.etName.setText("Mia")
        // The sex field opens a picker, and female must be chosen and confirmed before saving.
        add.binding.etSex.performClick()
        add.clickText(add.getString(R.string.ai_gender_female))
        add.clickText(add.getString(R.string.common_confirm))
        add.binding.btnSave.performClick()
        assertTrue(until { add.isFinishing })
        assertEquals(add.getString(R.string.ai_add_character_success), toast())

        val held = characters()
        // Female is stored as 2. The cast goes through Double because numbers decoded into an
        // untyped map come back as Double.
        assertEquals(listOf("Mia" to 2), held.map { it["characterName"] to (it["characterSex"] as Double).toInt() })
        assertTrue(until { list.adapter.items.any { it.characterName == "Mia" } })
        // The rows are the built-in character with id 0, then the new character under its server
        // id, then the add entry with id -1.
        assertEquals(listOf(0, (held[0]["id"] as Double).toInt(), -1), list.adapter.items.map { it.id })
    }

    @Test
    fun aiCharacterDeletedFromItsMenuIsGoneFromTheServerAndTheList() {
        signIn()
        // A character is seeded on the server first, so the list loads three rows: built-in, Leo
        // and the add entry.
        shop("/virtual/addCharacter", mapOf("characterName" to "Leo", "characterSex" to 1, "account" to "10000001", "appType" to 1))
        val list = open(AiCharacterListActivity::class.java, Intent(app, AiCharacterListActivity::class.java).putExtra("deviceId", 14))
        assertTrue(until { list.adapter.items.size == 3 })
        // Row 1 is Leo, and a long click opens its menu with the delete item.
        list.view<RecyclerView>("rv_list").row(1).performLongClick()
        list.clickText(list.getString(R.string.diy_modify_delete))
        list.clickText(list.getString(R.string.common_confirm))
        assertTrue(until { list.adapter.items.size == 2 })
        // The delete reached the server, so the account holds no characters.
        assertEquals(emptyList<Any>(), characters())
        assertEquals(list.getString(R.string.common_delete_success), toast())
    }

    @Test
    fun aiChatOpenedFromTheDaXiuScreenAnswersBroadcastsTheCommandAndReloadsTheConversation() {
        signIn()
        freshAdvertisers(14)
        val (control, screen) = openControl(14, "DaXiu")
        (screen as ControlDaXiuFragment).binding.layoutAi.performClick()
        val list = open(control.nextStarted()!!) as AiCharacterListActivity
        pump(300)
        list.view<RecyclerView>("rv_list").row(0).performClick() // the built-in character
        val chat = open(list.nextStarted()!!) as AiAgentChatActivity
        assertEquals(chat.getString(R.string.ai_agent_name_daxiu), chat.binding.tvTitle.text.toString())

        chat.binding.etMessage.setText("play Pulse")
        chat.binding.btnSend.performClick()
        assertTrue(until { chat.chatAdapter.items.size == 2 && chat.chatAdapter.items[1].message.isNotEmpty() })
        val reply = chat.chatAdapter.items[1]
        assertEquals(ChatMessageType.AI, reply.type)
        assertTrue(reply.message, reply.message.contains("play Pulse") && reply.message.contains("Pulse on DaXiu"))
        // the reply's command goes on air, the ** / #### of the mode frame filled in by the app
        val onAir = { "7100" + shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData?.manufacturerSpecificData?.get(0x71)?.let { hex(it, 0, it.size) } }
        // Dashes are stripped and each * or # becomes any character, so a command like AA-**-####
        // becomes the pattern AA.......
        val command = Regex(reply.command!!.replace("-", "").replace("*", ".").replace("#", "."))
        assertTrue(until { command.matches(onAir()) })

        // the chat is kept with the shop host; picked from the drawer it loads from the chat service
        assertTrue(until { chat.conversationList.size == 1 })
        assertEquals("play Pulse", chat.conversationList[0].chatTitle)
        // A new chat empties the visible messages, so the two rows that follow can only come from
        // reloading the saved conversation.
        chat.binding.btnNewChat.performClick()
        assertTrue(chat.chatAdapter.items.isEmpty())
        val drawer = chat.view<RecyclerView>("rv_data")
        drawer.row(0).performClick()
        assertTrue(until { chat.chatAdapter.items.size == 2 })
        assertEquals(listOf(ChatMessageType.USER to "play Pulse", ChatMessageType.AI to reply.message), chat.chatAdapter.items.map { it.type to it.message })
        assertEquals(reply.command, chat.chatAdapter.items[1].command)
    }

    // ---------------------------------------------------------------- 24: video motion

    @Test
    fun videoMotionOpensFromTheDaXiuTileAndOffersTheVideoPicker() {
        signIn()
        freshAdvertisers(14)
        val (control, screen) = openControl(14, "DaXiu")
        (screen as ControlDaXiuFragment).binding.layoutVideoMotion.performClick()
        val video = open(control.nextStarted()!!) as VideoMotionActivity
        video.binding.btnSelectVideo.performClick()
        // The test stops at the picker's intent and does not run the picker itself.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", video.nextStarted()?.component?.className)
    }

    @Test
    fun motionAnalyzerFindsTheFrequencyOfARhythmicMotion() {
        val analyzer = MotionFrequencyAnalyzer()
        var sample: MotionFrequencyAnalyzer.Sample? = null
        // Samples are taken every 33 ms for 6 s, with the hip height swinging 0.05 around 0.6 at
        // 1.5 Hz. Only the last sample is kept.
        for (t in 0L..6000L step 33) sample = analyzer.analyze(t, pose(hipY = 0.6f + 0.05f * kotlin.math.sin(2 * Math.PI * 1.5 * t / 1000).toFloat()))
        // The frequency found must be within 0.05 Hz of 1.5.
        assertEquals(1.5f, sample!!.frequencyHz, 0.05f)
        assertTrue(sample.hasPose && sample.intensity > 0f)
    }

    // ---------------------------------------------------------------- 25: voice volume

    @Test
    fun voiceVolumeFromTheManbuTileIsWrittenOverTheManbuConnection() {
        signIn()
        val gatt = connectManbu("C0:00:00:00:00:27")
        microphoneHears(3277.toShort()) // level 47 of 100
        val (control, screen) = openControl(26, "Manbu Pro")
        (screen as ControlManbuFragment).binding.layoutVolume.performClick()
        val voice = open(control.nextStarted()!!) as VoiceVolumeAnimationActivity
        voice.binding.ivMic.performClick()
        // The wait is for a 15-byte write whose bytes 8 and 9 are 0302. This picks the volume
        // frame out of any other writes on the connection.
        assertTrue(until { shadowOf(gatt).latestWrittenBytes?.let { it.size == 15 && hex(it, 8, 10) == "0302" } == true })
        val frame = shadowOf(gatt).latestWrittenBytes
        // 7100 06 ** 0400 #### 0302 VV 00000000 with VV = 47 (0x2F)
        assertEquals("710006", hex(frame, 0, 3))
        assertEquals("0400", hex(frame, 4, 6))
        // Bytes 8 to 14 hold 0302, then the level 0x2F, then four zero bytes.
        assertEquals("03022F00000000", hex(frame, 8, 15))
    }

    // ---------------------------------------------------------------- 26: camera check

    @Test
    fun cameraCheckWalksFourAreasThenShowsTheResult() {
        val guide = open(CameraDetectionGuideStartActivity::class.java)
        guide.binding.btnStart.performClick()
        val check = open(guide.nextStarted()!!) as CameraDetectionActivity
        pump(100)
        // The four area hints, in the order the screen walks through them.
        val hints = listOf(R.string.camera_all_ac_vents, R.string.camera_all_bed_bathroom, R.string.camera_all_power_sockets, R.string.camera_all_smoke_detectors)
        for ((i, hint) in hints.withIndex()) {
            assertNotNull("hint of area ${i + 1}", check.shownText(check.getString(hint)))
            check.clickId("tv_confirm")
            // Only the first three areas offer Next Area. The fourth turns the button into Next
            // Step.
            if (i < 3) {
                assertEquals(check.getString(R.string.camera_next_area), check.binding.btnNext.text.toString())
                check.binding.btnNext.performClick()
                // The pump gives the screen time to move to the next area before its hint is
                // checked.
                pump(600)
            }
        }
        assertEquals(check.getString(R.string.camera_next_step), check.binding.btnNext.text.toString())
        check.binding.btnNext.performClick()
        assertEquals(CameraDetectionResultActivity::class.java.name, check.nextStarted()!!.component!!.className)
        // Opening the result finishes both the check screen and the guide that started it.
        assertTrue(check.isFinishing && guide.isFinishing)
    }
}
