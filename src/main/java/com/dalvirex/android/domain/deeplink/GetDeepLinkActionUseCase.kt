/*
 * Maps an optional deep-link path to a DeepLinkAction, falling back to NONE for null, empty or
 * unrecognised paths.
 */
package com.dalvirex.android.domain.deeplink

class GetDeepLinkActionUseCase {

    operator fun invoke(path: String?) = path?.let {
        getActionFromPath(it)
    } ?: DeepLinkAction.NONE

    private fun getActionFromPath(path: String?): DeepLinkAction {
        return when {
            path.isNullOrEmpty() -> DeepLinkAction.NONE
            // This is a substring match, so "/en/mobile_app_tutorial?x=1" also matches.
            path.contains("/mobile_app_tutorial") -> DeepLinkAction.JUST_GO_LOGIN
            else -> DeepLinkAction.NONE
        }
    }
}
