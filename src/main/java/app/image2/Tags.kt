/*
 * Wraps a class-keyed map so that two Tags are equal, and hash alike, exactly when their maps are
 * equal. EMPTY is one shared instance with no entries.
 */
package app.image2

/** A map of tags. */
class Tags(val tags: Map<Class<*>, Any>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tags) return false
        return tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }

    companion object {

        @JvmField
        val EMPTY = Tags(emptyMap())
    }
}
