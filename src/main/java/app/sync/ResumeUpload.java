/*
 * State of UploadWorker.uploadPhotos while suspended: a database, the current photo, an int index
 * and three untyped slots. invokeSuspend stores the resumed value and calls uploadPhotos again
 * with this object.
 */
package app.sync;

import app.photo.Photo;
import com.obreno.apps.baby.model.BabyDatabase;
import com.obreno.apps.baby.service.server.UploadWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link UploadWorker#uploadPhotos}.
 */
public final class ResumeUpload extends ContinuationImpl {
    public Object pendingKey;
    public Object pendingValue;
    public Object pendingItem;
    public BabyDatabase database;
    public Photo photo;
    /**
     * Primitive int, so it starts at 0 when the object is created.
     */
    public int index;
    public Object result;
    public int stateBits;
    public final UploadWorker worker;

    /**
     * The outer object here is an UploadWorker rather than a repository.
     */
    public ResumeUpload(UploadWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return worker.uploadPhotos(this);
    }
}
