package m6

import android.database.Cursor

/*
 * Room's cursor helper as the shrunk build left it in the generated DAO code (calls of the form
 * `m6.k_2.C(cursor, "column")`); it hands on to androidx.room's CursorUtil.
 */
object k_2 {
    @JvmStatic
    fun C(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)
}
