/*
 * Failure that carries the rejected Agreements, so a handler can read back the selection.
 */
package com.dalvirex.android.presentation.ui.agreements

import com.dalvirex.android.model.Agreements

class RequiredAgreementsNotSelectedException(
    override val message: String = "",
    val agreements: Agreements
) : Throwable()
