/*
 * Gives the two server error codes, 490 and 491, a name each.
 */
package app.sync;

import app.model.AxisModel;

public enum ServerErrorCode {
    INVALID_PASSWORD(490),
    APP_NOT_PURCHASED(491);

    public static final AxisModel byCode = new AxisModel(2);
    public final int code;

    private ServerErrorCode(int code) {
        this.code = code;
    }
}
