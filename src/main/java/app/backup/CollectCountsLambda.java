/*
 * Coroutine body that turns each emitted list of Child records into ChildUiState rows and writes
 * them into the owning view model's state flow. Only the list inside a copied JoinUiState is
 * replaced. invoke builds a fresh instance through create, which holds the list in value, and then
 * runs invokeSuspend on that instance.
 */
package app.backup;

import app.age.Age;
import app.baby.ui.ChildUiState;
import app.database.Child;
import app.database.Gender;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Suspend lambda that receives a list of Child records and stores them in the owner's state as
 * the rows the screen shows.
 */
public final class CollectCountsLambda extends SuspendLambda implements Function2 {


    public CollectCountsLambda(BackupStatusViewModel backupStatusViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = backupStatusViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CollectCountsLambda lambda = new CollectCountsLambda(this.owner, continuation);
        lambda.value = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CollectCountsLambda) create((List) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List<Child> list = (List) this.value;
        // collectionSizeOrDefault presizes the new list to the input's size, or to 10 for an
        // iterable that is not a collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Child child : list) {
            // Only guid, isCurrent, firstName and imageData come from the record. The gender,
            // date, age and the two arguments after it are fixed values here, such as MALE and
            // today's date.
            arrayList.add(new ChildUiState(child.guid, child.isCurrent, child.firstName, Gender.MALE, LocalDate.now(), new Age(), false, 0, child.imageData));
        }
        BackupStatusViewModel backupStatusViewModel = this.owner;
        MutableStateFlow mutableStateFlow;
        JoinUiState joinUiState;
        // Retry until the state flow accepts the copy with the new list.
        do {
            mutableStateFlow = backupStatusViewModel.state;
            joinUiState = (JoinUiState) mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(joinUiState, JoinUiState.copy$default(joinUiState, arrayList, null, null, null, 30)));
        return Unit.INSTANCE;
    }

    public Object value;
    public final BackupStatusViewModel owner;
}
