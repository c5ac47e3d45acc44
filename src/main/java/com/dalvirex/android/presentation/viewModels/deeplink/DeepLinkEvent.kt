/*
 * Base type of the events that the deep-link view model emits.
 */
package com.dalvirex.android.presentation.viewModels.deeplink

sealed class DeepLinkEvent
