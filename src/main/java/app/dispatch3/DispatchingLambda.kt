/*
 * Turns one one-argument function type into many different callbacks. The constructor fixes kind
 * and two captured values. Each invoke casts first, second and the argument p1 to the types its
 * branch needs, then acts. Kinds 1 to 5, 8 and 9 hand a connection and an entity to the b field of
 * a DAO. Kinds 6 and 7 run their own UPDATE on the workspec table through the connection passed as
 * p1. Kinds 10, 11 and 15 drive dialogs, adapters and BLE calls and ignore p1. Kinds 0, 12, 13,
 * 14, 16 and 17 forward to helpers and return their results. Any other kind value falls through to
 * the final branch.
 */
package app.dispatch3

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkProgressDao_Impl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao_Impl
import androidx.work.impl.model.WorkTypeConverters

import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlCommonBinding
import com.android.youtao.cachito.ui.adapter.dialog.SelectGoodsSpecBindingView
import com.android.youtao.cachito.ui.fragment.control.ControlCommonFragment
import com.android.youtao.cachito.ui.fragment.control.ControlManbuFragment
import com.android.youtao.cachito.utils.ProgressTimer
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog

import io.ktor.client.plugins.websocket.m
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.network.sockets.a

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.CompletableFuture

import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.future.b

// One-argument callbacks selected by kind; first and second are the captured values
class DispatchingLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    /**
     * Casts to plain classes throw ClassCastException on a mismatch. The casts to function types
     * in kinds 12 and 13 cannot check parameter or return types at runtime, and the suppression
     * covers that.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // kind is a val, so a given instance takes the same branch on every call.
        when (kind) {
            0 -> return HttpAuthHeader.Parameterized.a(
                first as HttpAuthHeader.Parameterized,
                second as HeaderValueEncoding, p1 as HeaderValueParam
            )
            // Kinds 1 to 5, 8 and 9 share one shape. p1 is the connection, second is the entity,
            // and the work goes to the b field of the DAO held in first. The branch returns Unit
            // whatever that call yields.
            1 -> {
                (first as DependencyDao_Impl).b.c(
                    p1 as SQLiteConnection, second as Dependency
                )
                return Unit
            }
            2 -> {
                (first as PreferenceDao_Impl).b.c(
                    p1 as SQLiteConnection, second as Preference
                )
                return Unit
            }
            3 -> {
                (first as SystemIdInfoDao_Impl).b.c(
                    p1 as SQLiteConnection, second as SystemIdInfo
                )
                return Unit
            }
            4 -> {
                (first as WorkNameDao_Impl).b.c(
                    p1 as SQLiteConnection, second as WorkName
                )
                return Unit
            }
            5 -> {
                (first as WorkProgressDao_Impl).b.c(
                    p1 as SQLiteConnection, second as WorkProgress
                )
                return Unit
            }
            6 -> {
                val state = first as WorkInfo.State
                val id = second as String
                val connection = p1 as SQLiteConnection
                // The state is bound as the integer from WorkTypeConverters.stateToInt, not as the
                // enum itself, so the column holds that converted number.
                val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
                try {
                    statement.bindLong(1, WorkTypeConverters.stateToInt(state).toLong())
                    statement.bindText(2, id)
                    statement.step()
                    // The changed-row count is read on the same connection right after step and
                    // before finally closes the statement. It comes back as the result of invoke,
                    // and it is zero when no row has the given id.
                    return getTotalChangedRows(connection)
                } finally {
                    // finally closes the prepared statement even when binding or step throws. The
                    // exception still propagates.
                    statement.close()
                }
            }
            // Unlike kind 6, this update returns Unit and reports nothing about how many rows
            // changed.
            7 -> {
                val data = first as Data
                val id = second as String
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    statement.bindBlob(1, Data.Companion.c(data))
                    statement.bindText(2, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                return Unit
            }
            8 -> {
                (first as WorkSpecDao_Impl).b.c(
                    p1 as SQLiteConnection, second as WorkSpec
                )
                return Unit
            }
            9 -> {
                (first as WorkTagDao_Impl).b.c(
                    p1 as SQLiteConnection, second as WorkTag
                )
                return Unit
            }
            10 -> {
                val cachitoMode = first as CachitoMode
                // The flag is flipped first, so every later check of click in this branch sees the
                // new state.
                cachitoMode.click = !cachitoMode.click
                val controlCommonFragment = second as ControlCommonFragment
                val indexOf = controlCommonFragment.adapter.items.indexOf(cachitoMode)
                // indexOf gives -1 when the mode is not among the adapter items. In that case the
                // list is left alone, but the play button and broadcast below still change. For
                // example, a mode at index 2 switched on sets sx position 2 and refreshes row 2.
                // Switched off, it sets -1 and refreshes row 2.
                if (indexOf != -1) {
                    controlCommonFragment.adapter.setSxPosition(if (cachitoMode.click) indexOf else -1)
                    controlCommonFragment.adapter.notifyItemChanged(indexOf)
                }
                if (cachitoMode.click) {
                    (controlCommonFragment.binding as FragmentControlCommonBinding).ivPlayLeft.setSelected(
                        true
                    )
                    controlCommonFragment.updateVoiceWave()
                    // When switched on, the mode's own commands go to the looping broadcast. When
                    // switched off, the fragment's baseModeCode is sent through startBroadcast
                    // instead.
                    BleAdvertiserHelper.startLoopBroadcast(cachitoMode.commands)
                } else {
                    (controlCommonFragment.binding as FragmentControlCommonBinding).ivPlayLeft.setSelected(
                        false
                    )
                    controlCommonFragment.updateVoiceWave()
                    BleAdvertiserHelper.startBroadcast(controlCommonFragment.baseModeCode)
                }
                return Unit
            }
            11 -> {
                (first as BottomDialog).dismiss()
                // The bottom dialog is dismissed before any command is sent. p1 plays no part in
                // this branch.
                val controlManbuFragment = second as ControlManbuFragment
                // The command prefix depends only on deviceId. 25 picks 710005, any other id picks
                // 710006, and the same suffix is appended in both cases.
                BLEConnect.getInstance()
                    .sendConnectCommand(
                        (if (controlManbuFragment.deviceId == 25) "710005" else "710006") + "00-0010-0000-0900-0000000000"
                    )
                // Both alarm calls pass zero and run only after the connect command has been
                // handed to BLEConnect.
                controlManbuFragment.sendAlarmClock(0, 0)
                controlManbuFragment.startAlarmCountdown(0)
                return Unit
            }
            12 -> {
                return ProgressTimer.onWorkInfoChanged(
                    first as (WorkInfo?) -> Unit,
                    second as () -> Unit,
                    p1 as WorkInfo?
                )
            }
            13 -> {
                return m(
                    first as Int?,
                    second as (HttpRequestBuilder) -> Unit,
                    p1 as HttpRequestBuilder
                )
            }
            14 -> {
                return a(
                    first as Ref.IntRef,
                    second as ReadableByteChannel,
                    p1 as ByteBuffer
                )
            }
            15 -> {
                (first as CustomDialog).dismiss()
                val bindingView = second as SelectGoodsSpecBindingView
                val function3 = bindingView.confirmCallback
                // A null confirmCallback means nothing is invoked, though the dialog is already
                // dismissed. When set, it receives true with the view's current tag index and
                // quantity.
                if (function3 != null) {
                    function3.invoke(
                        true,
                        bindingView.currentTagIndex,
                        bindingView.quantity
                    )
                }
                return Unit
            }
            // second is forwarded without any cast, so whatever was captured, null included,
            // reaches the helper unchanged.
            16 -> return `SequencesKt___SequencesKt$minus$1`.a(first as Ref.BooleanRef, second, p1)
            17 -> return HandlerContext.c(
                first as HandlerContext,
                second as a_2,
                p1 as Throwable?
            )
            else -> {
                // Every kind outside 0 to 17, negatives included, ends here. Its values are cast
                // as a nullable future, deferred and throwable, so null inputs pass the casts.
                return b(
                    first as CompletableFuture<*>?,
                    second as Deferred<*>?,
                    p1 as Throwable?
                )
            }
        }
    }
}
