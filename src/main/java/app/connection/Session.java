/*
 * Declares a session's contract: state and status queries, naming and labeling, column and key
 * binding, teardown calls, and setters that attach a ConnectionOptions callback and a
 * MultiTypeHolder listener.
 */
package app.connection;

import app.client.ConnectionOptions;
import app.core2.MultiTypeHolder;
import app.profile.ColumnInfo;
import java.util.Set;
import app.common.ColumnDefinition;

public interface Session {
    boolean isActive();
    void setCallback(ConnectionOptions callback);
    Set getKeys();
    void setName(String name);
    int getStatus();
    boolean isClosed();
    ColumnDefinition[] getColumns();
    void release();
    void bindColumns(ColumnInfo info, Set keys);
    String getLabel();
    void disconnect();
    boolean isReady();
    void setListener(MultiTypeHolder listener);
}
