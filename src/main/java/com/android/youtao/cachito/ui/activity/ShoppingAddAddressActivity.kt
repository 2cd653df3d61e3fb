/*
 * Shows a form for adding or editing a shipping address and posts it to the shop server. In mode
 * 2, initView fills the form from an intent extra and keeps that address's id, which turns the
 * save into an update. On submit, the inputs are validated in order, then saveAddress sends the
 * request off the main thread and SaveAddressResponse closes the screen on result code 0.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Build
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.databinding.ActivityShoppingAddressAddBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.helper.ExtrasHelper
import com.android.youtao.cachito.net.CsGO
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.kongzue.dialogx.citypicker.CityPickerDialog
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShoppingAddAddressActivity : BaseViewBindingActivity<ActivityShoppingAddressAddBinding>() {

    var defaultSelected = false

    /**
     * Stays -1 for a new address; in mode 2, initView sets it from the passed address.
     */
    private var addressId = -1

    /**
     * Read once from the launching intent's addType extra; only the value 2 enables prefilling.
     */
    private val mode: Int by lazy {
        intent.getIntExtra("addType", DEFAULT_MODE)
    }

    var province = ""
    var city = ""
    var district = ""

    companion object {
        // 默认模式
        const val DEFAULT_MODE = 0
    }

    override fun getViewBinding(): ActivityShoppingAddressAddBinding =
        ActivityShoppingAddressAddBinding.inflate(layoutInflater)

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.layoutSelectAddress.setOnDebouncedClick {
            // The listener writes the selection back into this activity's region fields.
            CityPickerDialog().show(
                CityPickerListener(
                    this@ShoppingAddAddressActivity
                )
            )
        }
        binding.btnSubmit.setOnDebouncedClick {
            val name = binding.etName.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            val detail = binding.etAddressDetail.text.toString().trim()

            // The checks run in order, and only the first failing one shows a toast and stops the
            // submit.
            when {
                name.isEmpty() -> {
                    Toast.makeText(this@ShoppingAddAddressActivity, "请输入收货人", Toast.LENGTH_SHORT).show()
                    return@setOnDebouncedClick
                }

                phone.isEmpty() -> {
                    Toast.makeText(this@ShoppingAddAddressActivity, "请输入联系电话", Toast.LENGTH_SHORT).show()
                    return@setOnDebouncedClick
                }

                // The anchored pattern needs exactly 11 digits: a 1, then 3-9. So 13812345678
                // passes, 12812345678 fails on its second digit, and +8613812345678 fails because
                // of the leading sign.
                !phone.contains(Regex("^1[3-9]\\d{9}$")) -> {
                    Toast.makeText(this@ShoppingAddAddressActivity, "请输入正确的联系方式", Toast.LENGTH_SHORT).show()
                    return@setOnDebouncedClick
                }

                // The picker and initView set city and district together with province, so only
                // province is checked.
                province.isEmpty() -> {
                    Toast.makeText(this@ShoppingAddAddressActivity, "请选择地区", Toast.LENGTH_SHORT).show()
                    return@setOnDebouncedClick
                }

                detail.isEmpty() -> {
                    Toast.makeText(this@ShoppingAddAddressActivity, "请输入详细地址", Toast.LENGTH_SHORT).show()
                    return@setOnDebouncedClick
                }

                else -> {
                    // A non-positive addressId maps id to null, so a new address carries no id
                    // while an edited one sends its existing id.
                    saveAddress(
                        hashMapOf(
                            "id" to (if (addressId > 0) addressId else null),
                            "receiverName" to name,
                            "receiverPhone" to phone,
                            "provinceName" to province,
                            "cityName" to city,
                            "districtName" to district,
                            "addressDetail" to detail,
                            "isDefault" to defaultSelected
                        )
                    )
                }
            }
        }
        binding.setDefaultSt.setOnCheckedChangeListener { _, isChecked ->
            defaultSelected = isChecked
        }
    }

    // 提交地址，解析返回结果并在主线程回调
    private fun saveAddress(params: Any?) {
        val path = "/cachito/api/user/shippingAddress/save"
        val response = SaveAddressResponse(this)
        // Runs on the IO dispatcher inside lifecycleScope, so the request ends with the activity.
        lifecycleScope.launch(Dispatchers.IO) {
            val type = object : TypeToken<BaseResult>() {}.type
            // Token and account are read once here and sent as the SESS and user_id cookies.
            val token = userToken
            val account = userAccount
            flow {
                val httpResponse = CsGO.client.post {
                    method = HttpMethod.Post
                    url(CsGO.shop_host + path)
                    contentType(ContentType.Application.Json)
                    header(HttpHeaders.Cookie, "SESS=$token")
                    header(HttpHeaders.Cookie, "user_id=$account")
                    // Gson turns the params map into a JSON tree, which is sent as the JSON body.
                    setBody(GsonFactory.getSingletonGson().toJsonTree(params))
                }

                // A non-2xx status throws, and the catch below turns that into a null result.
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }

                emit(httpResponse.body<String>())
            }
                .map {
                    try {
                        GsonFactory.getSingletonGson().fromJson<BaseResult>(it, type)
                    } catch (e: Exception) {
                        null
                    }
                }
                .catch {
                    // Network and status errors are logged and replaced by null, so the collector
                    // still receives a value and reports failure.
                    it.printStackTrace()
                    emit(null)
                }
                .collect {
                    // Only a parsed result with code 0 succeeds; null or any other code calls fail
                    // with the server message or an empty string.
                    if (it != null && it.code == 0) {
                        withContext(Dispatchers.Main) {
                            response.success(it)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            response.fail(it?.message ?: "")
                        }
                    }
                }
        }
    }

    override fun initView() {
        // Mode 2 is the edit case; other modes leave the form empty.
        if (mode == 2) {
            // From Android 13 the extra is read through ExtrasHelper; older versions use the
            // untyped getParcelableExtra.
            val address: ShippingAddress? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ExtrasHelper.getAddressExtra(intent) as ShippingAddress?
            } else {
                intent.getParcelableExtra("address") as ShippingAddress?
            }
            // 设置已有地址信息
            address?.let {
                binding.run {
                    etName.setText(it.receiverName)
                    etPhone.setText(it.receiverPhone)
                    etAddressDetail.setText(it.addressDetail)
                    // These are the activity's fields, so they pass the region check without
                    // reopening the picker.
                    province = it.provinceName
                    city = it.cityName
                    district = it.districtName
                    defaultSelected = it.isDefault
                    setDefaultSt.isChecked = defaultSelected
                    tvRegion.text =
                        "${it.provinceName} ${it.cityName} ${it.districtName}"
                }
                // 保存 addressId 如果需要更新
                this@ShoppingAddAddressActivity.addressId = it.id
            }
        }
    }
}
