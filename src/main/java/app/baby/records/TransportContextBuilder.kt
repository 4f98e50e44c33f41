/*
 * Collects a backend name, optional extras bytes and a Priority, and builds a TransportContext
 * from them.
 */
package app.baby.records

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext

/** The transport context builder that had been merged into DevelopmentalRecordDao. */
class TransportContextBuilder {
    @JvmField
    var database: Any? = null

    @JvmField
    var data: Any? = null

    @JvmField
    var delegate: Any? = null

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        this.database = backendName
    }

    /**
     * Names every missing field at once, for example "Missing required properties: backendName
     * priority". data may stay null.
     */
    fun build(): TransportContext {
        val missing = (if (database == null) " backendName" else "") +
            if (delegate == null) " priority" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TransportContext(database as String, data as ByteArray?, delegate as Priority)
    }
}
