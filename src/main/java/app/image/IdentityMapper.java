/*
 * A Function1 whose kind 0 ignores its argument and returns Unit.INSTANCE; every other kind
 * returns the argument unchanged after casting it to PainterState.
 */
package app.image;

import base.Unit;

import functions.Function1;

public final class IdentityMapper implements Function1 {
    public final int kind;

    public IdentityMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                // Placement that places nothing.
                return Unit.INSTANCE;
            default:
                return (PainterState) p1;
        }
    }
}
