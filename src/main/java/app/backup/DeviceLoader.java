/*
 * Coroutine body that reads every Device row whose isCurrent is not 1 and puts that list into
 * AppMembersViewModel's uiState, keeping the current device name already there. create makes a
 * fresh instance bound to the same view model, and invoke builds one and runs its invokeSuspend at
 * once with Unit. The body never suspends, so the blocking Room query runs on whichever thread
 * drives the coroutine. The new state is published by a compare-and-set loop that redoes the whole
 * query whenever another writer changed uiState in between.
 */
package app.backup;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import app.support.SharedHelpers;
import kotlinx.coroutines.flow.MutableStateFlow;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;


import app.database.BabyDao;

import app.database.Device;

import app.photo.SyncedItem;


import androidx.room.util.DBUtil;


import androidx.room.RoomSQLiteQuery;

import kotlinx.coroutines.CoroutineScope;


import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DeviceLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppMembersViewModel viewModel;

    public DeviceLoader(AppMembersViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DeviceLoader loader = new DeviceLoader(viewModel, continuation);
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The new instance, not this one, runs the body, so this object only carries the view
        // model.
        DeviceLoader loader = (DeviceLoader) create(
                (CoroutineScope) obj,
                (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        loader.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume value is a failed Result; on the normal path it is Unit.
        kotlin.ResultKt.throwOnFailure(result);
        while (true) {
            AppMembersViewModel vm = viewModel;
            MutableStateFlow flow = vm.uiState;
            // The snapshot is taken before the query, so if uiState changes while rows are read,
            // compareAndSet fails and the loop repeats.
            Object current = flow.getValue();
            AppMembersUIState s = (AppMembersUIState) current;
            // Loads every device except the current one.
            BabyDao dao = vm.deviceDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT Device.* \n        FROM Device\n        WHERE isCurrent != 1\n        ", 0);
            RoomDatabase database = dao.database;
            // Room throws here when the caller is inside a suspending transaction, because this
            // query blocks the thread.
            database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(database, query, false);
            ArrayList all;
            try {
                // All column indices are resolved once, before the row loop, so each row only does
                // positional reads.
                int nameIndex = AppUtils.getColumnIndexOrThrow(cursor, "name");
                int nicknameIndex = AppUtils.getColumnIndexOrThrow(cursor, "nickname");
                int isCurrentIndex = AppUtils.getColumnIndexOrThrow(cursor, "isCurrent");
                int screenScaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "screenScale");
                int screenSizeIndex = AppUtils.getColumnIndexOrThrow(cursor, "screenSize");
                int guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid");
                int remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
                int serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
                int createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created");
                int lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
                int lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
                int isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
                int isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
                int isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
                int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
                int isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
                int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");
                // Sized from the row count; an empty result gives an empty list, which still
                // replaces the previous device list.
                all = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    String nickname = cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex);
                    // Boolean columns are stored as integers: any nonzero value reads as true, 0
                    // as false.
                    boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                    String screenScale = cursor.isNull(screenScaleIndex) ? null : cursor.getString(screenScaleIndex);
                    String screenSize = cursor.isNull(screenSizeIndex) ? null : cursor.getString(screenSizeIndex);
                    // The constructor takes only the first five columns; id, sync, timestamp and
                    // photo fields are set on the object afterwards.
                    SyncedItem device = new Device(name, nickname, isCurrent, screenScale, screenSize);
                    String guid;
                    if (cursor.isNull(guidIndex)) {
                        guid = null;
                    } else {
                        guid = cursor.getString(guidIndex);
                    }
                    device.setGuid(guid);
                    // A NULL remoteId stays null rather than becoming 0.
                    device.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                    device.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                    // Timestamps are read as longs and passed to SharedHelpers.fromEpochMillis; a NULL
                    // column passes null.
                    device.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                    device.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                    device.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                    device.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                    device.isResend = cursor.getInt(isResendIndex) != 0;
                    device.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                    device.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                    device.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                    byte[] imageData;
                    // The blob bytes are kept as the cursor returns them, or null for a NULL
                    // column.
                    if (cursor.isNull(imageDataIndex)) {
                        imageData = null;
                    } else {
                        imageData = cursor.getBlob(imageDataIndex);
                    }
                    device.imageData = imageData;
                    all.add(device);
                }
            } finally {
                // Runs after success and after any exception while reading, so on every attempt
                // the cursor is closed and the query handed back to Room.
                cursor.close();
                query.release();
            }
            // Only the device list is replaced; the current device name is carried over from the
            // snapshot.
            AppMembersUIState p = s.copy(all, s.getCurrentDeviceName());
            // False when uiState no longer holds the snapshot; the loop then reads the newer state
            // and queries again, so a concurrent name change is not overwritten.
            boolean resul = flow.compareAndSet(current, p);
            if (resul) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
