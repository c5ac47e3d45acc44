/*
 * Sealed root type that Loaded, Converted and ConversionError extend as the photo-proof screen
 * state.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

sealed class MultiplePhotoProofViewState
