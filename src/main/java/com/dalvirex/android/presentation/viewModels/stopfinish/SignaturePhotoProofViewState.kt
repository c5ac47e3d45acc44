/*
 * Sealed root type of the signature states used by the stop flow models.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

sealed class SignaturePhotoProofViewState
