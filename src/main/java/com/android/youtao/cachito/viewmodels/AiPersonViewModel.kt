/*
 * Declares a view model that adds no state or behavior to BaseViewModel.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.base.BaseViewModel

class AiPersonViewModel :BaseViewModel(){
}
