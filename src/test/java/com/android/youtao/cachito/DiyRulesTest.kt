/*
 * Drives the DIY screens under Robolectric against the server at servers.mainUrl(), then checks
 * both what the screens show and what the server holds afterwards. Editor tests click presets on a
 * device's fragment, save through the name dialog and read the stored frames back with modes().
 * List tests seed modes with saveMode or collect, open DiyListActivity and read what the session
 * partner from remoteControl receives. Share-code, pin and discovery tests set up server state
 * with direct main() calls, then assert on toasts, adapters and paging state, comparing frames
 * with the app's own builders rather than literal strings.
 */
package com.android.youtao.cachito

import android.view.View
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.activity.DiyModifyActivity
import com.android.youtao.cachito.ui.fragment.discover.MineModeFragment
import com.android.youtao.cachito.ui.fragment.discover.RecommendModeFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioCommonFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioDaXiuFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSkFragment
import com.chad.library.adapter4.loadState.LoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the DIY job rests on: the editors' preset -> frame mapping and their limits, the name
 * rules of the save and rename dialogs, how the DIY list splits and plays modes per device (DaXiu
 * and Sk4 pulse frames rebuilt), share codes, refusals of the server shown on DiyModify, paging of
 * the discovery lists, and the share dialog and share deletion rules.
 */
class DiyRulesTest : DiyTestBase() {

    /**
     * Builds the frames expected on the sx (suck) track of device id, one per progress value, so
     * sx(24, 30, 50) is two frames, at 30 and 50; pj below does the same for the enter track.
     */
    private fun sx(id: Int, vararg p: Int) = p.map { getSxCommandByProgress(id, it) }
    private fun pj(id: Int, vararg p: Int) = p.map { getPjCommandByProgress(id, it) }

    /**
     * Opens DiyActivity with the deviceId extra; the screen holds one editor fragment, which each
     * test casts to the kind it expects for that device.
     */
    private fun editor(deviceId: Int): DiyActivity = open(DiyActivity::class.java) { putExtra("deviceId", deviceId) }

    // ---------------------------------------------------------------- editors

    @Test
    fun eachPresetAddsItsStrengthFrameAndTheTracksAreSavedInOrder() {
        // 24 (voice): vibration track plus a thrust track; 15 (below) shows the suction track only.
        val screen = editor(24)
        // single() also checks that the editor is the only fragment, and the cast fails if device
        // 24 got another editor kind.
        val f = screen.supportFragmentManager.fragments.single() as GarviVioCommonFragment
        assertEquals(View.VISIBLE, f.binding.layoutEnter.visibility)
        with(f.binding) { listOf(selectSuck1, selectSuck2, selectSuck3, selectSuck4, selectSuck5, selectEnter3).forEach { it.performClick() } }
        // Presets 1 to 5 give progress 30, 50, 70, 90 and 100 in click order, and selectEnter3
        // adds one block at 70 to the enter track.
        assertEquals(listOf(30, 50, 70, 90, 100), f.suckAdapter.items.map { it.progress })
        assertEquals(sx(24, 30, 50, 70, 90, 100), f.suckAdapter.items.map { it.command })
        assertEquals(pj(24, 70), f.enterAdapter.items.map { it.command })

        // Tapping a block takes it out of its track.
        f.binding.rvSuck.row(1).performClick()
        // tap() moves the clock 600 ms first, so the debounced save button takes the click.
        f.binding.btnSave.tap()
        screen.enterInDialog("Voice")
        // Saving goes through the server, so the test polls until the mode is listed.
        assertTrue(until { modes(24).isNotEmpty() })
        val saved = modes(24).single()
        assertEquals(sx(24, 30, 70, 90, 100), saved.frames("excuteSxCommands"))
        // Removing row 1, the 50 block, leaves 30, 70, 90 and 100, which shows the stored progress
        // follows the track as edited.
        assertEquals(listOf(30, 70, 90, 100), saved.getAsJsonArray("excuteSxCommands").map { it.asJsonObject["progress"].asInt })
        assertEquals(pj(24, 70), saved.frames("excutePjCommands"))
        assertEquals(View.GONE, (editor(15).supportFragmentManager.fragments.single() as GarviVioCommonFragment).binding.layoutEnter.visibility)
    }

    @Test
    fun daXiuEditorGivesAnEmptyBlockTheStopFrameOfItsOwnTrack() {
        // Device 14 gets the DaXiu editor, where one Add makes a block on each track from the two
        // sliders.
        val f = editor(14).supportFragmentManager.fragments.single() as GarviVioDaXiuFragment
        f.binding.sbEnter.progress = 50
        f.binding.btnAdd.performClick()
        // Only sbEnter was moved, so the distance track gets a block of progress 0 that carries
        // that track's own stop frame.
        assertEquals(getSxStopCommand(14), f.distanceAdapter.items.single().command)
        assertEquals(0, f.distanceAdapter.items.single().progress)
        // Lets more than the 500 ms click debounce pass, so the second Add is not ignored.
        pump(600)
        f.binding.sbEnter.progress = 0
        f.binding.sbDistance.progress = 50
        f.binding.btnAdd.performClick()
        // Index 1, because the first Add put the 50 block at index 0 of the enter track; with
        // enter now at 0, the new block holds the pj stop frame.
        assertEquals(getPjStopCommand(14), f.enterAdapter.items[1].command)
    }

    @Test
    fun aTrackHoldsFiftyBlocksAndAnEmptyModeOrNameIsNotSaved() {
        val screen = editor(15)
        val f = screen.supportFragmentManager.fragments.single() as GarviVioCommonFragment
        // With no blocks the save ends at a toast, and no name dialog opens, which the null lookup
        // for a shown EditText confirms.
        f.binding.btnSave.tap()
        assertEquals(screen.getString(R.string.diy_add_color_blocks_first), toast())
        assertTrue(screen.shown { it is android.widget.EditText } == null)

        // The 51st click goes past the cap, so the track keeps 50 blocks and the latest toast is
        // the limit message.
        repeat(51) { f.binding.selectSuck3.performClick() }
        assertEquals(50, f.suckAdapter.itemCount)
        assertEquals(screen.getString(R.string.diy_max_color_blocks), toast())

        f.binding.btnSave.tap()
        // An empty name is refused with a toast; after the pump the server still has no mode and
        // the editor stays open.
        screen.enterInDialog("")
        assertEquals(screen.getString(R.string.diy_input_mode_name), toast())
        pump(500)
        assertTrue(modes(15).isEmpty())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theShikongEditorSavesOnlyAValidName() {
        val screen = editor(22)
        val f = screen.supportFragmentManager.fragments.single() as GarviVioSkFragment
        f.binding.selectSuck1.performClick()
        // Letters and digits up to 12, or Chinese up to 6, nothing else and never both.
        for (bad in listOf("my mode", "abcdefghijklm", "七个中文字符啊", "中文abc")) {
            f.binding.btnSave.tap()
            screen.enterInDialog(bad)
            // The bad name is the assertion message, so a failure names the case.
            assertEquals(bad, screen.getString(R.string.common_input_invalid), toast())
        }
        pump(300)
        assertTrue(modes(22).isEmpty())

        f.binding.btnSave.tap()
        // Twelve characters of letters and a digit, the upper limit for a Latin name, is accepted.
        screen.enterInDialog("abcdefghijk1")
        assertTrue(until { modes(22).isNotEmpty() })
        assertEquals("abcdefghijk1", modes(22).single()["love_name"].asString)
        // selectSuck1 gives progress 30 here, as in the common editor.
        assertEquals(sx(22, 30), modes(22).single().frames("excuteSxCommands"))
    }

    // ---------------------------------------------------------------- DIY list

    @Test
    fun theListSplitsOwnAndCollectedModesAndASecondTapStops() {
        // One own mode and one collected built-in mode, both for device 22.
        saveMode(22, "Own", sx(22, 40))
        collect(22, 2204)
        // The session is opened before the list, so every frame the list sends reaches peer.
        val peer = remoteControl(22)
        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 22) }
        assertTrue(until { list.customAdapter.itemCount == 1 && list.collectAdapter.itemCount == 1 })
        // The own mode carries mode_id 0, while the collected one keeps the built-in id 2204.
        assertEquals(0, list.customAdapter.items.single().mode_id)
        assertEquals(2204, list.collectAdapter.items.single().mode_id)

        list.binding.rvCustom.row(0).performClick()
        // The first tap plays the mode as one frame list on the sx channel, holding exactly the
        // saved frames.
        assertEquals(listOf(sx(22, 40)), peer.awaitCommands(this).on("sxCommand"))
        events.clear()
        list.binding.rvCustom.row(0).performClick()
        // A second tap on the playing row clears the selection to -1, posts a single MessageEvent
        // with id 300 and sends nothing within 800 ms.
        assertEquals(-1, list.customAdapter.currentIndex)
        assertEquals(listOf(300), events)
        assertTrue(peer.awaitCommands(this, 800).isEmpty())

        // A collected mode plays both of its channels.
        list.binding.rvCollect.row(0).performClick()
        // The collected mode's frames were not written by the test, so they are read back from the
        // server.
        val collected = modes(22).single { it["mode_id"].asInt == 2204 }
        val got = peer.awaitCommands(this)
        assertEquals(listOf(collected.frames("excuteSxCommands")), got.on("sxCommand"))
        assertEquals(listOf(collected.frames("excutePjCommands")), got.on("pjCommand"))
        events.clear()
        list.binding.rvCollect.row(0).performClick()
        assertEquals(listOf(300), events)
        assertTrue(peer.awaitCommands(this, 800).isEmpty())
    }

    @Test
    fun daXiuAndSk4PulseFramesAreRebuiltFromTheirProgress() {
        // saveMode stores progress 30, 40, ... on the frames in order.
        saveMode(14, "Dx", sx(14, 50), pj(14, 50, 50, 50))
        // Each device gets its own session partner and its own list screen.
        val dx = remoteControl(14)
        val dxList = open(DiyListActivity::class.java) { putExtra("deviceId", 14) }
        assertTrue(until { dxList.customAdapter.itemCount == 1 })
        dxList.binding.rvCustom.row(0).performClick()
        val dxGot = dx.awaitCommands(this)
        assertEquals(listOf(sx(14, 50)), dxGot.on("sxCommand"))
        // saveMode stored the three pj frames with progress 30, 40 and 50. DaXiu therefore plays
        // dxRtdCommandByProgress of 30, 40 and 50, not the stored frames built at 50, while its sx
        // frame passes unchanged.
        assertEquals(listOf(listOf(30, 40, 50).map { dxRtdCommandByProgress(it) }), dxGot.on("pjCommand"))

        saveMode(38, "Sk4", sx(38, 50), pj(38, 90, 90))
        val sk4 = remoteControl(38)
        val sk4List = open(DiyListActivity::class.java) { putExtra("deviceId", 38) }
        assertTrue(until { sk4List.customAdapter.itemCount == 1 })
        sk4List.binding.rvCustom.row(0).performClick()
        // Sk4 works the same way: its two pj frames, stored at progress 30 and 40, are replaced by
        // sk4PjCommandByProgress(30) and (40).
        assertEquals(listOf(listOf(30, 40).map { sk4PjCommandByProgress(it) }), sk4.awaitCommands(this).on("pjCommand"))
    }

    @Test
    fun aShareCodeCopiesAnotherUsersModeIntoTheList() {
        val other = newAccount()
        // theirs is the id of the other account's mode, and its diy_code is read from that
        // account's list.
        val theirs = saveMode(22, "Theirs", sx(22, 80), owner = other)
        val code = modes(22, other).single()["diy_code"].asString
        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 22) }
        list.binding.tvGetMode.tap()
        list.enterInDialog(code)
        assertTrue(until { list.customAdapter.itemCount == 1 })
        val copy = modes(22).single()
        // The copy is a new entry with its own id that keeps the name and frames.
        assertNotEquals(theirs, copy["id"].asInt)
        assertEquals("Theirs", copy["love_name"].asString)
        assertEquals(sx(22, 80), copy.frames("excuteSxCommands"))
    }

    @Test
    fun aWrongShareCodeShowsTheServersMessage() {
        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 22) }
        list.binding.tvGetMode.tap()
        list.enterInDialog("NOSUCH")
        // The toast shows the server's message word for word.
        assertTrue(until { toast() == "no mode has the code NOSUCH" })
    }

    // ---------------------------------------------------------------- DiyModify

    @Test
    fun diyModifyShowsARefusalAndStaysOpen() {
        val id = saveMode(22, "Keep", sx(22, 30))
        // The mode went away meanwhile (deleted on another phone): the server's refusal is shown.
        main("/user/deleteBaseCommands", mapOf("loveBaseId" to id))
        val pin = open(DiyModifyActivity::class.java) { putExtra("loveBaseId", id) }
        pin.binding.toTopBtn.tap()
        // The toast wraps the server's message in fmt_pin_failed.
        assertTrue(until { toast() == pin.getString(R.string.fmt_pin_failed, "mode $id not found") })
        assertFalse(pin.isFinishing)
    }

    // ---------------------------------------------------------------- discovery

    @Test
    fun pagingLoadsTheNextPageAndStopsAtTheLast() {
        // 2 seeded shares + 23 of this user = 25 for device 22: pages of 20 and 5.
        repeat(23) {
            val id = saveMode(22, "M$it", sx(22, 30))
            // Each mode is shared with the session cookie, so all 23 shares belong to this
            // account.
            main("/share/addShareMode", mapOf("loveBaseId" to id, "shareName" to "S$it", "shareDesc" to "d"), cookies = true)
        }
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 22) }
        discovery.binding.tabLayout.getTabAt(1)!!.select()
        var recommend: RecommendModeFragment? = null
        // The recommend fragment exists only after its tab is selected, so the loop looks again
        // until one of type 2 appears.
        assertTrue(until { recommend = discovery.supportFragmentManager.fragments.filterIsInstance<RecommendModeFragment>().firstOrNull { it.type == 2 }; recommend != null })
        val f = recommend!!
        assertTrue(until { f.adapter.itemCount == 20 })
        // NotLoading(false) means pagination has not reached its end, because only 20 of 25 have
        // come.
        assertEquals(LoadState.NotLoading(false), f.helper.trailingLoadState)
        // page already holds 2, the next page to request.
        assertEquals(2, f.page)

        // Scrolled to the end: the footer asks for page 2, the last one.
        f.binding.rvModes.row(f.adapter.itemCount - 1)
        assertTrue(until { f.adapter.itemCount == 25 })
        // NotLoading(true) means the last 5 arrived and the end is reached.
        assertEquals(LoadState.NotLoading(true), f.helper.trailingLoadState)
        // The shown order equals the server's type 2 list, fetched as one page of 100.
        assertEquals(shares(2, 22).map { it["id"].asInt }, f.adapter.items.map { it.id })
        // At the end nothing more is asked for.
        f.binding.rvModes.row(f.adapter.itemCount - 1)
        pump(800)
        assertEquals(25, f.adapter.itemCount)
        // page stays at 2, so it is not advanced past the last page.
        assertEquals(2, f.page)

        // The Mine tab's first page of this user's 23 shares leaves the footer asking for page 2.
        val mine = discovery.supportFragmentManager.fragments.filterIsInstance<MineModeFragment>().single()
        // The 23 shares fill a first page of 20 and leave 3 for page 2.
        assertTrue(until { mine.discoverAdapter.itemCount == 20 })
        assertEquals(LoadState.NotLoading(false), mine.quickHelper.trailingLoadState)
        assertEquals(2, mine.page)
    }

    @Test
    fun theShareDialogNeedsNameAndDescriptionAndAModeIsSharedOnce() {
        saveMode(22, "Once", sx(22, 30))
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 22) }
        var mineTab: MineModeFragment? = null
        // Polls until the Mine tab exists and shows the one saved mode.
        assertTrue(until { mineTab = discovery.supportFragmentManager.fragments.filterIsInstance<MineModeFragment>().firstOrNull(); mineTab?.customAdapter?.itemCount == 1 })
        // The button is found again on each use, since the row view can be rebound after a share.
        val shareButton = { mineTab!!.binding.rvCustom.row(0).findViewById<View>(R.id.tv_share)!! }

        shareButton().performClick()
        // share() waits for the dialog's name field, so the repeated calls rely on the dialog
        // staying open after each refusal.
        discovery.share("", "desc")
        assertEquals(discovery.getString(R.string.discovery_input_mode_name), toast())
        discovery.share("Name", "")
        assertEquals(discovery.getString(R.string.discovery_input_mode_desc), toast())
        pump(300)
        // Neither refusal reached the server, so the Mine list (type 3) is still empty.
        assertTrue(shares(3, 22).isEmpty())
        discovery.share("Name", "desc")
        assertTrue(until { shares(3, 22).size == 1 })

        // The same mode again: the server refuses and its message is shown.
        shareButton().performClick()
        discovery.share("Again", "desc")
        assertTrue(until { toast() == "this mode is already shared" })
        // Only the first share exists, under its first name.
        assertEquals(listOf("Name"), shares(3, 22).map { it["shareName"].asString })
    }
}
