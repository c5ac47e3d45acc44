/*
 * Extends Throwable directly rather than Exception; its message may be null.
 */
package com.dalvirex.android.infrastructure

class NotProcessableEntity(override val message: String?) : Throwable()
