package app.baby.ui

/**
 * How the running job was started: AUTO or MANUAL for a sync or backup the status card shows,
 * BACKUP or RESTORE for the job the backup-and-restore screen started.
 */
enum class BackupMode {
    AUTO,
    MANUAL,
    BACKUP,
    RESTORE,
}
