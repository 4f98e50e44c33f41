/*
 * Loads a symptom record and its same-day records into a BabyRecordViewModel and, when a record
 * exists, publishes an edit state for it. The record comes from the DAO by key, or is built from
 * the profile's current and previous item when no key is given. Severities of the view model's
 * current records become NamedItem lists, and records with image data become photo states. invoke
 * runs the whole body synchronously on a new instance and returns Unit.
 */
package agenda;

import app.baby.records.NamedItem;
import app.baby.records.SymptomRecord;
import app.baby.records.SymptomRecordDao;
import app.baby.ui2.BabyRecordViewModel;
import app.photo.RemoteRecord;
import app.photo.SyncedItem;
import app.util.MathUtils;
import java.time.LocalDateTime;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Guid of the record to edit; null means a new record is built instead of looked up.
     */
    public final String recordKey;

    public final BabyRecordViewModel source;

    /**
     * Copied unchanged into the published edit state.
     */
    public final boolean grouped;

    public RecordsLoadCoroutine(String recordKey, BabyRecordViewModel source, boolean grouped, Continuation $completion) {
        super(2, $completion);

        this.recordKey = recordKey;
        this.source = source;
        this.grouped = grouped;

    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        final BabyRecordViewModel source = this.source;
        final boolean grouped = this.grouped;
        return new RecordsLoadCoroutine(recordKey, source, grouped, $completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        final RecordsLoadCoroutine coroutine = (RecordsLoadCoroutine) this.create((CoroutineScope) scope, (Continuation) completion);
        final Unit unit = Unit.INSTANCE;
        // The body's return value is discarded; callers always get Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        BabyRecordViewModel source = this.source;
        String recordKey = this.recordKey;
        RemoteRecord record;
        if (recordKey == null) {
            // Without a key, a new record is built from the current and previous items
            SyncedItem currentItem = source.profileDao.getCurrentItem();
            String currentGuid = currentItem != null ? currentItem.guid : null;
            SyncedItem previousItem = source.profileDao.getPreviousItem();
            String previousGuid = previousItem != null ? previousItem.guid : null;
            record = new SymptomRecord(currentGuid, previousGuid, 4);
        } else {
            // If this yields null, records become empty and no edit state is published.
            record = ((SymptomRecordDao) source.dao).getByGuid(recordKey);
        }

        LocalDateTime date;
        java.util.List records;
        // Same-day records are loaded only when the record has a date; otherwise the list is empty
        // rather than null.
        if (record != null && (date = record.date) != null) {
            records = ((SymptomRecordDao) source.dao).getByDate(date);
        } else {
            records = kotlin.collections.CollectionsKt.emptyList();
        }
        source.records = records;

        Iterable currentRecords = (Iterable) source.currentRecords();
        // Each current record's severity is mapped to a NamedItem; severities with no mapping are
        // dropped, so the list may be shorter than the records.
        ArrayList namedItems = new ArrayList<>();
        for (SymptomRecord item : (Iterable<SymptomRecord>) currentRecords) {
            Object defaultValue = NamedItem.symptoms;
            NamedItem namedItem = MathUtils.toNamedItem(item.severity);
            if (namedItem != null) {
                namedItems.add(namedItem);
            }
        }
        source.holder = kotlin.collections.CollectionsKt.toList(namedItems);

        if (record != null) {
            kotlinx.coroutines.flow.MutableStateFlow stateFlow = source._stateFlow;
            LocalDateTime recordTime = record.date;
            // A record without a date is shown at the current time, and missing notes as empty
            // text.
            LocalDateTime time = recordTime == null ? LocalDateTime.now() : recordTime;
            String token = record.notes;
            String text = token == null ? "" : token;

            Iterable severityRecords = (Iterable) source.currentRecords();
            // Built the same way as holder above, from a fresh call to currentRecords().
            ArrayList severities = new ArrayList<>();
            for (SymptomRecord item : (Iterable<SymptomRecord>) severityRecords) {
                Object defaultValue = NamedItem.symptoms;
                NamedItem namedItem = MathUtils.toNamedItem(item.severity);
                if (namedItem != null) {
                    severities.add(namedItem);
                }
            }

            Iterable photoRecords = (Iterable) source.currentRecords();
            ArrayList withPhotos = new ArrayList<>();
            // First keep only records with image data, then pair each with its mapped severity.
            for (Object element : photoRecords) {
                if (((SymptomRecord) element).imageData != null) {
                    withPhotos.add(element);
                }
            }

            ArrayList photos = new ArrayList<>();
            for (SymptomRecord item : (ArrayList<SymptomRecord>) withPhotos) {
                Object defaultValue = NamedItem.symptoms;
                NamedItem namedItem = MathUtils.toNamedItem(item.severity);
                byte[] photoData = item.imageData;
                SymptomPhotoUiState photoState;
                // Both a mapped severity and image bytes are needed; e.g. a record with a photo
                // but an unmapped severity adds no photo state.
                if (namedItem != null && photoData != null) {
                    photoState = new SymptomPhotoUiState(namedItem, photoData);
                } else {
                    photoState = null;
                }

                if (photoState != null) {
                    photos.add(photoState);
                }
            }

            SymptomRecordEditUiState editState = new SymptomRecordEditUiState(time, text, grouped, severities, photos, 131);
            stateFlow.setValue(editState);
        }

        return Unit.INSTANCE;
    }
}
