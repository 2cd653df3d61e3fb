/*
 * Static wrappers around the Android 13 (API 33) class-typed Parcelable getters on Intent and
 * Bundle, plus one typed Bluetooth GATT write. Each getter reads a single fixed key and returns
 * Object or a raw ArrayList, so callers cast the result. The shown callers, PayOrderExtrasGetter
 * and BaseActivityExtrasGetter, call these only when SDK_INT is 33 or higher and use the untyped
 * getters below that. Each getter gives null when the key is absent or holds another type.
 */
package com.android.youtao.cachito.helper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;

import com.android.youtao.cachito.data.CouponInfo;
import com.android.youtao.cachito.data.DiyItem;
import com.android.youtao.cachito.data.OrderGoodsItem;
import com.android.youtao.cachito.data.ShippingAddress;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;

/**
 * 使用 Android 13+ 带类型参数的 API 读取 Parcelable 数据，并写入蓝牙特征值。
 */
public final class ExtrasHelper {

    // ================================================================
    // Intent.getParcelableExtra(String, Class<T>)
    // ================================================================

    public static Object getAddressExtra(Intent intent) {
        // Key "address" and key "ShippingAddress" (getShippingAddressExtra) both hold a
        // ShippingAddress, so read with the key the sending screen used.
        return intent.getParcelableExtra("address", ShippingAddress.class);
    }

    public static Object getAutoSelectCoupon(Intent intent) {
        // PayOrderExtrasGetter casts this result to CouponInfo; a missing coupon comes back as
        // null.
        return intent.getParcelableExtra("auto_select_coupon", CouponInfo.class);
    }

    public static Object getDiyItemExtra(Intent intent) {
        return intent.getParcelableExtra("mode_info", DiyItem.class);
    }

    public static Object getResultCoupon(Intent intent) {
        return intent.getParcelableExtra("result_coupon", CouponInfo.class);
    }

    public static ArrayList getCartGoodsList(Intent intent) {
        // The list has no element type at compile time; PayOrderExtrasGetter replaces a null
        // result with an empty list.
        return intent.getParcelableArrayListExtra("cart_goods_list", OrderGoodsItem.class);
    }

    public static ArrayList getPreComputeCouponList(Intent intent) {
        return intent.getParcelableArrayListExtra("PreComputeDataCouponList", CouponInfo.class);
    }

    public static Object getShippingAddressExtra(Intent intent) {
        return intent.getParcelableExtra("ShippingAddress", ShippingAddress.class);
    }

    // ================================================================
    // Bundle.getParcelable(String, Class<T>)
    // ================================================================

    public static ArrayList getRequestPermissions(Bundle bundle) {
        // Reads from a Bundle, not an Intent; every element must be an instance of the IPermission
        // type passed as the class filter.
        return bundle.getParcelableArrayList("request_permissions", IPermission.class);
    }

    public static Object getDiyItemBundle(Bundle bundle) {
        // Uses the same "mode_info" key as getDiyItemExtra, here looked up in a Bundle.
        return bundle.getParcelable("mode_info", DiyItem.class);
    }

    // ================================================================
    // BluetoothGatt.writeCharacteristic(characteristic, value, writeType)
    // ================================================================

    public static void writeCharacteristic(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            byte[] value) {
        // No-response write type: the peripheral sends no acknowledgement. This overload takes the
        // bytes as an argument instead of reading them from the characteristic's stored value.
        gatt.writeCharacteristic(characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
