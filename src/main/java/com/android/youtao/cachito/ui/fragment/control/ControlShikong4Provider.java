/*
 * Function0 bound to a ControlShikong4Fragment, whose action code picks one of three results. Case
 * 0 builds a map from mode codes 52 to 57 to localized mode names. Case 1 builds a configured
 * AccelerometerGearManager. Any other code conditionally starts a BLE scan and returns Unit. Case
 * 0 calls getString, which needs the fragment to be attached to a context.
 */
package com.android.youtao.cachito.ui.fragment.control;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.utils.AccelerometerGearManager;
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class ControlShikong4Provider implements Function0 {
    public final int action;
    public final ControlShikong4Fragment fragment;

    public ControlShikong4Provider(ControlShikong4Fragment controlShikong4Fragment, int i) {
        this.action = i;
        this.fragment = controlShikong4Fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                ControlShikong4Fragment controlShikong4Fragment = this.fragment;
                ControlShikong4Fragment.Companion companion = ControlShikong4Fragment.Companion;
                // mutableMapOf keeps insertion order, from 52 (small pulse) through 53 vibration,
                // 54 tap, 55 curl and 56 wriggle, to 57 (large pulse). The map is mutable, so
                // callers can add or remove modes.
                return MapsKt.mutableMapOf(TuplesKt.to(52, controlShikong4Fragment.getString(R.string.control_mode_small_pulse)), TuplesKt.to(53, controlShikong4Fragment.getString(R.string.control_mode_vibration)), TuplesKt.to(54, controlShikong4Fragment.getString(R.string.control_mode_tap)), TuplesKt.to(55, controlShikong4Fragment.getString(R.string.control_mode_curl)), TuplesKt.to(56, controlShikong4Fragment.getString(R.string.control_mode_wriggle)), TuplesKt.to(57, controlShikong4Fragment.getString(R.string.control_mode_large_pulse)));
            case 1:
                ControlShikong4Fragment controlShikong4Fragment2 = this.fragment;
                ControlShikong4Fragment.Companion companion2 = ControlShikong4Fragment.Companion;
                // Gear changes are reported back through a ControlActionHandler with code 4 on
                // this fragment.
                AccelerometerGearManager accelerometerGearManager = new AccelerometerGearManager(controlShikong4Fragment2.getMContext(), new ControlActionHandler(controlShikong4Fragment2, 4));
                accelerometerGearManager.setMinLevel(0);
                accelerometerGearManager.setMaxLevel(100);
                // The levels are bounded to 0 to 100 and the minimum emit interval is 300.
                // ControlTouHuanProvider uses the same range but 200.
                accelerometerGearManager.setMinEmitInterval(300L);
                return accelerometerGearManager;
            default:
                ControlShikong4Fragment controlShikong4Fragment3 = this.fragment;
                // The scan starts only when the fragment is not remote and the shared scanner
                // instance is idle, so repeated calls do not start a second scan while one runs.
                if (!controlShikong4Fragment3.isRemote() && !BleManufacturerDataScanner.Companion.getInstance().isScanning()) {
                    controlShikong4Fragment3.startBleScan();
                }
                return Unit.INSTANCE;
        }
    }
}
