/*
 * Singleton photo-proof state published when converting the loaded photos into byte arrays fails.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

object ConversionError : MultiplePhotoProofViewState()
