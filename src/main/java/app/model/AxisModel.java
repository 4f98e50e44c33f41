package app.model;

/**
 * The companion object that R8 gave ServerErrorCode (kind 2): it holds no state and the app calls
 * none of its members.
 */
public final class AxisModel {
    public final int kind;

    public AxisModel(int kind) {
        this.kind = kind;
    }
}
