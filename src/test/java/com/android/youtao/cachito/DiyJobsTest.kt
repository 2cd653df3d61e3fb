/*
 * Exercises the DIY list, DiyModify, the editor and the discovery tabs against the test server.
 * Each test seeds modes with saveMode or collect, launches a screen with open, and follows started
 * screens through nextStarted. Results are read from three places: the server (modes, mode,
 * shares), the screens' adapters, and the commands a peer from remoteControl receives through
 * awaitCommands. Expected frames are built by sx and pj with the app's own builders, so they
 * follow any change in those builders. List screens left open behind an editor are checked to
 * reload after saving.
 */
package com.android.youtao.cachito

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.activity.DiyActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.activity.DiyModifyActivity
import com.android.youtao.cachito.ui.fragment.discover.CollectionModeFragment
import com.android.youtao.cachito.ui.fragment.discover.MineModeFragment
import com.android.youtao.cachito.ui.fragment.discover.RecommendModeFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioCommonFragment
import com.android.youtao.cachito.ui.fragment.garvivio.GarviVioSkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Job 22, DIY modes: the DIY list (shows the user's modes, a tap plays one), DiyModify (pin,
 * rename, delete on the server), the editor (a built track is played and saved on the server) and
 * the discovery tabs (recommended list, sharing into "mine", following into "collection",
 * deleting one's share).
 */
class DiyJobsTest : DiyTestBase() {

    /**
     * Builds one frame per progress value, in order; for example, sx(22, 30, 70, 50) gives three
     * frames made by getSxCommandByProgress for device 22.
     */
    private fun sx(id: Int, vararg p: Int) = p.map { getSxCommandByProgress(id, it) }
    /**
     * The pj counterpart, built by getPjCommandByProgress.
     */
    private fun pj(id: Int, vararg p: Int) = p.map { getPjCommandByProgress(id, it) }

    // ---------------------------------------------------------------- DIY list

    @Test
    fun diyListShowsTheUsersModesAndATapPlaysOne() {
        // The returned id is used later to read the mode's diy_code back from the server.
        val mine = saveMode(22, "Evening", sx(22, 30, 70, 50))
        collect(22, 2203)
        // The peer is created before the tap, so it receives the played commands.
        val peer = remoteControl(22)

        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 22) }
        // Both lists must load: the one saved mode and the one collected mode.
        assertTrue(until { list.customAdapter.itemCount == 1 && list.collectAdapter.itemCount == 1 })
        val row = list.binding.rvCustom.row(0)
        assertEquals("Evening", row.findViewById<TextView>(R.id.sCmodeNameTv)!!.text.toString())
        // The row shows the share code the server holds for this mode.
        assertEquals(mode(22, mine)!!["diy_code"].asString, row.findViewById<TextView>(R.id.shareDiyCode)!!.text.toString())
        assertEquals("Wave", list.collectAdapter.items.single().love_name)

        row.performClick()
        val got = peer.awaitCommands(this)
        // One sx message carries the whole track 30, 70, 50.
        assertEquals(listOf(sx(22, 30, 70, 50)), got.on("sxCommand"))
        // The tapped row becomes the adapter's current index.
        assertEquals(0, list.customAdapter.currentIndex)
    }

    @Test
    fun diyListOfAShikong35PlaysBothChannelsThroughTheConnection() {
        // The mode has an sx track of 40 and 80 and a pj track of 60.
        saveMode(41, "Both", sx(41, 40, 80), pj(41, 60))
        val peer = remoteControl(41)

        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 41) }
        assertTrue(until { list.customAdapter.itemCount == 1 })
        list.binding.rvCustom.row(0).performClick()

        val got = peer.awaitCommands(this)
        // Every message carries deviceId 41 on both channels.
        assertTrue(got.all { it["deviceId"].asInt == 41 })
        assertEquals(listOf(sx(41, 40, 80)), got.on("sxCommand"))
        assertEquals(listOf(pj(41, 60)), got.on("pjCommand"))
    }

    // ---------------------------------------------------------------- DiyModify

    @Test
    fun aLongPressOpensTheModeWhosePinRenameAndDeleteChangeTheServer() {
        saveMode(22, "First", sx(22, 30))
        val id = saveMode(22, "Second", sx(22, 50))
        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 22) }
        assertTrue(until { list.customAdapter.itemCount == 2 })
        // Row 1 is Second, the later save, so before any pin the list is in save order.
        list.binding.rvCustom.row(1).performLongClick()
        val edit = list.nextStarted()!!
        assertEquals(DiyModifyActivity::class.java.name, edit.component!!.className)
        // The editor receives the mode's id as loveBaseId.
        assertEquals(id, edit.getIntExtra("loveBaseId", 0))

        // Pin: the mode heads the list, on the server and in the list reloaded by event 100.
        val pin = open(edit, DiyModifyActivity::class.java)
        // Pinning finishes the screen; the checks run once it has.
        pin.binding.toTopBtn.tap()
        assertTrue(until { pin.isFinishing })
        // The server order now starts with this id, and the mode is marked isTop.
        assertEquals(id, modes(22).first()["id"].asInt)
        assertTrue(modes(22).first()["isTop"].asBoolean)
        assertTrue(until { list.customAdapter.items.firstOrNull()?.id == id })

        // The same intent opens a new DiyModifyActivity for the rename.
        val rename = open(edit, DiyModifyActivity::class.java)
        rename.binding.toModifyNameBtn.tap()
        // The rename dialog is the latest AlertDialog, and its shadow's view is the EditText that
        // takes the new name.
        val input = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(input).view as EditText).setText("Night")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(until { rename.isFinishing })
        // The new name is stored as love_name, and the success toast is shown.
        assertEquals("Night", mode(22, id)!!["love_name"].asString)
        assertEquals(rename.getString(R.string.common_modify_success), toast())

        val delete = open(edit, DiyModifyActivity::class.java)
        // The delete finishes the screen without a confirm tap in this test.
        delete.binding.toDeleteNameBtn.tap()
        assertTrue(until { delete.isFinishing })
        assertNull(mode(22, id))
        // Only First remains on the server, and the list drops to one row.
        assertEquals(listOf("First"), modes(22).map { it["love_name"].asString })
        assertTrue(until { list.customAdapter.itemCount == 1 })
    }

    // ---------------------------------------------------------------- editor

    @Test
    fun theNewButtonOpensTheEditorWhoseTrackIsPlayedAndSaved() {
        val peer = remoteControl(22)
        val list = open(DiyListActivity::class.java) { putExtra("deviceId", 22) }
        list.binding.newAddBtn.tap()
        val next = list.nextStarted()!!
        assertEquals(22, next.getIntExtra("deviceId", 0))
        val editor = open(next, DiyActivity::class.java)
        // For device 22, the editor's only fragment must be GarviVioSkFragment; single() fails on
        // any other count.
        val sk = editor.supportFragmentManager.fragments.single() as GarviVioSkFragment

        // These picks are expected to give an sx track of 50 then 100 and a pj track of 30.
        sk.binding.selectSuck2.tap()
        sk.binding.selectSuck5.tap()
        sk.binding.selectEnter1.tap()
        // Every change loops the whole track on the device.
        val played = peer.awaitCommands(this)
        // last() is the newest message, which carries the whole track after every pick.
        assertEquals(sx(22, 50, 100), played.on("sxCommand").last())
        assertEquals(listOf(pj(22, 30)), played.on("pjCommand"))

        sk.binding.btnSave.tap()
        // A new mode asks for its name in a dialog.
        editor.enterInDialog("Mine1")
        assertTrue(until { editor.isFinishing })
        val saved = modes(22).single()
        assertEquals("Mine1", saved["love_name"].asString)
        // The stored tracks equal the played ones.
        assertEquals(sx(22, 50, 100), saved.frames("excuteSxCommands"))
        assertEquals(pj(22, 30), saved.frames("excutePjCommands"))
        // Saving posts event 100, the event the list behind the editor reloads on.
        assertTrue(100 in events)
        // The list open behind the editor reloads on that event.
        assertTrue(until { list.customAdapter.items.map { it.love_name } == listOf("Mine1") })
    }

    @Test
    fun editingAModeFromTheMineTabUpdatesItUnderItsName() {
        val id = saveMode(15, "Tide", sx(15, 30, 50))
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 15) }
        val mineTab = fragment<MineModeFragment>(discovery)
        assertTrue(until { mineTab.customAdapter.itemCount == 1 })
        mineTab.binding.rvCustom.row(0).performLongClick()
        // The long press opens the row's menu, and item_edit starts the editor with deviceId 15.
        discovery.tapId("item_edit")
        val next = discovery.nextStarted()!!
        assertEquals(15, next.getIntExtra("deviceId", 0))

        val editor = open(next, DiyActivity::class.java)
        val common = editor.supportFragmentManager.fragments.single() as GarviVioCommonFragment
        // The editor loads the saved track into its suck adapter in order.
        assertEquals(sx(15, 30, 50), common.suckAdapter.items.map { it.command })
        // selectSuck4 appends 90, so the track becomes 30, 50, 90.
        common.binding.selectSuck4.tap()
        common.binding.btnSave.tap() // an edited mode keeps its name: no dialog
        assertTrue(until { editor.isFinishing })

        val saved = modes(15).single()
        // Same id and name, and single() shows there is still one mode, so the save updated the
        // mode instead of adding one.
        assertEquals(id, saved["id"].asInt)
        assertEquals("Tide", saved["love_name"].asString)
        assertEquals(sx(15, 30, 50, 90), saved.frames("excuteSxCommands"))
    }

    // ---------------------------------------------------------------- discovery

    @Test
    fun recommendTabListsTheSharedModesAndPlaysOne() {
        val peer = remoteControl(22)
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 22) }
        discovery.binding.tabLayout.getTabAt(0)!!.select()
        // The tab's RecommendModeFragment is picked by type 1 among any others.
        val recommend = fragment<RecommendModeFragment>(discovery) { it.type == 1 }
        assertTrue(until { recommend.adapter.itemCount == 2 })
        // The server's type-1 share list gives the order the adapter must show.
        val server = shares(1, 22)
        assertEquals(server.map { it["shareName"].asString }, recommend.adapter.items.map { it.shareName })

        recommend.binding.rvModes.row(0).findViewById<android.view.View>(R.id.iv_play)!!.performClick()
        val got = peer.awaitCommands(this)
        // commandInfos1 plays on sx and commandInfos2 on pj.
        assertEquals(listOf(server[0].frames("commandInfos1")), got.on("sxCommand"))
        assertEquals(listOf(server[0].frames("commandInfos2")), got.on("pjCommand"))
        assertEquals(0, recommend.adapter.currentPlayIndex)
    }

    @Test
    fun sharingAModeListsItInTheMineTab() {
        saveMode(22, "Spring", sx(22, 30, 90))
        val peer = remoteControl(22)
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 22) }
        val mineTab = fragment<MineModeFragment>(discovery)
        assertTrue(until { mineTab.customAdapter.itemCount == 1 })
        mineTab.binding.rvCustom.row(0).findViewById<android.view.View>(R.id.tv_share)!!.performClick()
        // share fills the share dialog's name and description.
        discovery.share("SpringShare", "soft start")

        // Waits for the server first, because single() would fail on an empty list.
        assertTrue(until { shares(3, 22).isNotEmpty() })
        val share = shares(3, 22).single()
        assertEquals("SpringShare", share["shareName"].asString)
        assertEquals(sx(22, 30, 90), share.frames("commandInfos1"))
        assertTrue(until { mineTab.discoverAdapter.items.map { it.shareName } == listOf("SpringShare") })
        assertEquals(discovery.getString(R.string.discovery_share_success), toast())
        // the share plays, the create button stops it and opens the editor, and a like follows it
        mineTab.binding.rvShare.row(0).findViewById<android.view.View>(R.id.iv_play)!!.performClick()
        // Play marks row 0 as current before the commands are read.
        assertEquals(0, mineTab.discoverAdapter.currentPlayIndex)
        assertEquals(listOf(sx(22, 30, 90)), peer.awaitCommands(this).on("sxCommand"))
        mineTab.binding.btnCreate.performClick()
        // Create resets the play index to -1 and starts DiyActivity.
        assertEquals(-1, mineTab.discoverAdapter.currentPlayIndex)
        assertEquals(DiyActivity::class.java.name, discovery.nextStarted()!!.component!!.className)
        mineTab.binding.rvShare.row(0).findViewById<android.view.View>(R.id.ll_like)!!.performClick()
        // Liking one's own share puts it in the type-4 list.
        assertTrue(until { shares(4, 22).map { it["shareName"].asString } == listOf("SpringShare") })
    }

    @Test
    fun followingASharedModeTogglesOnTheServerAndListsItInTheCollectionTab() {
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 22) }
        discovery.binding.tabLayout.getTabAt(0)!!.select()
        val recommend = fragment<RecommendModeFragment>(discovery) { it.type == 1 }
        assertTrue(until { recommend.adapter.itemCount == 2 })
        val target = recommend.adapter.items[1]
        val like = recommend.binding.rvModes.row(1).findViewById<android.view.View>(R.id.ll_like)!!
        like.performClick()
        // The like count reads 1 straight after the click, before the server is checked.
        assertEquals("1", like.findViewById<TextView>(R.id.tv_like)!!.text.toString())
        assertTrue(until { shares(4, 22).map { it["id"].asInt } == listOf(target.id) })
        // The type-1 list marks the followed share with isFollow 1.
        assertEquals(1, shares(1, 22).first { it["id"].asInt == target.id }["isFollow"].asInt)

        // Tab 3 holds CollectionModeFragment.
        discovery.binding.tabLayout.getTabAt(3)!!.select()
        val collection = fragment<CollectionModeFragment>(discovery)
        assertTrue(until { collection.discoverModeAdapter.items.map { it.id } == listOf(target.id) })

        // A second tap (here in the collection tab) takes the follow back.
        collection.binding.rvCollect.row(0).findViewById<android.view.View>(R.id.ll_like)!!.performClick()
        // The second tap clears the type-4 list on the server.
        assertTrue(until { shares(4, 22).isEmpty() })
        // followNum of the share drops back to 0.
        assertEquals(0, shares(1, 22).first { it["id"].asInt == target.id }["followNum"].asInt)
    }

    @Test
    fun aCollectedModeIsListedInTheCollectionTabPlaysAndIsDeletedFromItsMenu() {
        // The returned id is checked after the delete.
        val id = collect(14, 1403)
        val peer = remoteControl(14)
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 14) }
        discovery.binding.tabLayout.getTabAt(3)!!.select()
        val collection = fragment<CollectionModeFragment>(discovery)
        assertTrue(until { collection.customModeAdapter.itemCount == 1 })
        val item = collection.customModeAdapter.items.single()
        assertEquals("Wave", item.love_name)

        collection.binding.rvMr.row(0).performClick()
        val got = peer.awaitCommands(this)
        // The stored sx frames play unchanged, as one message with the whole list.
        assertEquals(listOf(item.excuteSxCommands.map { it.command }), got.on("sxCommand"))
        // DaXiu's insertion frames are rebuilt from their strengths.
        assertEquals(listOf(item.excutePjCommands.map { dxRtdCommandByProgress(it.progress) }), got.on("pjCommand"))

        // A long press, then item_delete, then the confirm in the dialog deletes the mode.
        collection.binding.rvMr.row(0).performLongClick()
        discovery.tapId("item_delete")
        discovery.tapText(discovery.getString(R.string.common_confirm))
        assertTrue(until { mode(14, id) == null })
        // The server drops the mode, and the tab reloads empty.
        assertTrue(until { collection.customModeAdapter.itemCount == 0 })
    }

    @Test
    fun aLongPressOnOnesShareDeletesIt() {
        val id = saveMode(22, "Gone", sx(22, 60))
        // Shares the mode directly through main with cookies, so the mine tab opens with one
        // share.
        main("/share/addShareMode", mapOf("loveBaseId" to id, "shareName" to "GoneShare", "shareDesc" to "d"), cookies = true)
        val discovery = open(DiscoveryModeActivity::class.java) { putExtra("deviceId", 22) }
        val mineTab = fragment<MineModeFragment>(discovery)
        assertTrue(until { mineTab.discoverAdapter.itemCount == 1 })

        mineTab.binding.rvShare.row(0).performLongClick()
        // The positive button of the long-press dialog removes the share on the server.
        discovery.tapId("btn_selectPositive")
        assertTrue(until { shares(3, 22).isEmpty() })
        // The tab reloads without the share; the mode itself stays.
        assertTrue(until { mineTab.discoverAdapter.itemCount == 0 })
        // The mode itself is still on the server.
        assertFalse(mode(22, id) == null)
    }

    /**
     * reified lets filterIsInstance<F> see F at runtime, and crossinline lets match run inside
     * until's lambda.
     */
    private inline fun <reified F> fragment(a: DiscoveryModeActivity, crossinline match: (F) -> Boolean = { true }): F {
        var found: F? = null
        // Stores any match and stops polling once one is found; the null check below decides the
        // outcome, not until's result.
        until { found = a.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { match(it) }; found != null }
        // Fails with the fragment type's simple name when no match appears.
        return found ?: throw AssertionError("no ${F::class.java.simpleName} in the discovery tabs")
    }
}
