/*
 * Runs one of four UI jobs chosen by type, and casts target and data to what that branch expects.
 * Type 0 binds the back-camera preview for a CameraDetectionActivity, and 1 applies an OTA version
 * check to an OtaBleListActivity. Type 2 loads product detail pictures, and any other value shows
 * the keyboard for an after-sale input field. Each branch reads and writes fields of the passed
 * activity. The caller must pair each type with the matching target and data classes, or the casts
 * throw ClassCastException.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.databinding.ActivityOtaListBinding
import com.android.youtao.cachito.databinding.ActivityShoppingMallDetailBinding
import com.android.youtao.cachito.databinding.DialogAfterSaleInputBinding
import com.google.common.util.concurrent.ListenableFuture

class ActivityTaskRunnable(val type: Int, val target:Any, val data: Any) : Runnable{


    override fun run() {
        when(type){
            0->{
                // get() blocks until the provider future completes and rethrows its failure, and
                // this call sits outside the try below.
                val cameraProvider = (target as ListenableFuture<ProcessCameraProvider>).get()
                val preview = Preview.Builder()
                    .build()
                preview.setSurfaceProvider((data as CameraDetectionActivity).binding.previewView.surfaceProvider)
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                try {
                    // Unbinding first leaves only this preview bound to the lifecycle. If binding
                    // fails, the exception is only printed and the activity's camera fields keep
                    // their earlier values.
                    cameraProvider.unbindAll()
                    (data as CameraDetectionActivity).camera = cameraProvider.bindToLifecycle(data as CameraDetectionActivity, cameraSelector, preview)
                    (data as CameraDetectionActivity).cameraInfo = (data as CameraDetectionActivity).camera?.cameraInfo
                    (data as CameraDetectionActivity).cameraControl = (data as CameraDetectionActivity).camera?.cameraControl
                    (data as CameraDetectionActivity).setupZoomControls()

                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
            1->{
                (target as OtaBleListActivity).progressDialog!!.dismiss()

                (target as OtaBleListActivity).let {
                    // Upgrade is offered only from version 11 up to a newer one. Old 11 with new
                    // 12 enables it, but old 10 with new 12, or old 12 with new 12, does not.
                    if(it.oldVersion >= 11 && it.oldVersion < it.newVersion){
                        it.needOta=true
                        (it.binding as ActivityOtaListBinding).otaUpdateBtn.text = it.getString(R.string.ota_start_upgrade_btn)
                    }else{
                        it.needOta=false
                        (it.binding as ActivityOtaListBinding).otaUpdateBtn.text = it.getString(R.string.ota_already_latest_version)
                    }
                    it.deviceId=(data as BleDevice).bleAddress
                }
            }
            2 ->{
                (target as ShoppingDetailProductActivity).let {
                    // The RecyclerView's current width is copied into the adapter before the list
                    // is submitted, so it is set by the time items arrive.
                    it.picsAdapter.value.width=(it.binding as ActivityShoppingMallDetailBinding).productDetailPicRv.width
                    it.picsAdapter.value.submitList((data as ProductDetail).detailPics)
                }
            }
            else -> {
                (target as ShoppingOrderDetailActivity).let {
                   (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(
                        (data as DialogAfterSaleInputBinding).etContent,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
        }
    }
}
