/*
 * A holder whose insetsState is created by C.v_2.P with a null start value.
 */
package app.animation2;

public final class DrawerStateHolder {

    public final C.x0_2 insetsState;

    public DrawerStateHolder() {
        new V5.d_2();
        this.insetsState = C.v_2.P(null, C.i0_2.n);
    }

}
