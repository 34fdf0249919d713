/*
 * Defines a Throwable tagged with a type string, built through factories that fix the type, and
 * compared by type and message alone.
 */
package com.dianping.picassoclient.model

class PicassoThrowable(type: String, message: String) : Throwable() {
    private var type: String = ""
    private var messageText: String = ""
    /**
     * Reports the stored text instead of Throwable's own message, which the empty super call never
     * sets.
     */
    override val message: String
        get() = this.messageText

    init {
        this.type = type
        this.messageText = message
    }

    companion object {
        fun createInvalid(message: String): PicassoThrowable {
            return PicassoThrowable("picasso-invalid", message)
        }

        fun createMapiError(message: String): PicassoThrowable {
            return PicassoThrowable("picasso-mapi", message)
        }

        fun create(message: String): PicassoThrowable {
            return PicassoThrowable("picasso-diva", message)
        }

        fun createInitIncomplete(): PicassoThrowable {
            return PicassoThrowable("picasso-init", "PicassoClient init incomplete")
        }
    }

    /**
     * Cause and stack trace are ignored, so any two createInitIncomplete() results are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PicassoThrowable) return false

        return type == other.type && message == other.message
    }

    /**
     * Mixes the same two fields as equals, keeping equal objects' hashes equal.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "PicassoThrowable(type=$type, message=$message)"
    }
}
