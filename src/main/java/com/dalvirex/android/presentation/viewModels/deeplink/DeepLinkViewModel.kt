/*
 * Turns an optional deep-link path into a DeepLinkEvent through the injected use case and
 * publishes that event as LiveData.
 */
package com.dalvirex.android.presentation.viewModels.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvirex.android.domain.deeplink.DeepLinkAction
import com.dalvirex.android.domain.deeplink.GetDeepLinkActionUseCase
import com.dalvirex.android.presentation.viewModels.BaseViewModel

class DeepLinkViewModel(
    private val getDeepLinkAction: GetDeepLinkActionUseCase
) : BaseViewModel() {

    private val mutableEvent = MutableLiveData<DeepLinkEvent>()
    val event: LiveData<DeepLinkEvent>
        get() = mutableEvent

    fun handleDeepLink(path: String?) {
        val action = getDeepLinkAction(path)
        // Only JUST_GO_LOGIN maps to JustGoLogin; every other action the use case returns becomes
        // None.
        mutableEvent.value = when (action) {
            DeepLinkAction.JUST_GO_LOGIN -> JustGoLogin
            else -> None
        }
    }
}
