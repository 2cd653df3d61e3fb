/*
 * Phone-binding screen. It wires its buttons to BindPhoneClickListener by index, requests a bind
 * token on the IO dispatcher when the view starts, and offers RSA helpers that encrypt text with a
 * fixed public key. bindType, read from the "type" extra, decides whether the skip button is shown
 * and whether back opens the main screen (1) or simply finishes. A running countdown is stored in
 * countdownTask so it can be stopped when the screen is destroyed.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.databinding.ActivityBindPhoneBinding
import com.android.youtao.cachito.ext.jumpMain
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.net.CsGO
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindPhoneActivity : BaseViewBindingActivity<ActivityBindPhoneBinding>() {
    var countdownTask: StartCountdownTask? = null
    var isCounting = false
    var bindType: Int = 0

    companion object{
        const val TYPE_DEFAULT: Int = 0

        /**
         * The embedded key is decoded and parsed again on every call; the resulting PublicKey is
         * not cached.
         */
        fun loadPublicKey(): PublicKey {
            val PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXoKvmd+RXE+Tj+1ucWlmwt6o3pA5tKRrcWD7t8+m82IZ9Gka1ruU3F4Rh7dG5qEh8dP/raVSx72+HCRlctUGWn7E8m6upZsCN4e9yQbXIuEY5BHdNPv+9J3P6OfsYWPHIjP7+S7XvbcMfyxrxf8ZEU0pU/B9xqk+kp6bysXNUtQIDAQAB"
            val keyBytes: ByteArray = Base64.getDecoder().decode(PUBLIC_KEY)
            val keySpec = X509EncodedKeySpec(keyBytes)
            val factory = KeyFactory.getInstance("RSA")
            return factory.generatePublic(keySpec)
        }

        /**
         * With PKCS#1 v1.5 padding the plaintext can be at most the key size in bytes minus 11.
         * Longer UTF-8 input makes doFinal throw.
         */
        fun rsaEncrypt(publicKey: PublicKey, plainText: String): String {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            return Base64.getEncoder().encodeToString(encrypted)
        }
    }
    override fun getViewBinding(): ActivityBindPhoneBinding {
        return ActivityBindPhoneBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        (binding as ActivityBindPhoneBinding).backBtn.setOnDebouncedClick { BindPhoneClickListener(this@BindPhoneActivity, 0).invoke(it) }
        // This callback repeats the rule in onBackPressedSupport, so both back paths send type 1
        // to the main screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            if(bindType == 1){
                this@BindPhoneActivity.jumpMain()
            }else{
                finish()
            }
            }
        })

        (binding as ActivityBindPhoneBinding).sendVercodeBtn.setOnDebouncedClick { BindPhoneClickListener(this@BindPhoneActivity, 1).invoke(it) }
        (binding as ActivityBindPhoneBinding).okVersonBtn.setOnDebouncedClick { BindPhoneClickListener(this@BindPhoneActivity, 2).invoke(it) }
        (binding as ActivityBindPhoneBinding).tiaoGuo.setOnDebouncedClick { BindPhoneClickListener(this@BindPhoneActivity, 3).invoke(it) }
    }

    override fun initView() {
        // If the extra is missing, TYPE_DEFAULT (0) is used, which hides the skip button and makes
        // back a plain finish.
        bindType = intent.getIntExtra("type", TYPE_DEFAULT)
        if(bindType == 1){
            (binding as ActivityBindPhoneBinding).tiaoGuo.visibility = View.VISIBLE
        }else{
            (binding as ActivityBindPhoneBinding).tiaoGuo.visibility = View.GONE
        }

        // userAccount is sent under the key cachitoCode, and the reply goes to BindTokenCallback.
        var map = mutableMapOf<String,Any>()
        map.put("cachitoCode", userAccount)
        // Because the coroutine is launched in lifecycleScope, it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            CsGO.post<BindToken>("/common/bind",map, BindTokenCallback())
        }
    }

    override fun onBackPressedSupport() {
        if(bindType == 1){
            jumpMain()
        }else{
            super.onBackPressedSupport()
        }
    }

    override fun onDestroy() {
        // Stops any countdown and clears the reference before the activity is torn down.
        countdownTask?.cancel()
        countdownTask = null
        super.onDestroy()
    }

}
