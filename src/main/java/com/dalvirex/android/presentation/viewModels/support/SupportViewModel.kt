/*
 * Exposes the stored SaaS support data, read once from UserDataStore at construction, and formats
 * the server host together with version text for display.
 */
package com.dalvirex.android.presentation.viewModels.support

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvirex.android.R
import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.store.UserDataStore
import io.reactivex.disposables.Disposable

class SupportViewModel(private val dataStore: UserDataStore) : ViewModel() {
    private var saasSupportDisp: Disposable? = null
    private var brandDisposable: Disposable? = null

    val mutableSaasSupport = MutableLiveData<SaasSupport>()

    init {
        getSaasSupportData()
    }

    private fun getSaasSupportData() {
        mutableSaasSupport.value = dataStore.getSaasSupportData()
    }

    /**
     * Joins the stored server host with the localized menu_version text, which is filled with a
     * fixed string literal.
     */
    fun getHostNameAndAppVersion(context: Context): String {
        return "${dataStore.serverHost()} ${context.getString(R.string.menu_version, "1.21.24")}"
    }

    override fun onCleared() {
        saasSupportDisp?.dispose()
        brandDisposable?.dispose()
    }
}
