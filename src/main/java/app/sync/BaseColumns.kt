package app.sync

/**
 * The batch limit of the sync's database writes: each insert or update call of a merge takes at
 * most MAX_OPERATIONS_PER_TRANSACTION rows, so 250 rows go out as 100, 100 and 50.
 */
object BaseColumns {
    const val MAX_OPERATIONS_PER_TRANSACTION = 100
    const val MAX_BATCH_SIZE = MAX_OPERATIONS_PER_TRANSACTION

    fun <T> chunked(list: List<T>): List<List<T>> = list.chunked(MAX_OPERATIONS_PER_TRANSACTION)
}

/** The same batches, as the merges of BabyRepository call them on a list. */
fun <T> List<T>.batches(): List<List<T>> = BaseColumns.chunked(this)
