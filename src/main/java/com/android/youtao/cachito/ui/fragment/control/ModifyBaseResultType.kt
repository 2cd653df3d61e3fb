/*
 * Gson TypeToken subclass whose type yields BaseResult for deserialization.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.data.BaseResult
import com.google.gson.reflect.TypeToken

class ModifyBaseResultType : TypeToken<BaseResult>()
