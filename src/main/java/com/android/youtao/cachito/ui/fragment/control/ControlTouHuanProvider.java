/*
 * Function0 bound to a ControlTouHuanFragment. Action 0 starts a device scan when its conditions
 * hold and returns Unit. Any other action builds an AccelerometerGearManager that reports through
 * ControlTouHuanCallback with code 3.
 */
package com.android.youtao.cachito.ui.fragment.control;

import com.android.youtao.cachito.utils.AccelerometerGearManager;
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControlTouHuanProvider implements Function0 {
    public final int action;
    public final ControlTouHuanFragment fragment;

    public ControlTouHuanProvider(ControlTouHuanFragment controlTouHuanFragment, int i) {
        this.action = i;
        this.fragment = controlTouHuanFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                ControlTouHuanFragment controlTouHuanFragment = this.fragment;
                ControlTouHuanFragment.Companion companion = ControlTouHuanFragment.Companion;
                // All three conditions must hold: device id 47, not remote, and the shared scanner
                // idle. Otherwise nothing happens. For example, a remote session with id 47 does
                // not scan.
                if (controlTouHuanFragment.getDeviceId() == 47 && !controlTouHuanFragment.getRemote() && !BleManufacturerDataScanner.Companion.getInstance().isScanning()) {

                    controlTouHuanFragment.startDeviceScan();
                }
                return Unit.INSTANCE;
            default:
                ControlTouHuanFragment controlTouHuanFragment2 = this.fragment;
                ControlTouHuanFragment.Companion companion2 = ControlTouHuanFragment.Companion;
                AccelerometerGearManager accelerometerGearManager = new AccelerometerGearManager(controlTouHuanFragment2.getMContext(), new ControlTouHuanCallback(controlTouHuanFragment2, 3));
                accelerometerGearManager.setMinLevel(0);
                accelerometerGearManager.setMaxLevel(100);
                // The level range is 0 to 100, the same as in ControlShikong4Provider, but the
                // interval here is 200 instead of 300.
                accelerometerGearManager.setMinEmitInterval(200L);
                return accelerometerGearManager;
        }
    }
}
