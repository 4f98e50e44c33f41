package app.baby.records;

import app.data.ValueReader;

/**
 * Holds an id and a name read from a ValueReader, with fixed fallbacks for missing values.
 */
public final class NamedEntry {

    public static Object defaultValue = kotlin.collections.CollectionsKt.emptyList();
    public final int id;
    public final String name;

    public NamedEntry(final ValueReader reader) {
         final Integer tempId = reader.readInteger("id");
        
        // A missing id becomes -1, so id is never null.
        this.id = tempId != null ? (int)tempId : -1;
        
        final String tempName = reader.readString("name");
        
        // A missing name becomes "N/A", so name is never null.
        this.name = tempName != null ? tempName : "N/A";

    }
}
