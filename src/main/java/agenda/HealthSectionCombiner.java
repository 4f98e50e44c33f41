/*
 * Combines a SummaryUIState and four lists into display items through a six-argument suspend
 * lambda. invoke builds a fresh instance with the same owner, copies its arguments into the fields
 * and runs invokeSuspend at once, which hands them with the owner to
 * HealthTrackerViewModel2.buildDisplayItems. The body never suspends, so the built result goes
 * straight back to the caller. Both variants take the same path; the variant only picks which
 * value the copy carries.
 */
package agenda;

import app.filter.SummaryUIState;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

public final class HealthSectionCombiner extends SuspendLambda implements Function6 {

    /**
     * Either 0 or any other value; invoke copies it as 0 or 1, so an instance built with 5 yields
     * copies with variant 1.
     */
    public final int variant;

    public final HealthTrackerViewModel2 owner;

    /**
     * Arguments copied in by invoke before invokeSuspend reads them; a fresh copy per call keeps
     * separate invocations from sharing them.
     */
    public SummaryUIState state;

    public List firstList;

    public List secondList;

    public List thirdList;

    public List fourthList;

    public HealthSectionCombiner(HealthTrackerViewModel2 owner, Continuation $completion, int variant) {
        super(6, $completion);

        this.variant = variant;
        this.owner = owner;

    }

    @Override
    public final Object invoke(Object state, Object firstList, Object secondList, Object thirdList, Object fourthList, Object completion) {
        int variant = this.variant;
        SummaryUIState summary = (SummaryUIState) state;
        List first = (List) firstList;
        List second = (List) secondList;
        List third = (List) thirdList;
        List fourth = (List) fourthList;
        Continuation continuation = (Continuation) completion;

        switch (variant) {
            case 0: {
                HealthSectionCombiner combiner = new HealthSectionCombiner(this.owner, continuation, 0);
                combiner.state = summary;
                combiner.firstList = first;
                combiner.secondList = second;
                combiner.thirdList = third;
                combiner.fourthList = fourth;
                return combiner.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                HealthSectionCombiner combiner = new HealthSectionCombiner(this.owner, continuation, 1);
                combiner.state = summary;
                combiner.firstList = first;
                combiner.secondList = second;
                combiner.thirdList = third;
                combiner.fourthList = fourth;
                return combiner.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (variant) {
            case 0: {
                // Rethrows when resumed with a failure result, before any list is read.
                ResultKt.throwOnFailure($result);
                SummaryUIState state = this.state;
                List first = this.firstList;
                List second = this.secondList;
                List third = this.thirdList;
                List fourth = this.fourthList;
                return HealthTrackerViewModel2.buildDisplayItems(this.owner, state, first, second, third, fourth);
            }
            default: {
                ResultKt.throwOnFailure($result);
                SummaryUIState state = this.state;
                List first = this.firstList;
                List second = this.secondList;
                List third = this.thirdList;
                List fourth = this.fourthList;
                return HealthTrackerViewModel2.buildDisplayItems(this.owner, state, first, second, third, fourth);
            }
        }
    }
}
