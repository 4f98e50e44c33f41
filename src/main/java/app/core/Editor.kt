/*
 * Editor keeps three untyped fields whose meaning depends on the constructor used. One constructor
 * stores a StateHolder and a ChangeRecord for commit and newSource. Another stores per-index
 * counts, flags and a result buffer for changeFlags. Each method casts the fields back to the
 * types its constructor stored, so calling it on an instance built another way throws
 * ClassCastException. commit and newSource lock the StateHolder, while changeFlags locks the
 * editor itself.
 */
package app.core

import app.cache.ChangeRecord
import app.cache.StateHolder
import app.image3.ImageUtils
import app.storage.Resource

class Editor {

    val lock: Any
    var cache: Any
    var values: Any
    var closed: Boolean = false

    constructor() {
        lock = Any()
        values = ArrayList<Any?>()
        cache = ArrayList<Any?>()
        closed = true
    }

    constructor(size: Int) {
        lock = LongArray(size)
        values = BooleanArray(size)
        cache = IntArray(size)
    }

    /**
     * Two write flags are kept, and newSource marks an index as written before it returns that
     * index's resource.
     */
    constructor(holder: StateHolder, changeRecord: ChangeRecord) {
        cache = holder
        lock = changeRecord
        values = BooleanArray(2)
    }

    fun commit(st: Boolean) {
        val holder = cache as StateHolder
        synchronized(holder) {
            if (closed) throw IllegalStateException("editor is closed")
            val changeRecord = lock as ChangeRecord
            // finish runs only while the ChangeRecord still names this editor. The editor closes
            // either way, so a second commit throws.
            if (changeRecord.editor == this) {
                StateHolder.finish(holder, this, st)
            }
            closed = true
        }
    }

    fun newSource(index: Int): Resource {
        val holder = cache as StateHolder
        synchronized(holder) {
            if (closed) throw IllegalStateException("editor is closed")
            val changeFlags = values as BooleanArray
            if (!changeFlags[index]) changeFlags[index] = true
            val changeRecord = lock as ChangeRecord
            val source = changeRecord.resources[index]
            val taskManager = holder.taskManager
            if (!taskManager.contains(source)) {
                ImageUtils.closeQuietly(taskManager.resolve(source))
            }
            return source
        }
    }

    /**
     * For each index, reports 1 if its count became positive, 2 if it dropped to zero
     * and 0 if unchanged; returns null when nothing is pending.
     */
    fun changeFlags(): IntArray? {
        synchronized(this) {
            // Here closed acts as a pending marker. The size constructor leaves it false, so calls
            // return null until it becomes true.
            if (!closed) return null
            val counts = lock as LongArray
            val changeFlags = values as BooleanArray
            val result = cache as IntArray
            for (index in counts.indices) {
                val written = counts[index] > 0L
                // For example, a count of 3 with flag false gives 1, and a count of 0 with flag
                // true gives 2.
                if (written != changeFlags[index]) {
                    result[index] = if (written) 1 else 2
                } else {
                    result[index] = 0
                }
                changeFlags[index] = written
            }
            closed = false
            // The clone keeps later calls from overwriting the array the caller holds.
            return result.clone()
        }
    }
}
