package app.baby.records;

import data.ValueReader;

public final class IdNameEntry {
    public static Object temperatureRoutes = kotlin.collections.CollectionsKt.emptyList();
    public final int id;
    public final String name;

    /**
     * A missing id becomes -1 and a missing name becomes "N/A", so name is never null.
     */
    public IdNameEntry(ValueReader jsonObject) {
        String title;
        Integer valueInt = jsonObject.getInteger("id");
        int cId = valueInt != null ? valueInt.intValue() : -1;
        String string = jsonObject.getString("name");
        if (string == null) {
            title = "N/A";
        } else {
            title = string;
        }
        this.id = cId;
        this.name = title;
    }
}
