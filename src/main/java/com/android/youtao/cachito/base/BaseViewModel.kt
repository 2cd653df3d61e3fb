package com.android.youtao.cachito.base

import androidx.lifecycle.ViewModel

/**
 * An open ViewModel base that shared members can be added to.
 */
open class BaseViewModel() : ViewModel()
