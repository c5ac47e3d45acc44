/*
 * Lists every screen state for loading and uploading agreements as a sealed hierarchy, so a when
 * over it can be exhaustive. Error states carry their throwable, and a successful load carries the
 * Agreements.
 */
package com.dalvirex.android.presentation.ui.agreements

import com.dalvirex.android.model.Agreements

sealed class AgreementsViewState {

    object Loading : AgreementsViewState()

    object AgreementsNotFound : AgreementsViewState()

    object RequiredAgreementsNotSelected : AgreementsViewState()

    data class LoadingSuccessful(val agreements: Agreements) : AgreementsViewState()

    data class LoadingError(val throwable: Throwable) : AgreementsViewState()

    object UploadSuccessful : AgreementsViewState()

    data class UploadError(val throwable: Throwable) : AgreementsViewState()

    object Finish : AgreementsViewState()
}
