/*
 * Forwards callbacks from many library interfaces to one stored target object, so a single class
 * can stand in for each of them. Every method casts `target` to the type it expects and hands it,
 * with the callback's arguments, to a library or app call. The methods `accept`, `attachCompleter`
 * and `execute` branch on `kind` to pick among several forwarding paths. The other methods ignore
 * `kind` and rely on the creator pairing each target with the right interface. A target of the
 * wrong type fails with ClassCastException when the callback fires, not when the object is built.
 */
package app.callback

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView

import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback

import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.helper.ABOtaHelper
import com.android.youtao.cachito.helper.ExtrasHelper
import com.android.youtao.cachito.net.AdapterItems
import com.android.youtao.cachito.ui.popup.AiChatDrawerPopup
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.tool.bluetooth.BluetoothHelper
import com.android.youtao.cachito.utils.tool.ota.ble.interfaces.OnWriteDataCallback
import com.bluetrum.fota.abota.ABOta
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.orhanobut.logger.Logger

import dev.utils.app.helper.dev.DevHelper
import dev.utils.app.helper.view.ViewHelper
import dev.utils.common.ForUtils

import java.util.UUID

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * `target` is the object every callback forwards to. `kind` fixes, for the life of the instance,
 * which branch the kind-dependent methods take.
 */
class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : ForUtils.ConsumerSimple<Any?>,
    EventListener.Factory,
    EventSource.Factory,
    CallbackToFutureAdapter.Resolver<Any?>,
    AsyncFunction<Any?, Any?>,
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.IterationFinishedEvent<Any?>,
    ByteArrayDataSource.UriResolver,
    ListenerSet.Event<Any?>,
    BinarySearchSeeker.SeekTimestampConverter,
    Consumer<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    SupportSQLiteOpenHelper.Factory,
    OnApplyWindowInsetsListener,
    ABOta.SendCallback,
    BaseQuickAdapter.OnItemClickListener<Any>,
    BleStatusCallback,
    OnWriteDataCallback {

    /**
     * The `time` argument is dropped: the list itself becomes the target, with kind 19.
     */
    constructor(time: AnalyticsListener.EventTime, list: List<*>) : this(list, 19)

    /**
     * Kinds 0 to 9 each cast the target and the argument to one fixed pair of types. Every other
     * kind, including those meant for other interfaces, falls to the list-builder branch below.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> DevHelper.f(target as Animation.AnimationListener, p0 as Animation)
            1 -> ViewHelper.b2(target as KeyListener, p0 as EditText)
            2 -> ViewHelper.z0(target as TextUtils.TruncateAt, p0 as View)
            3 -> ViewHelper.U0(target as ColorFilter, p0 as View)
            4 -> ViewHelper.w(target as TransformationMethod, p0 as View)
            5 -> ViewHelper.y0(target as Typeface, p0 as View)
            6 -> ViewHelper.F(target as ImageView.ScaleType, p0 as View)
            7 -> ViewHelper.Q(target as Matrix, p0 as View)
            8 -> ViewHelper.E(target as CharArray, p0 as EditText)
            9 -> ViewHelper.q0(target as Bitmap, p0 as View)
            else -> {
                (target as ImmutableList.Builder<CuesWithTiming>).add(p0 as CuesWithTiming)
            }
        }
    }

    /**
     * Forwards for any `kind`; the target must be a Kotlin `Function1`.
     */
    override fun apply(p0: Any?): ListenableFuture<Any?> =
        ProcessCameraProvider.a(target as Function1<*, *>, p0)

    /**
     * Kind 12 selects CameraRepository and kind 13 selects LiveDataObservable. Any other kind
     * casts the target to AudioSource, so a wrong kind fails there with a ClassCastException.
     */
    override fun attachCompleter(p0: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            12 -> CameraRepository.b(target as CameraRepository, p0)
            13 -> LiveDataObservable.a(target as LiveDataObservable, p0)
            else -> AudioSource.a(target as AudioSource, p0)
        }
    }

    /**
     * Handles a tap on a conversation row in the AI chat drawer list.
     */
    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int,
    ) {
        val item = AdapterItems.checkedItem(adapter, "adapter", view, "view", position) as AiConversationInfo?
        val conversationId = item?.sessionId.orEmpty()
        // A missing item, or a null or empty session id, returns here, so neither the callback nor
        // `e()` runs.
        if (conversationId.isEmpty()) return
        val holder = target as AiChatDrawerPopup
        // The popup's callback receives the id before `holder.e()` is called.
        holder.callback.invoke(conversationId)
        holder.e()
    }

    /**
     * Wraps the raw flags in `Player.Events` and passes the target as the player argument of
     * `onEvents`.
     */
    override fun invoke(p0: Any?, p1: FlagSet) {
        (p0 as Player.Listener).onEvents(target as SimpleBasePlayer, Player.Events(p1))
    }

    override fun create(call: Call): EventListener =
        okhttp3.internal.Util.a(target as EventListener, call)

    /**
     * Builds a new configuration around the target Context and copies only the name and the
     * callback from the incoming one. It forces the helper into the no-backup directory and allows
     * data loss during recovery. Every other field of `configuration`, its context included, is
     * replaced.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(
                target as Context
            ).name(configuration.name)
                .callback(configuration.callback)
                .noBackupDirectory(true)
                .allowDataLossOnRecovery(true)
                .build()
        )

    /**
     * Both the OTA data-out characteristic and the GATT connection must be present; when either is
     * null, an error is logged and the data is dropped without throwing.
     */
    override fun writeData(p0: ByteArray) {
        val helper = target as ABOtaHelper
        val characteristic = helper.otaDataOutCharacteristic
            ?: return Logger.t("ABOtaHelper").e("Data Out Characteristic 为空，无法发送数据")

        val gatt = helper.gatt
            ?: return Logger.t("ABOtaHelper").e("BluetoothGatt 为空，无法发送数据")

        // API 33 and above go through ExtrasHelper. Older releases must set the value and the
        // write type on the characteristic before calling `writeCharacteristic`, because that call
        // reads both from the characteristic object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ExtrasHelper.writeCharacteristic(gatt, characteristic, p0)
        } else {
            // 兼容旧版API
            @Suppress("DEPRECATION")
            characteristic.setValue(p0)
            // 兼容旧版API
            @Suppress("DEPRECATION")
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            // 兼容旧版API
            @Suppress("DEPRECATION")
            gatt.writeCharacteristic(characteristic)
        }
    }

    /**
     * Kind 28 reads from the EventStore; any other kind treats the target as a
     * ClientHealthMetricsStore.
     */
    override fun execute(): Any? {
        return when (kind) {
            28 -> (target as EventStore).m()
            else -> (target as ClientHealthMetricsStore).b()
        }
    }

    /**
     * An argument that is not an AnalyticsListener throws ClassCastException here.
     */
    override fun invoke(p0: Any?) {
        // Only checks that the listener is an AnalyticsListener; nothing is dispatched.
        p0 as AnalyticsListener
    }

    override fun newEventSource(
        request: Request,
        listener: EventSourceListener,
    ): EventSource {
        return EventSources.a(target as OkHttpClient, request, listener)
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        BaseViewBindingActivity.applyInsetsPadding(target as BaseViewBindingActivity, v, insets)

    /**
     * The target cast here is non-null, and the same array instance is returned on every call.
     */
    override fun resolve(): ByteArray? {
        return target as ByteArray
    }

    /**
     * Multiplies the microsecond input by `target.e`, divides by 1,000,000 using Long arithmetic,
     * then passes the result with 0 and `j - 1` to `Util.i`. For example, p0 = 2,000,000 and e =
     * 44,100 give 88,200 before that call.
     */
    override fun timeUsToTargetTime(p0: Long): Long {
        target as FlacStreamMetadata
        return Util.i(p0 * target.e / 1000000L, 0L, target.j - 1L)
    }

    override fun onBluetoothStatusChanged(p0: Boolean) {
        BLEConnect.onBleEnableChanged(target as BLEConnect, p0)
    }

    /**
     * Passes every argument through unchanged, nulls included, to the static handler along with
     * the target helper.
     */
    override fun onBleResult(
        devices: BluetoothDevice?,
        notifyUUID: UUID?,
        writeUUID: UUID?,
        status: Boolean,
        data: ByteArray?,
    ) {
        target as BluetoothHelper
        BluetoothHelper.handleBleResult(target, devices, notifyUUID, writeUUID, status, data)
    }
}
