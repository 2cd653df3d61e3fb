/*
 * Shows the user's coupons in a list, in one of two modes decided by initView. If a non-empty
 * coupon list arrives through the extras, it is shown directly and the screen acts as a picker.
 * Otherwise a loading view appears while a coroutine on the IO dispatcher requests the user's
 * coupon list from the shop server and parses it with Gson. It then switches to the main thread to
 * show the list, an empty view or an error view. initListener sends the tapped coupon back as the
 * activity result, but only in picker mode.
 */
package com.android.youtao.cachito.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.CouponList
import com.android.youtao.cachito.databinding.ActivityShoppingYouhuiBinding
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.adapter.CouponListAdapter
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ShoppingQuanActivity : BaseViewBindingActivity<ActivityShoppingYouhuiBinding>() {
    /**
     * Set only when coupons came from the extras; the item click handler does nothing while this
     * is false.
     */
    var selectCoupon = false
    val adapter: CouponListAdapter by lazy { CouponListAdapter() }
    /**
     * Resolved on first access in initView; the unchecked cast fails if the extra is not a list.
     */
    private val coupons by lazy { BaseActivityExtrasGetter(this, 4).invoke() as List<CouponInfo> }

    override fun getViewBinding(): ActivityShoppingYouhuiBinding {
        return ActivityShoppingYouhuiBinding.inflate(layoutInflater)
    }

    override fun initView() {
        val binding = binding as ActivityShoppingYouhuiBinding
        binding.rvCoupon.layoutManager = LinearLayoutManager(this)
        binding.rvCoupon.adapter = adapter
        adapter.isStateViewEnable = true
        // Picker mode returns early, so no network request is made and no loading view is set.
        if (coupons.isNotEmpty()) {
            selectCoupon = true
            adapter.isSelectCoupon = selectCoupon
            adapter.submitList(coupons)
            return
        }

        adapter.setStateViewLayout(this, R.layout.view_loading)

        val response = object : Response<CouponList>() {
            override fun success(t: CouponList) {
                // A missing data object or missing list counts as empty, so the empty layout is
                // shown rather than an error.
                val myCoupons = t.data?.receivedUsableCoupons ?: emptyList()
                if (myCoupons.isEmpty()) {
                    adapter.setStateViewLayout(this@ShoppingQuanActivity, R.layout.view_empty)
                } else {
                    adapter.submitList(myCoupons)
                }
            }

            // The message is not displayed; any failure just swaps in the error layout.
            override fun fail(msg: String) {
                adapter.setStateViewLayout(this@ShoppingQuanActivity, R.layout.view_error)
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val type = object : TypeToken<CouponList>() {}.type

            val userToken = getUserToken()
            val userAccount = getUserAccount()

            val uri = "/cachito/api/user/coupon/list"
            val dataFlow = flow {
                CsGO.client.get("${CsGO.shop_host}$uri") {
                    //setCookie
                    header(HttpHeaders.Cookie, "SESS=$userToken;")
                    // header() appends, so the request carries two separate Cookie headers, one
                    // per value.
                    header(HttpHeaders.Cookie, "user_id=$userAccount")
                }.let { response ->
                    if (!response.status.isSuccess()) {
                        // Thrown inside the flow, this reaches the catch below, which emits null
                        // and so leads to fail().
                        throw Exception("failed with status: ${response.status}")
                    }
                    emit(response.body<String>())
                }
            }

            dataFlow.map {
                try {
                    // A parse failure becomes null instead of an exception, so it takes the same
                    // fail path as a bad status.
                    return@map GsonFactory.getSingletonGson().fromJson(it, type) as BaseResult
                } catch (e: Exception) {
                    return@map null
                }
            }.catch {
                it.printStackTrace()
                emit(null)
            }.collect {
                // Only code 0 counts as success; for example, code 1 or a null result calls fail,
                // with an empty message when the result is null.
                if (it != null && it.code == 0) {
                    // Adapter and state views are touched only on the main thread, hence the
                    // switch from IO.
                    withContext(Dispatchers.Main) {
                        response.success(it as CouponList)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        response.fail(it?.message ?: "")
                    }
                }
            }
        }
    }

    override fun initListener() {
        val binding = binding as ActivityShoppingYouhuiBinding
        binding.ivBack.setOnDebouncedClick { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            // In selection mode, hand the chosen coupon back to the caller
            if (selectCoupon) {
                // The position indexes the passed-in list, which matches the adapter only because
                // picker mode submitted exactly that list.
                setResult(Activity.RESULT_OK, Intent().putExtra("result_coupon", coupons[position]))
                finish()
            }
        }
    }

    companion object {
        const val STATE_NONE = 0
    }
}
