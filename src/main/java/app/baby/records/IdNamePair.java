package app.baby.records;

import app.collection.Empty;
import app.reader.ValueReader;

/**
 * Missing fields fall back to defaults, so a partial reader still builds an instance.
 */
public final class IdNamePair {

    public static Object lock = Empty.INSTANCE;
    public final int id;
    public final String name;

    public IdNamePair(ValueReader reader) {
        Integer intValue = reader.readInteger("id");

        // An absent id becomes -1.
        this.id = intValue != null ? intValue.intValue() : -1;
        String string = reader.readString("name");

        // An absent name becomes "N/A".
        this.name = (string != null) ? string : "N/A";
    }
}
