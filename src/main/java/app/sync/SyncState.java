/*
 * Lists the three sync phases: idle, started and updated.
 */
package app.sync;

public enum SyncState {
    IDLE,
    STARTED,
    UPDATED;

    private SyncState() {
    }
}
