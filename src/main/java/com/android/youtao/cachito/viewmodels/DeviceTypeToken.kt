/*
 * Captures the Device type so Gson can deserialize into it.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Device
import com.google.gson.reflect.TypeToken

class DeviceTypeToken : TypeToken<Device>()
