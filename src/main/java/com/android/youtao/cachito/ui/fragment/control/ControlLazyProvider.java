/*
 * Implements Kotlin's Function0 as a single class whose selector, fixed at construction, decides
 * what invoke returns, so one type can stand in for many parameterless functions. Selectors 0 to 4
 * create a DeviceModeListAdapter, 5 and 7 a CustomModeListAdapter, and 6, 8 and 9 a
 * DiscoverModeListAdapter. Selector 10 returns Unit and 11 creates an AiConversationListAdapter.
 * Selectors 12 to 28, and any other value, return the result of a static method on a Ktor client
 * class. Each adapter case builds a new instance on every call, so any caching is up to the
 * caller.
 */
package com.android.youtao.cachito.ui.fragment.control;

import com.android.youtao.cachito.ui.adapter.AiConversationListAdapter;
import com.android.youtao.cachito.ui.adapter.CustomModeListAdapter;
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter;
import com.android.youtao.cachito.ui.adapter.DiscoverModeListAdapter;
import com.android.youtao.cachito.ui.fragment.discover.CollectionModeFragment;
import com.android.youtao.cachito.ui.fragment.discover.MineModeFragment;
import com.android.youtao.cachito.ui.fragment.discover.RecommendModeFragment;
import com.android.youtao.cachito.ui.popup.AiChatDrawerPopup;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.api.ClientPluginInstance;
import io.ktor.client.plugins.api.CreatePluginUtilsKt;
import io.ktor.client.plugins.cache.HttpCacheEntryKt;
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage;
import io.ktor.client.plugins.logging.LoggerJvmKt;
import io.ktor.client.request.ClientUpgradeContent;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.forms.FormDslKt;
import io.ktor.client.utils.HeadersUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControlLazyProvider implements Function0 {
    /**
     * The selector cannot change after construction, so each instance always takes the same
     * branch.
     */
    public final int selector;

    public ControlLazyProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            // The companion value stored in a local has no effect on the result; only the selector
            // chooses the adapter.
            case 0:
                ControlShiKongFragment.Companion companion = ControlShiKongFragment.Companion;
                return new DeviceModeListAdapter();
            case 1:
                ControlShikong35Fragment.Companion companion2 = ControlShikong35Fragment.Companion;
                return new DeviceModeListAdapter();
            case 2:
                ControlShikong4Fragment.Companion companion3 = ControlShikong4Fragment.Companion;
                return new DeviceModeListAdapter();
            case 3:
                ControlTanchunFragment.Companion companion4 = ControlTanchunFragment.Companion;
                return new DeviceModeListAdapter();
            case 4:
                ControlTouHuanFragment.Companion companion5 = ControlTouHuanFragment.Companion;
                return new DeviceModeListAdapter();
            case 5:
                CollectionModeFragment.Companion companion6 = CollectionModeFragment.Companion;
                return new CustomModeListAdapter();
            case 6:
                CollectionModeFragment.Companion companion7 = CollectionModeFragment.Companion;
                return new DiscoverModeListAdapter();
            case 7:
                MineModeFragment.Companion companion8 = MineModeFragment.Companion;
                return new CustomModeListAdapter();
            case 8:
                MineModeFragment.Companion companion9 = MineModeFragment.Companion;
                return new DiscoverModeListAdapter();
            case 9:
                RecommendModeFragment.Companion companion10 = RecommendModeFragment.Companion;
                return new DiscoverModeListAdapter();
            case 10:
                // This case only reads a constant into a local and returns Unit, so callers get no
                // value from it.
                int i = AiChatDrawerPopup.UNSET_VALUE;
                return Unit.INSTANCE;
            case 11:
                int j = AiChatDrawerPopup.UNSET_VALUE;
                return new AiConversationListAdapter();
            // From here on, each case returns whatever the named static method returns, unchanged.
            case 12:
                return HttpClientConfig.d();
            case 13:
                return OkHttpEngine.c();
            case 14:
                return DefaultRequest.DefaultRequestBuilder.a();
            case 15:
                return DoubleReceivePluginKt.a();
            case 16:
                return ClientPluginBuilder.a();
            case 17:
                return ClientPluginInstance.a();
            case 18:
                return CreatePluginUtilsKt.a();
            case 19:
                return HttpCacheEntryKt.a();
            case 20:
                return AcceptAllCookiesStorage.b();
            case 21:
                return LoggerJvmKt.a();
            case 22:
                return ClientUpgradeContent.a();
            case 23:
                return HttpRequestBuilder.a();
            case 24:
                return FormDslKt.b();
            case 25:
                return FormDslKt.c();
            case 26:
                return FormDslKt.d();
            case 27:
                return FormDslKt.f();
            case 28:
                return FormDslKt.e();
            // The default branch covers 29 and above as well as negative selectors, so no selector
            // value makes invoke throw here.
            default:
                return HeadersUtilsKt.a();
        }
    }
}
