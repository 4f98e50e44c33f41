/*
 * Contract for checking WorkSpec constraints and tracking WorkConstraints status as a flow.
 */
package app.state2;

import app.flow.StatusFlow;
import app.sync3.WorkSpec;
import app.work.WorkConstraints;

public interface RequestHandler {
    boolean hasConstraint(WorkSpec workSpec);

    StatusFlow track(WorkConstraints workConstraints);

    boolean isConstrained(WorkSpec workSpec);
}
