/*
 * Drawer state backed by an AnchoredDragState, built from the given DrawerValue, two callbacks
 * bound to this instance and DrawerDefaults.springSpec.
 */
package app.animation2;

import androidx.compose.ui.unit.Density;
import app.compose.content.ActionDispatchLambda;

public final class DrawerState {

    public final AnchoredDragState draggableState;

    public DrawerState(DrawerValue drawerValue) {
        r.I0_2 springSpec = DrawerDefaults.springSpec;
        this.draggableState = new AnchoredDragState(drawerValue, new ActionDispatchLambda(24, this), new r.M_2(6, this), springSpec);
    }

    /**
     * Always throws IllegalArgumentException naming the drawer state and never returns a Density.
     */
    public static final Density requireDensity(DrawerState drawerState) {
        throw new IllegalArgumentException("The density on DrawerState (" + drawerState
                + ") was not set. Did you use DrawerState with the Drawer composable?");
    }
}
