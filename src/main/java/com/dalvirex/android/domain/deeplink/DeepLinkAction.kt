/*
 * Actions that GetDeepLinkActionUseCase can derive from a deep-link path.
 */
package com.dalvirex.android.domain.deeplink

enum class DeepLinkAction {
    NONE,
    JUST_GO_LOGIN
}
