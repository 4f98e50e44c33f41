/*
 * Single-method callback that hands one ColumnValue to its implementer on each onResult call.
 */
package app.connection;

import app.common.ColumnValue;

public interface ResultCallback {
    void onResult(ColumnValue value);
}
