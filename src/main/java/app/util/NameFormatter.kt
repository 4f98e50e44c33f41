package app.util

/**
 * Shortens names for narrow places such as the top bar's child chip.
 */
object NameFormatter {
    /** The name itself when it has at most [maxLength] characters, else its first ones and "…". */
    fun shorten(maxLength: Int, name: String): String =
        if (name.length <= maxLength) name else name.take(maxLength).trimEnd() + "…"
}
