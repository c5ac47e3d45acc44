/*
 * Deep-link event emitted when the resolved action is JUST_GO_LOGIN.
 */
package com.dalvirex.android.presentation.viewModels.deeplink

object JustGoLogin : DeepLinkEvent()
