package app.baby.records;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * Writes one Measurement. kind 0 goes through state, and any other kind goes through handler.
 */
public final class WriteTask implements Callable {
    public final int kind;
    public final RecordRepository repository;
    public final Measurement item;

    public WriteTask(RecordRepository repository, Measurement item, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.item = item;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                V0.q_2 global = (BabyDatabase_Impl) this.repository.source;
                // o() runs only after the write returns normally. k() runs in the finally even
                // when the write throws.
                global.c();
                try {
                    ((o3.h) this.repository.state).h(this.item);
                    global.o();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    global.k();
                }
            }
            default: {
                V0.q_2 global = (BabyDatabase_Impl) this.repository.source;
                // Same c()/o()/k() order as kind 0. Only the object used for the write differs.
                global.c();
                try {
                    ((o3.d_2) this.repository.handler).f(this.item);
                    global.o();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    global.k();
                }
            }
        }
    }
}
