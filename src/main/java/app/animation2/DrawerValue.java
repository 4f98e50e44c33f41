/*
 * The two drawer positions; DrawerState passes one to AnchoredDragState.
 */
package app.animation2;

public enum DrawerValue {
    Closed,
    Open
}
