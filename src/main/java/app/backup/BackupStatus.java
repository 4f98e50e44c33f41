/*
 * Two-valued status with no data: BACKED_UP or NOT_BACKED_UP.
 */
package app.backup;

public enum BackupStatus {
    BACKED_UP,
    NOT_BACKED_UP
}
