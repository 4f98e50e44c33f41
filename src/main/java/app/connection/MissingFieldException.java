/*
 * Unchecked exception that carries the absent ColumnDefinition; its message is "Missing " followed
 * by the field's string form, or "Missing null" when the field is null.
 */
package app.connection;

import app.common.ColumnDefinition;

public final class MissingFieldException extends UnsupportedOperationException {
    public final ColumnDefinition field;

    public MissingFieldException(ColumnDefinition field) {
        this.field = field;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(field));
    }
}
