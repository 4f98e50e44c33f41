/*
 * A plain mutable holder for a pointer list, a C.J0_2 gesture and a key.
 */
package app.animation2;

import java.util.ArrayList;

public final class PointerState {

    public ArrayList pointers;
    public C.J0_2 gesture;
    public Object key;

}
