package app.sync

import app.collection.CollectionUtils

/** The batch limit of the sync's database writes, under the name BabyRepository's merges use. */
object BaseColumns {
    const val MAX_OPERATIONS_PER_TRANSACTION = CollectionUtils.MAX_BATCH_SIZE
}

/** The same batches (CollectionUtils.chunked), as the merges of BabyRepository call them on a list. */
fun <T> List<T>.batches(): List<List<T>> = CollectionUtils.chunked(this)
