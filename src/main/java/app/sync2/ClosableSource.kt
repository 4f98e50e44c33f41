/*
 * Wraps a byte source that can be opened until it is closed; both methods are synchronized, so a
 * close cannot interleave with an open.
 */
package app.sync2

import app.image3.ImageUtils
import app.io.ByteSource
import app.util.MathUtils

class ClosableSource(private val source: ByteSource?, private val context: MathUtils) : SyncScope() {
    private var closed = false

    override val mathContext: MathUtils
        get() = context

    @Synchronized
    override fun close() {
        closed = true
        if (source != null) {
            ImageUtils.closeQuietly(source)
        }
    }

    @Synchronized
    override fun openSource(): ByteSource {
        // Once closed, every open fails, even when a source exists.
        if (closed) throw  IllegalStateException("closed")
        return source!!
    }

}
