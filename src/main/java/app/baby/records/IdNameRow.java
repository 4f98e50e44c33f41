package app.baby.records;

import app.plist.ValueReader;
import java.util.Collections;
import java.util.List;

public final class IdNameRow {
    public static List<IdNameRow> diagnoses = Collections.emptyList();
    public final int recordId;
    public final String recordName;

    /**
     * Missing values fall back to defaults: a null id becomes -1 and a null name becomes "N/A", so
     * recordName is never null.
     */
    public IdNameRow(ValueReader reader) {
        Integer readInteger = reader.readInteger("id");
        this.recordId = readInteger != null ? readInteger.intValue() : -1;
        String readString = reader.readString("name");
        this.recordName = readString == null ? "N/A" : readString;
    }

    /**
     * The diagnosis with this id, or null when the id is null or not in the table.
     */
    public static IdNameRow fromValue(Integer id) {
        if (id == null) return null;
        for (IdNameRow row : diagnoses) {
            if (row.recordId == id) return row;
        }
        return null;
    }
}
