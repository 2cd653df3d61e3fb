/*
 * One Function0 class supplies an intent extra for several activities. The branch picks both the
 * activity type and the key: 0 reads characterInfo, 1 reads addType, 2 reads productId, 3 reads
 * orderNo for ShoppingOrderDetailActivity, 4 reads the precomputed coupon list, and any other
 * value reads orderNo for WuliuInfoActivity. The activity given must match its branch, or the cast
 * throws ClassCastException. Missing strings become "" and a missing list becomes an empty list.
 */
package com.android.youtao.cachito.ui.activity;

import android.app.Activity;
import android.os.Build;

import com.android.youtao.cachito.base.BaseViewBindingActivity;
import com.android.youtao.cachito.data.AiCharacterInfo;
import com.android.youtao.cachito.data.CouponInfo;
import com.android.youtao.cachito.helper.ExtrasHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class BaseActivityExtrasGetter implements Function0 {
    public final int branch;
    public final BaseViewBindingActivity activity;

    public BaseActivityExtrasGetter(BaseViewBindingActivity baseViewBindingActivity, int i) {
        this.branch = i;
        this.activity = baseViewBindingActivity;
    }

    @Override
    public final Object invoke() {
        BaseViewBindingActivity baseViewBindingActivity = activity;
        switch (branch) {
            case 0:
                int i = AiCharacterAddActivity.DEFAULT_STATE;
                // The untyped getter returns null when no characterInfo was sent, so callers must
                // allow a null character.
                return (AiCharacterInfo) ((AiCharacterAddActivity) baseViewBindingActivity).getIntent().getParcelableExtra("characterInfo");
            case 1:
                int i2 = ShoppingAddAddressActivity.DEFAULT_MODE;
                // addType defaults to 1 when the sender did not set it.
                return Integer.valueOf(((ShoppingAddAddressActivity) baseViewBindingActivity).getIntent().getIntExtra("addType", 1));
            case 2:
                int i3 = ShoppingDetailProductActivity.DEFAULT_STATE;
                // productId defaults to 0 when absent.
                return Integer.valueOf(((ShoppingDetailProductActivity) baseViewBindingActivity).getIntent().getIntExtra("productId", 0));
            case 3:
                int i4 = ShoppingOrderDetailActivity.defaultCode;
                String stringExtra = ((ShoppingOrderDetailActivity) baseViewBindingActivity).getIntent().getStringExtra("orderNo");
                // A null orderNo becomes "", so callers always get a non-null string.
                return stringExtra == null ? "" : stringExtra;
            case 4:
                int i5 = ShoppingQuanActivity.STATE_NONE;
                Activity activity1 = (ShoppingQuanActivity) baseViewBindingActivity;
                // Below API 33 the deprecated untyped getter is used. From 33 on, ExtrasHelper's
                // class-typed one is used. Both may return null, which becomes Kotlin's read-only
                // empty list.
                if (Build.VERSION.SDK_INT < 33) {
                    List<CouponInfo> parcelableArrayListExtra = activity1.getIntent().getParcelableArrayListExtra("PreComputeDataCouponList");
                    if (parcelableArrayListExtra == null) {
                        parcelableArrayListExtra = CollectionsKt.emptyList();
                    }
                    return parcelableArrayListExtra;
                } else {
                    List<CouponInfo> parcelableArrayListExtra2 = ExtrasHelper.getPreComputeCouponList(activity1.getIntent());
                    if (parcelableArrayListExtra2 == null) {
                        parcelableArrayListExtra2 = CollectionsKt.emptyList();
                    }
                    return parcelableArrayListExtra2;
                }
            default:
                // Any branch other than 0 to 4 falls here, e.g. branch 5 reads WuliuInfoActivity's
                // orderNo.
                int i6 = WuliuInfoActivity.DEFAULT_STATE;
                String stringExtra2 = ((WuliuInfoActivity) baseViewBindingActivity).getIntent().getStringExtra("orderNo");
                return stringExtra2 == null ? "" : stringExtra2;
        }
    }
}
