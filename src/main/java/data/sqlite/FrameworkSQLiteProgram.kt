/*
 * Adapts a platform SQLiteProgram to SupportSQLiteProgram by forwarding close and each bind call
 * unchanged. The overrides are final, so subclasses cannot change how binding works.
 */
package data.sqlite

import android.database.sqlite.SQLiteProgram
import sqlite.SupportSQLiteProgram

open class FrameworkSQLiteProgram(val program: SQLiteProgram) : SupportSQLiteProgram {

    final override fun close() {
        program.close()
    }

    final override fun bindString(index: Int, value: String) {
        program.bindString(index, value)
    }

    /**
     * Unlike the other binds, this one takes the value first and reorders the arguments for
     * SQLiteProgram.
     */
    final override fun bindDouble(value: Double, index: Int) {
        program.bindDouble(index, value)
    }

    final override fun bindNull(index: Int) {
        program.bindNull(index)
    }

    final override fun bindLong(index: Int, value: Long) {
        program.bindLong(index, value)
    }

    final override fun bindBlob(index: Int, value: ByteArray) {
        program.bindBlob(index, value)
    }
}
