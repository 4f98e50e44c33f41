package app.baby.records;

import app.data.ValueReader;

public final class NamedItem {

    public final int id;
    public final String name;

    public static Object defaultValue = kotlin.collections.CollectionsKt.emptyList();

    /**
     * A missing id becomes -1 and a missing name becomes "N/A", so neither field is ever null.
     */
    public NamedItem(ValueReader map) {
        Integer bid = map.getInteger("id");
        id = bid != null ? bid : -1;
        String value = map.getString("name");
        name = value != null ? value : "N/A";
    }

}
