/*
 * Wraps a lazily built OpenHelper behind SupportSQLiteOpenHelper. It remembers the write-ahead
 * logging choice so that the choice takes effect whether it is set before or after the helper
 * exists.
 */
package data.sqlite

import android.content.Context
import database.SupportSQLiteOpenHelperCallback
import sqlite.SupportSQLiteOpenHelper

class FrameworkOpenHelper(
    val context: Context?,
    val databaseName: String?,
    val callback: SupportSQLiteOpenHelperCallback,
    val noBackupDirectory: Boolean,
    val useSecureDelete: Boolean
) : SupportSQLiteOpenHelper {

    // The platform helper is only created on first use.
    val openHelper = lazy {
        OpenHelper(context, databaseName, callback, noBackupDirectory, useSecureDelete).also {
            // A choice made before first use is applied here, when the helper is created.
            it.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
        }
    }

    @JvmField
    var writeAheadLoggingEnabled = false

    override fun close() {
        // Closing before any use does nothing, rather than creating a helper only to close it.
        if (openHelper.isInitialized()) {
            openHelper.value.close()
        }
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (openHelper.isInitialized()) {
            openHelper.value.setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLoggingEnabled = enabled
    }

    override fun getWritableDatabase(): SupportSQLiteDatabase {
        // Asking for the database forces the helper to be created.
        return openHelper.value.getDatabase(true)
    }
}
