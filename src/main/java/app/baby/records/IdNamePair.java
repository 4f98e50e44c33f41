/*
 * Builds an id/name pair from a ValueReader, using -1 and "N/A" when either key reads null.
 */
package app.baby.records;

import app.plist.ValueReader;
import java.util.Collections;
import java.util.List;

public final class IdNamePair {

    /**
     * Shared across all instances; starts as an immutable empty list, so it must be reassigned,
     * not added to.
     */
    public static List<IdNamePair> dosageUnits = Collections.emptyList();
    public final int id;
    public final String name;

    public IdNamePair(ValueReader reader) {
        Integer intValue = reader.readInteger("id");

        this.id = intValue != null ? intValue.intValue() : -1;
        String string = reader.readString("name");

        this.name = (string != null) ? string : "N/A";
    }
}
