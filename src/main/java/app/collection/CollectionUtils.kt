package app.collection

/** The list helpers that the records' CSV rows and the sync's batched writes share. */
object CollectionUtils {
    /** The most records one batched insert or update takes. */
    const val MAX_BATCH_SIZE = 100

    @JvmStatic
    fun <T> concatToList(first: List<T>, second: List<T>): List<T> = first + second

    @JvmStatic
    fun <T> chunked(items: List<T>): List<List<T>> = items.chunked(MAX_BATCH_SIZE)
}

fun <T> listOfAll(
    vararg elements: T
): List<T> = if (elements.isNotEmpty()) elements.asList() else emptyList()
