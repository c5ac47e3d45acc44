/*
 * Signature state pairing a converted signature PhotoProof with its image file path.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

import com.dalvirex.android.model.PhotoProof

data class SignatureConverted(val signature: PhotoProof, val photo: String) : SignaturePhotoProofViewState()
