/*
 * Callback contract that reports either a successful connection or a failure carrying an integer
 * code.
 */
package app.connection;

public interface ConnectionListener {
    void onFailure(int code);
    void onConnected();
}
