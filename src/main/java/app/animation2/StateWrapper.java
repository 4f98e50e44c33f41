/*
 * Holds one AnchoredDragState reference, fixed at construction.
 */
package app.animation2;

public final class StateWrapper {

    public final AnchoredDragState state;

    public StateWrapper(AnchoredDragState anchoredDragState) {
        this.state = anchoredDragState;
    }
}
