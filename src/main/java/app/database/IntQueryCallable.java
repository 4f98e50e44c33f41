/*
 * Runs a Room query on the owning SyncRecordDao's database and yields the first column of the
 * first row as an Integer, or null when there is no row or that value is NULL. The key travels
 * with the query, but every branch of call() and of finalize() does identical work, so the key
 * never changes the outcome. call() opens, reads and closes a cursor each time it runs, and
 * finalize() releases the query once the object is collected, so the query stays usable for
 * repeated calls until then.
 */
package app.database;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import app.db.DbQueryUtil;

import java.util.concurrent.Callable;

public final class IntQueryCallable implements Callable<Integer> {
    /**
     * Branch selector; values 0 to 28 have their own case, and any other value, negatives
     * included, falls to default with the same behavior.
     */
    public final int key;
    /**
     * Supplies the database each call() queries; owner.database is read on every call rather than
     * captured at construction.
     */
    public final SyncRecordDao owner;
    /**
     * Prepared Room query reused by every call() and released only in finalize().
     */
    public final RoomSQLiteQuery query;

    public IntQueryCallable(SyncRecordDao owner, RoomSQLiteQuery query, int key) {
        this.key = key;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Integer call() {
        // The switch only routes by key; since every branch is the same read, a key's behavior
        // changes only if its own branch is edited.
        switch (key) {
            case 0:
                // If the query itself throws, no cursor exists yet and the exception leaves call()
                // before the try block is entered.
                Cursor cursor = DbQueryUtil.query(owner.database, query, false);
                try {
                    // moveToFirst() is false on an empty result, so the expression short-circuits
                    // to null without touching any column.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    // Closing in finally frees the cursor even when getInt throws.
                    cursor.close();
                }
            case 1:
                Cursor cursor1 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // isNull(0) is checked before getInt(0) so that a NULL column yields null
                    // instead of a number.
                    return cursor1.moveToFirst() && !cursor1.isNull(0) ? Integer.valueOf(cursor1.getInt(0)) : null;
                } finally {
                    cursor1.close();
                }
            case 2:
                Cursor cursor2 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: a result whose single row holds 12 returns Integer 12.
                    return cursor2.moveToFirst() && !cursor2.isNull(0) ? Integer.valueOf(cursor2.getInt(0)) : null;
                } finally {
                    cursor2.close();
                }
            case 3:
                Cursor cursor3 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Only the first row is read: rows holding 4 and then 9 give Integer 4.
                    return cursor3.moveToFirst() && !cursor3.isNull(0) ? Integer.valueOf(cursor3.getInt(0)) : null;
                } finally {
                    cursor3.close();
                }
            case 4:
                Cursor cursor4 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Only column 0 is read: a row (5, 8) returns 5 and the second column is
                    // ignored.
                    return cursor4.moveToFirst() && !cursor4.isNull(0) ? Integer.valueOf(cursor4.getInt(0)) : null;
                } finally {
                    cursor4.close();
                }
            case 5:
                Cursor cursor5 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: a row whose first column is NULL returns null, not 0.
                    return cursor5.moveToFirst() && !cursor5.isNull(0) ? Integer.valueOf(cursor5.getInt(0)) : null;
                } finally {
                    cursor5.close();
                }
            case 6:
                Cursor cursor6 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Negative values pass through unchanged: a row holding -3 returns Integer -3.
                    return cursor6.moveToFirst() && !cursor6.isNull(0) ? Integer.valueOf(cursor6.getInt(0)) : null;
                } finally {
                    cursor6.close();
                }
            case 7:
                // A new cursor is opened on every call, so repeated calls see the data as it
                // stands at that moment.
                Cursor cursor7 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor7.moveToFirst() && !cursor7.isNull(0) ? Integer.valueOf(cursor7.getInt(0)) : null;
                } finally {
                    cursor7.close();
                }
            case 8:
                Cursor cursor8 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: a row holding 0 returns Integer 0, which differs from the null
                    // returned when there is no row.
                    return cursor8.moveToFirst() && !cursor8.isNull(0) ? Integer.valueOf(cursor8.getInt(0)) : null;
                } finally {
                    cursor8.close();
                }
            case 9:
                Cursor cursor9 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // The ternary yields either a boxed Integer or null, matching the
                    // Callable<Integer> return type.
                    return cursor9.moveToFirst() && !cursor9.isNull(0) ? Integer.valueOf(cursor9.getInt(0)) : null;
                } finally {
                    cursor9.close();
                }
            case 10:
                Cursor cursor10 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: if the first row holds NULL and a later row holds 6, the result is
                    // still null because only the first row counts.
                    return cursor10.moveToFirst() && !cursor10.isNull(0) ? Integer.valueOf(cursor10.getInt(0)) : null;
                } finally {
                    cursor10.close();
                }
            case 11:
                // owner.database is read at call time, so the branch queries whatever database the
                // DAO holds then.
                Cursor cursor11 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor11.moveToFirst() && !cursor11.isNull(0) ? Integer.valueOf(cursor11.getInt(0)) : null;
                } finally {
                    cursor11.close();
                }
            case 12:
                Cursor cursor12 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the value reaches the caller.
                    return cursor12.moveToFirst() && !cursor12.isNull(0) ? Integer.valueOf(cursor12.getInt(0)) : null;
                } finally {
                    cursor12.close();
                }
            case 13:
                // The cursor is local to this branch, so no cursor survives from one call to the
                // next.
                Cursor cursor13 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor13.moveToFirst() && !cursor13.isNull(0) ? Integer.valueOf(cursor13.getInt(0)) : null;
                } finally {
                    cursor13.close();
                }
            case 14:
                Cursor cursor14 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: a row holding 2147483647, the largest int, returns that same value.
                    return cursor14.moveToFirst() && !cursor14.isNull(0) ? Integer.valueOf(cursor14.getInt(0)) : null;
                } finally {
                    cursor14.close();
                }
            case 15:
                Cursor cursor15 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor15.moveToFirst() && !cursor15.isNull(0) ? Integer.valueOf(cursor15.getInt(0)) : null;
                } finally {
                    cursor15.close();
                }
            case 16:
                Cursor cursor16 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: no rows gives null here as in every branch, so null alone cannot
                    // tell an empty result from a NULL value.
                    return cursor16.moveToFirst() && !cursor16.isNull(0) ? Integer.valueOf(cursor16.getInt(0)) : null;
                } finally {
                    cursor16.close();
                }
            case 17:
                Cursor cursor17 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor17.moveToFirst() && !cursor17.isNull(0) ? Integer.valueOf(cursor17.getInt(0)) : null;
                } finally {
                    cursor17.close();
                }
            case 18:
                Cursor cursor18 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor18.moveToFirst() && !cursor18.isNull(0) ? Integer.valueOf(cursor18.getInt(0)) : null;
                } finally {
                    cursor18.close();
                }
            case 19:
                Cursor cursor19 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor19.moveToFirst() && !cursor19.isNull(0) ? Integer.valueOf(cursor19.getInt(0)) : null;
                } finally {
                    cursor19.close();
                }
            case 20:
                Cursor cursor20 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor20.moveToFirst() && !cursor20.isNull(0) ? Integer.valueOf(cursor20.getInt(0)) : null;
                } finally {
                    cursor20.close();
                }
            case 21:
                Cursor cursor21 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor21.moveToFirst() && !cursor21.isNull(0) ? Integer.valueOf(cursor21.getInt(0)) : null;
                } finally {
                    cursor21.close();
                }
            case 22:
                Cursor cursor22 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor22.moveToFirst() && !cursor22.isNull(0) ? Integer.valueOf(cursor22.getInt(0)) : null;
                } finally {
                    cursor22.close();
                }
            case 23:
                Cursor cursor23 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor23.moveToFirst() && !cursor23.isNull(0) ? Integer.valueOf(cursor23.getInt(0)) : null;
                } finally {
                    cursor23.close();
                }
            case 24:
                Cursor cursor24 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor24.moveToFirst() && !cursor24.isNull(0) ? Integer.valueOf(cursor24.getInt(0)) : null;
                } finally {
                    cursor24.close();
                }
            case 25:
                Cursor cursor25 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor25.moveToFirst() && !cursor25.isNull(0) ? Integer.valueOf(cursor25.getInt(0)) : null;
                } finally {
                    cursor25.close();
                }
            case 26:
                Cursor cursor26 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor26.moveToFirst() && !cursor26.isNull(0) ? Integer.valueOf(cursor26.getInt(0)) : null;
                } finally {
                    cursor26.close();
                }
            case 27:
                Cursor cursor27 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor27.moveToFirst() && !cursor27.isNull(0) ? Integer.valueOf(cursor27.getInt(0)) : null;
                } finally {
                    cursor27.close();
                }
            // 28 is the highest key with its own case; 29 and above, and every negative key, go to
            // default.
            case 28:
                Cursor cursor28 = DbQueryUtil.query(owner.database, query, false);
                try {
                    return cursor28.moveToFirst() && !cursor28.isNull(0) ? Integer.valueOf(cursor28.getInt(0)) : null;
                } finally {
                    cursor28.close();
                }
            // Default catches every key outside 0 to 28 and runs the same read as the numbered
            // cases.
            default:
                Cursor cursor29 = DbQueryUtil.query(owner.database, query, false);
                try {
                    // Example: keys 29, 100 and -1 all return the same value as key 0 for the same
                    // query and data.
                    return cursor29.moveToFirst() && !cursor29.isNull(0) ? Integer.valueOf(cursor29.getInt(0)) : null;
                } finally {
                    // As in every branch, the cursor is closed here whether the read returns or
                    // throws.
                    cursor29.close();
                }
        }
    }

    @Override
    public final void finalize() {
        // Every branch, default included, performs the same single release, so the key has no
        // effect here either.
        switch (key) {
            case 0:
                // Release hands the RoomSQLiteQuery back to Room for reuse, after which this
                // object no longer uses it.
                query.release();
                break;
            case 1:
                query.release();
                break;
            case 2:
                query.release();
                break;
            case 3:
                query.release();
                break;
            case 4:
                query.release();
                break;
            case 5:
                query.release();
                break;
            case 6:
                query.release();
                break;
            case 7:
                query.release();
                break;
            case 8:
                query.release();
                break;
            case 9:
                query.release();
                break;
            case 10:
                query.release();
                break;
            case 11:
                query.release();
                break;
            case 12:
                query.release();
                break;
            case 13:
                query.release();
                break;
            case 14:
                query.release();
                break;
            case 15:
                query.release();
                break;
            case 16:
                query.release();
                break;
            case 17:
                query.release();
                break;
            case 18:
                query.release();
                break;
            case 19:
                query.release();
                break;
            case 20:
                query.release();
                break;
            case 21:
                query.release();
                break;
            case 22:
                query.release();
                break;
            case 23:
                query.release();
                break;
            case 24:
                query.release();
                break;
            case 25:
                query.release();
                break;
            case 26:
                query.release();
                break;
            case 27:
                query.release();
                break;
            case 28:
                query.release();
                break;
            // Keys outside 0 to 28 release here, exactly as the numbered cases do.
            default:
                query.release();
                break;
        }
    }
}
