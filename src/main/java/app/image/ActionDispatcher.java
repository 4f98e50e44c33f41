/*
 * A single Function1 whose behaviour is chosen by kind, with target supplying the object each
 * branch needs. Kind 0 reacts to an image PainterState, kind 1 sets image semantics on a
 * SemanticsPropertyReceiver, and kind 2 flags a RetryTracker. Kinds 3 to 17 and the default each
 * pass the ArrayMap argument to a different DAO's fetchRelationship. Every branch that completes
 * returns Unit.INSTANCE.
 */
package app.image;

import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import base.Unit;

import collection.ArrayMap;

import app.diary.DiaryDao;

import kotlin.NoWhenBranchMatchedException;

import app.baby.feeding.ActivityRecordDao;
import app.baby.feeding.DiaperRecordDao;
import app.baby.feeding.FeedingDao;
import app.baby.feeding.PumpingRecordStore;
import app.baby.feeding.RecordDao;
import app.baby.feeding.SleepRecordDao;

import functions.Function1;

import net.RetryTracker;

import app.baby.records.DevelopmentalRecordDao;
import app.baby.records.DeviceAppointmentDao;
import app.baby.records.DiagnosisRecordDao;
import app.baby.records.GrowthRecordDao;
import app.baby.records.ImmunizationRecordDao;
import app.baby.records.RecordRepository;
import app.baby.records.RecordRepository2;
import app.baby.records.SymptomRecordDao;
import app.baby.records.TemperatureDao;

public final class ActionDispatcher implements Function1 {
    /**
     * Selects the branch in invoke; any value outside 0 to 17, negatives included, falls to the
     * SleepRecordDao branch.
     */
    public final int kind;
    /**
     * Typed per branch: an optional error callback for kind 0, a content description String for
     * kind 1, a RetryTracker for kind 2 and a DAO for the rest; a mismatch fails with
     * ClassCastException when invoke runs.
     */
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                PainterState state = (PainterState) p1;
                // Loading, Empty and Success do nothing. Error goes to the optional callback, and
                // any other PainterState subtype throws NoWhenBranchMatchedException.
                if (!(state instanceof Loading) && !(state instanceof Empty)) {
                    if (state instanceof Error) {
                        Function1 onError = (Function1) this.target;
                        // A null target is allowed here, so kind 0 can be used without any error
                        // callback.
                        if (onError != null) {
                            onError.invoke(state);
                        }
                    } else if (!(state instanceof Success)) {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                // An Error state is reported through the callback rather than thrown, so it still
                // returns normally.
                return Unit.INSTANCE;
            }
            case 1: {
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) p1;
                // Sets both the content description and the Image role on the receiver, so
                // accessibility sees it as an image with that text.
                SemanticsPropertiesKt.setContentDescription(receiver, (String) this.target);
                SemanticsPropertiesKt.setRole_kuIjeqM(receiver, Role.Companion.getImage_o7Vup1c());
                return Unit.INSTANCE;
            }
            case 2:
                ((RetryTracker) this.target).hasErrors = true;
                return Unit.INSTANCE;
            case 3:
                ((DiaryDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 4:
                ((DeviceAppointmentDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 5:
                ((DevelopmentalRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 6:
                ((DiagnosisRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 7:
                ((GrowthRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 8:
                ((ImmunizationRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 9:
                ((RecordRepository) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 10:
                ((RecordRepository2) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 11:
                ((SymptomRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 12:
                ((TemperatureDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 13:
                ((ActivityRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 14:
                ((DiaperRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 15:
                ((FeedingDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 16:
                ((PumpingRecordStore) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            case 17:
                ((RecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
            // Reached for every kind not listed above, so a wrong kind silently routes here
            // instead of failing.
            default:
                ((SleepRecordDao) this.target).fetchRelationship((ArrayMap) p1);
                return Unit.INSTANCE;
        }
    }
}
