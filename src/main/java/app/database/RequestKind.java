/*
 * Lists request kinds, each paired with the fixed string kept in value.
 */
package app.database;

public enum RequestKind {
    SUBSCRIPTIONS("subscriptions"),
    SYNC("sync"),
    BATCH_SYNC("batchSync"),
    ERRORS("errors"),
    UNKNOWN("unknown");

    public final String value;

    RequestKind(String str) {
        this.value = str;
    }
}
