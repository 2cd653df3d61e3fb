/*
 * Shows a two-column grid of products for one category and pages through them as the user scrolls.
 * initView builds the adapter helper and starts the first load. loadData fetches one page on the
 * IO dispatcher, parses the JSON body, and passes the outcome to a Response object on the main
 * thread. The page counter is shared between the request URL and the success handler, which
 * advances it only while more pages remain. Page-one results replace the list and drive the state
 * layout, while later pages are appended and drive the trailing load state instead.
 */
package com.android.youtao.cachito.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.mall.MallClickListener
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.Product
import com.android.youtao.cachito.data.ShopInfo
import com.android.youtao.cachito.databinding.FragmentMallBinding
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.ui.activity.ShoppingDetailProductActivity
import com.android.youtao.cachito.ui.adapter.ShopListAdapter
import com.android.youtao.cachito.ui.adapter.load.GridLoadMoreAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.orhanobut.logger.Logger
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MallFragment : BaseViewBindingFragment<FragmentMallBinding>() {

    private val shopAdapter by lazy { ShopListAdapter() }

    /**
     * Next page to request, counting from 1. It is incremented only after a successful page that
     * is not the last, so a failed page is retried with the same number.
     */
    private var currentPage = 1

    private val pageSize = 30

    /**
     * Sent as categoryId. It stays 1 when the fragment has no arguments, but becomes 0 when
     * arguments exist without a "type" key.
     */
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type", 0)
        }
    }

    companion object {

    }

    /**
     * Assigned in initView and read by loadData, so loadData must not run before initView.
     */
    lateinit var helper: QuickAdapterHelper

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentMallBinding.inflate(inflater, container, false)

    override fun initListener() {
        shopAdapter.setOnItemClickListener { adapter, _, position ->
            // The detail screen reads the product id as an Int extra.
            val product = adapter.getItem(position) ?: return@setOnItemClickListener
            startActivity(Intent(mContext, ShoppingDetailProductActivity::class.java).putExtra("productId", product.id.toInt()))
        }
    }

    override fun initView() {
        helper =
            QuickAdapterHelper.Builder(shopAdapter).setTrailingLoadStateAdapter(GridLoadMoreAdapter().setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    Logger.e("onLoad")
                    loadData()
                }

                override fun onFailRetry() {
                    Logger.e("onFailRetry")
                    loadData()
                }
            })).build()

        // The trailing adapter calls onLoad when the list is one item from its end, so the next
        // page is requested just before the user reaches the bottom.
        helper.trailingLoadStateAdapter?.preloadSize = 1
        binding.rvProduct.layoutManager = GridLayoutManager(mContext, 2)
        binding.rvProduct.adapter = helper.adapter

        binding.stateLayout.onError { setOnClickListener(MallClickListener(this@MallFragment, 3)) }
        binding.stateLayout.showLoading()
        loadData()
    }

    fun loadData() {
        // Only page two onward uses the footer loading indicator; page one relies on the state
        // layout's loading view shown in initView.
        if (currentPage != 1) {
            // show loading more
            helper.trailingLoadState = LoadState.Loading
        }
        val url = "/product/list?pageInfo.pageSize=$pageSize&pageInfo.currentPage=$currentPage&version=2&categoryId=$type"
        val response = object : Response<ShopInfo>() {
            override fun success(t: ShopInfo) {
                val products: List<Product> = t.data?.products ?: emptyList()
                // Page one replaces the list so that the content or empty state can be chosen;
                // later pages are appended.
                if (currentPage == 1) {
                    shopAdapter.submitList(products)
                    if (products.isNotEmpty()) binding.stateLayout.showContent() else binding.stateLayout.showEmpty()
                } else shopAdapter.addAll(products)

                // A missing page count is treated as zero, which ends paging. For example, with
                // totalPage 3, pages 1 and 2 advance the counter, and page 3 sets None so no
                // footer is shown.
                val totalPage = t.data?.pageInfo?.totalPage ?: 0
                if (currentPage < totalPage) {
                    currentPage++
                    helper.trailingLoadState =
                        LoadState.NotLoading(
                            endOfPaginationReached = false
                        )
                } else helper.trailingLoadState = LoadState.None
            }

            // msg is not used here; only the page number decides between the full error screen and
            // a retryable footer error.
            override fun fail(msg: String) {
                if (currentPage == 1) {
                    binding.stateLayout.showError()
                } else helper.trailingLoadState = LoadState.Error(Throwable("fail"))
            }
        }
        // The request and parsing run on IO, and both callbacks touch views, so they are switched
        // to Main below.
        lifecycleScope.launch(Dispatchers.IO) {
            val resultType = object : TypeToken<ShopInfo>() {}.type
            val userToken = getUserToken()
            val userAccount = getUserAccount()

            flow {
                val httpResponse = CsGO.client.get(CsGO.shop_host + url) {
                    // Two separate Cookie headers are added, one for the session token and one for
                    // the account.
                    header(HttpHeaders.Cookie, "SESS=$userToken")
                    header(HttpHeaders.Cookie, "user_id=$userAccount")
                }
                // A non-success status throws here, and the catch below turns it into a null
                // result.
                if (!httpResponse.status.isSuccess()) {
                    throw Exception("failed with status: ${httpResponse.status}")
                }
                emit(httpResponse.body<String>())
            }.map { load ->
                val shopInfo: ShopInfo? = try {
                    GsonFactory.getSingletonGson().fromJson<ShopInfo>(load, resultType)
                } catch (e: Exception) {
                    null
                }
                shopInfo
            }.catch { throwable ->
                throwable.printStackTrace()
                emit(null)
            }.collect { result ->
                if (result != null && result.code == 0) {
                    withContext(Dispatchers.Main) {
                        response.success(result)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        response.fail(result?.message ?: "")
                    }
                }
            }
        }
    }

}
