/*
 * On first initialization, fills SyncKey.codeLookup so that each key's code maps to its label.
 */
package app.sync;

import java.util.HashMap;

public abstract class ErrorCodeTable {
    public static final int BASE_CODE = 0;

    static {
        try {
            // The lookup is built only when it is absent, and any exception raised here is
            // silently swallowed.
            if (SyncKey.codeLookup == null) {
                SyncKey.codeLookup = new HashMap();
                for (SyncKey k : SyncKey.values()) SyncKey.codeLookup.put(k.code, k.label);
            }
            // Touches META so the enum constant is resolved.
            SyncKey metaKey = SyncKey.META;
        } catch (Exception e) {}
    }
}
