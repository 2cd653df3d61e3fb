package com.android.youtao.cachito.ext

import com.android.youtao.cachito.utils.MMKVUtil
import com.tencent.mmkv.MMKV

// The signed-in account, kept in MMKV. userAccount is the account number, userToken the shop
// session (SESS cookie) from the token login, isBindMobile whether a phone is bound to it.

private const val KEY_USER_TOKEN = "user_token"
private const val KEY_USER_ACCOUNT = "user_account"
private const val KEY_BIND_MOBILE = "is_bind_mobile"

private val accountStore: MMKV get() = MMKV.defaultMMKV()

fun getUserToken(): String = accountStore.decodeString(KEY_USER_TOKEN, "") ?: ""

fun setUserToken(token: String) {
    accountStore.encode(KEY_USER_TOKEN, token)
}

fun getUserAccount(): String = accountStore.decodeString(KEY_USER_ACCOUNT, "") ?: ""

/** Stores the signed-in account; it also becomes the account the login screen offers next time. */
fun setUserAccount(account: String) {
    accountStore.encode(KEY_USER_ACCOUNT, account)
    MMKVUtil.historyAccount = account
}

fun getIsBindMobile(): Boolean = accountStore.decodeBool(KEY_BIND_MOBILE, false)

/** Stores the server's bind flag: "1" means a phone is bound. */
fun setIsBindMobile(bindMobile: String) {
    accountStore.encode(KEY_BIND_MOBILE, bindMobile.trim() == "1")
}

var userToken: String
    @JvmName("userTokenValue") get() = getUserToken()
    @JvmName("updateUserToken") set(value) = setUserToken(value)

var userAccount: String
    @JvmName("userAccountValue") get() = getUserAccount()
    @JvmName("updateUserAccount") set(value) = setUserAccount(value)

var isBindMobile: Boolean
    get() = getIsBindMobile()
    set(value) {
        accountStore.encode(KEY_BIND_MOBILE, value)
    }

/** Session cookie value (SESS) of shop requests. */
fun getShopSess(): String = getUserToken()

/** Account cookie value (user_id) of shop requests. */
fun getShopUserId(): String = getUserAccount()

/** Forgets the signed-in account, its session and its bind flag. */
fun accountLogout() {
    accountStore.removeValuesForKeys(arrayOf(KEY_USER_TOKEN, KEY_USER_ACCOUNT, KEY_BIND_MOBILE))
}
