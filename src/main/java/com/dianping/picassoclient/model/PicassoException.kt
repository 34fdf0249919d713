/*
 * Defines a Throwable carrying a type tag and a message; the companion factories fix the tag for
 * init, mapi and invalid errors, and callers supply the message except for init.
 */
package com.dianping.picassoclient.model

class PicassoException(private val errorType: String, override val message: String) : Throwable() {

    companion object {
        fun createInitError(): PicassoException {
            return PicassoException("picasso-init", "PicassoClient init incomplete")
        }
        fun createMapiError(err: String): PicassoException {
            return PicassoException("picasso-mapi", err)
        }
        fun createInvalidError(err: String): PicassoException {
            return PicassoException("picasso-invalid", err)
        }
    }

    /**
     * Equality and hashCode both use only the type tag and message, so equal errors hash alike.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is PicassoException && errorType == other.errorType && message == other.message -> true
        else -> false
    }

    override fun hashCode(): Int {
        var result = errorType.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PicassoThrowable(type=$errorType, message=$message)"
    }
}
