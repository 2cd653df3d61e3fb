// Stand-in for the unserved JieLi OTA SDK (com.jieli.jl_bt_ota, vendor AAR, not rebuilt): upgrade callback under the SDK's minified names.
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

public interface IUpgradeCallback {
    /** The upgrade failed. */
    void a(BaseError error);

    /** The upgrade finished. */
    void e();

    /** Progress in percent; type 0 is file checking, 1 is upgrading. */
    void f(float progress, int type);

    /** The upgrade was cancelled. */
    void h();

    /** The upgrade started. */
    void m();

    /** The device must be reconnected to continue. */
    void o(String address, boolean isNewReconnectWay);
}
