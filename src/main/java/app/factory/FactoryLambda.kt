/*
 * Produces a value on demand for a kind fixed at construction. Some kinds return constants or
 * delegate to static helpers. Kinds 2, 7 and 8 reach platform internals by reflection and yield a
 * failure marker or null when the lookups fail. Kind 3 draws a random request code. Kinds 11 to 22
 * and 24 to 28 build a new list adapter on each call. Kinds 27, 28 and every value outside 0 to 28
 * return a DeviceModeListAdapter, so an unexpected kind still yields an object.
 */
package app.factory

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.view.inputmethod.InputMethodManager

import androidx.activity.ImmLeaksCleaner
import androidx.lifecycle.ViewModelLazy
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

import com.android.youtao.cachito.data.createAiCharacterDefaults
import com.android.youtao.cachito.data.createAiCharacterPresets
import com.android.youtao.cachito.data.BuyReq
import com.android.youtao.cachito.ui.adapter.AddressListAdapter
import com.android.youtao.cachito.ui.adapter.AiAgentChatHeaderAdapter
import com.android.youtao.cachito.ui.adapter.AiCharacterListAdapter
import com.android.youtao.cachito.ui.adapter.AiConversationListAdapter
import com.android.youtao.cachito.ui.adapter.BleConectListAdapter
import com.android.youtao.cachito.ui.adapter.CouponListAdapter
import com.android.youtao.cachito.ui.adapter.DeviceListAdapter
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.ui.adapter.DiyCollectAdapter
import com.android.youtao.cachito.ui.adapter.DiyListAdapter
import com.android.youtao.cachito.ui.adapter.OrderDetailsGoodsAdapter
import com.android.youtao.cachito.ui.adapter.OrderPayGoodsAdapter
import com.android.youtao.cachito.ui.adapter.OtaDeviceListAdapter
import com.android.youtao.cachito.ui.adapter.ProductDetailPicsAdapter
import com.android.youtao.cachito.ui.adapter.ShoppingCartGoodsAdapter
import com.android.youtao.cachito.ui.adapter.WuliuListAdapter

import dev.utils.app.ScreenUtils

import io.ktor.util.date.GMTDate

import java.lang.reflect.Field

import kotlin.random.Random

// Zero-argument factories selected by kind

class FactoryLambda(use: Int): Function0<Any?> {
    /**
     * Copied from the constructor parameter and never reassigned, so each invoke on one instance
     * takes the same branch.
     */
    val kind: Int = use
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> return GMTDate.b()
            1 -> return GMTDate.a()
            2 -> {
                val declaredField: Field
                val declaredField2: Field
                val h: Field
                // All three InputMethodManager fields must be found. If any getDeclaredField
                // throws NoSuchFieldException, the result is FailedInitialization and fields found
                // earlier are dropped. Only that exception is caught here.
                try {
                    declaredField = InputMethodManager::class.java.getDeclaredField("mServedView")
                    declaredField.setAccessible(true)
                    declaredField2 = InputMethodManager::class.java.getDeclaredField("mNextServedView")
                    declaredField2.setAccessible(true)
                    h = InputMethodManager::class.java.getDeclaredField("mH")
                    h.setAccessible(true)
                } catch (e: NoSuchFieldException) {
                    return ImmLeaksCleaner.FailedInitialization
                }
                // The fields go to ValidCleaner in the order mH, mServedView, mNextServedView, not
                // the order they were looked up.
                return  ImmLeaksCleaner.ValidCleaner(h, declaredField, declaredField2)
            }
            // request code above the 16-bit range
            3 -> return  Random.nextInt(2147418112) + 65536
            4 -> return  ViewModelLazy.a()
            5 -> return  true
            6 -> return  Unit
            7 -> {
                // Any Throwable from the lookup or setAccessible becomes null, so callers must
                // read null as the method being unavailable.
                return try {
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                    declaredMethod.setAccessible(true)
                    declaredMethod
                } catch (e: Throwable) {
                    null
                }
            }
            8 -> {
                return try {
                    // A null from FrameworkSQLiteDatabase.j gives null. Otherwise the
                    // beginTransaction overload taking int, listener, int and CancellationSignal
                    // is looked up on that method's return type. Any Throwable along the way also
                    // gives null.
                    val value = FrameworkSQLiteDatabase.j.getValue()
                    if (value == null) null
                    else value.getReturnType()?.let {
                        val method = it.getDeclaredMethod(
                            "beginTransaction",
                            Integer.TYPE,  SQLiteTransactionListener::class.java,  Integer.TYPE,  CancellationSignal::class.java
                        )
                        method
                    }

                } catch (e: Throwable) {
                    null
                }
            }
            // Kinds 9 and 10 return whatever the AI character data functions build, with no
            // caching in this class.
            9 -> return createAiCharacterDefaults()
            10 -> return createAiCharacterPresets()
            // Each adapter branch calls a constructor, so repeated invokes of one instance never
            // share an adapter.
            11 -> return  AiAgentChatHeaderAdapter()
            12 -> return  AiConversationListAdapter()
            13 -> return  AiCharacterListAdapter()
            14 -> return  BleConectListAdapter()
            15 -> return  OtaDeviceListAdapter()
            16 -> return  DiyCollectAdapter()
            17 -> return  DiyListAdapter()
            18 -> return  DeviceListAdapter()
            19 -> return  AddressListAdapter()
            20 -> return  ShoppingCartGoodsAdapter()
            // Screen width is read at each call, so the adapter gets the width current at the
            // moment invoke runs.
            21 -> return  ProductDetailPicsAdapter(ScreenUtils.getScreenWidth())
            22 -> return  OrderDetailsGoodsAdapter()
            23 -> return   BuyReq()
            24 -> return  OrderPayGoodsAdapter()
            25 -> return  CouponListAdapter()
            26 -> return  WuliuListAdapter()
            // Kinds 27 and 28 and the else branch build the same adapter type, so no kind value
            // makes invoke fail for being out of range.
            27,28 -> return  DeviceModeListAdapter()
            else -> return  DeviceModeListAdapter()
        }

    }
}
