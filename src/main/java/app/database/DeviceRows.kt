/*
 * Fills a caller-owned map of device guid to Device, reading the rows in one IN query per batch.
 * Large maps go through Room's recursiveFetchArrayMap, which calls this function back with smaller
 * maps. Each call binds its keys in map order, reads the cursor by fixed positions, and closes the
 * cursor and releases the pooled query when done.
 */
package app.database

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.recursiveFetchArrayMap
import app.db.DbQueryUtil
import app.support.SharedHelpers

/**
 * Fills a relation map keyed by device guid with the Device rows stored under those guids, as the
 * record DAOs do for their *WithDevice results. Keys with no row keep their value.
 */
fun fillDeviceMap(database: RoomDatabase, map: ArrayMap<String, Device?>) {
    if (map.isEmpty()) return
    // Above 999 keys the map is handed to recursiveFetchArrayMap, which calls back here with
    // smaller maps and copies their results back.
    if (map.size > 999) {
        recursiveFetchArrayMap(map, false) { fillDeviceMap(database, it) }
        return
    }
    val sql = StringBuilder(
        "SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`," +
            "`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`," +
            "`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN ("
    )
    appendPlaceholders(sql, map.size)
    val statement = RoomSQLiteQuery.acquire(sql.append(")").toString(), map.size)
    // Placeholder i + 1 gets the i-th key, since arguments are 1-based; three keys bind positions
    // 1, 2 and 3.
    map.keys.forEachIndexed { i, key -> statement.bindString(i + 1, key) }
    val cursor = DbQueryUtil.query(database, statement, false)
    try {
        val guidIndex = getColumnIndex(cursor, "guid")
        // Without a guid column no row can be matched to a key; this return still runs the finally
        // block.
        if (guidIndex == -1) return
        while (cursor.moveToNext()) {
            val key = cursor.getString(guidIndex) ?: continue
            if (!map.containsKey(key)) continue
            // Positions 0 to 16 follow the SELECT list, so reordering that list shifts every read
            // below. When several rows carry the same guid, the last one read is the one left in
            // the map.
            val device = Device(
                cursor.getString(0), cursor.getString(1), cursor.getInt(2) != 0,
                cursor.getString(3), cursor.getString(4)
            )
            device.setGuid(cursor.getString(5))
            device.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
            device.serverChangeTag = cursor.getString(7)
            device.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
            device.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
            device.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
            device.isRemoved = cursor.getInt(11) != 0
            device.isResend = cursor.getInt(12) != 0
            device.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
            device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
            device.isPhotoStale = cursor.getInt(15) != 0
            device.imageData = cursor.getBlob(16)
            map[key] = device
        }
    } finally {
        cursor.close()
        statement.release()
    }
}
