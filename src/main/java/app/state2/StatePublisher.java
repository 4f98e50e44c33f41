/*
 * Converts each observed value into a StateEvent and emits it. Values the controller reports as
 * violated become a ValueEvent carrying the controller's threshold; all other values become the
 * shared NoEvent instance.
 */
package app.state2;

import app.channel.Publisher;
import app.channel.StateSubject;

import app.events.NoEvent;
import app.events.StateEvent;
import app.events.ValueEvent;

public final class StatePublisher {
    public final ConstraintController controller;
    public final Publisher publisher;

    public StatePublisher(ConstraintController constraintController, Publisher publisher) {
        this.controller = constraintController;
        this.publisher = publisher;
    }

    public final void onValueChanged(Object obj) {
        ConstraintController constraintController = this.controller;
        StateEvent valueEvent = constraintController.isViolated(obj) ? new ValueEvent(constraintController.getThreshold()) : NoEvent.INSTANCE;
        // The publisher must be a StateSubject; any other Publisher throws ClassCastException
        // here, after the event has already been built.
        StateSubject stateSubject = (StateSubject) this.publisher;
        stateSubject.emit(valueEvent);
    }
}
