package app.baby.records;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * Writes one MedicationRecord. kind 0 goes through state, and any other kind goes through handler.
 */
public final class WriteTask implements Callable {
    public final int kind;
    public final RecordRepository repository;
    public final MedicationRecord item;

    public WriteTask(RecordRepository repository, MedicationRecord item, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.item = item;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                RoomDatabase global = (BabyDatabase_Impl) this.repository.source;
                // o() runs only after the write returns normally. k() runs in the finally even
                // when the write throws.
                global.beginTransaction();
                try {
                    ((o3.h) this.repository.state).h(this.item);
                    global.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    global.endTransaction();
                }
            }
            default: {
                RoomDatabase global = (BabyDatabase_Impl) this.repository.source;
                // Same c()/o()/k() order as kind 0. Only the object used for the write differs.
                global.beginTransaction();
                try {
                    ((o3.d_2) this.repository.handler).f(this.item);
                    global.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    global.endTransaction();
                }
            }
        }
    }
}
