/*
 * Deep-link event emitted for any action without its own mapping.
 */
package com.dalvirex.android.presentation.viewModels.deeplink

object None : DeepLinkEvent()
