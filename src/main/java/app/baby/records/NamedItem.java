/*
 * Reads an id and a name from a ValueReader and substitutes -1 and "N/A" when the reader returns
 * null for either. Also keeps a static shared symptoms list that starts as an empty immutable
 * list.
 */
package app.baby.records;

import app.plist.ValueReader;
import java.util.Collections;
import java.util.List;

public final class NamedItem {

    public final int id;
    public final String name;

    public static List<NamedItem> symptoms = Collections.emptyList();

    public NamedItem(ValueReader map) {
        Integer bid = map.getInteger("id");
        id = bid != null ? bid : -1;
        String value = map.getString("name");
        name = value != null ? value : "N/A";
    }

}
