/*
 * Runs a Room query against the owning SyncRecordDao's database and returns the first row's first
 * column as an Integer, or null when there is no row or that value is NULL. call() can run
 * repeatedly, opening and closing a fresh cursor each time, and finalize() releases the query once
 * the object is collected.
 */
package app.database;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import app.db.DbQueryUtil;

import java.util.concurrent.Callable;

public final class FirstIntQueryCallable implements Callable<Integer> {
    public final int key;
    public final SyncRecordDao owner;
    public final RoomSQLiteQuery query;

    public FirstIntQueryCallable(SyncRecordDao owner, RoomSQLiteQuery query, int key) {
        this.key = key;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Integer call() {
        // Both branches perform the same read, so key 0 and any other key give the same result for
        // the same query and data.
        switch (key) {
            case 0:
                Cursor cursor = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            default:
                Cursor cursor1 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor1.moveToFirst() && !cursor1.isNull(0) ? Integer.valueOf(cursor1.getInt(0)) : null;
                } finally {
                    cursor1.close();
                }
        }
    }

    @Override
    public final void finalize() {
        switch (key) {
            case 0:
                query.release();
                break;
            default:
                query.release();
                break;
        }
    }
}
