package app.baby.ui

import app.R

/**
 * What the backup screens show as running or finished: the sync status card shows SYNC, BACKUP or
 * RESTORE with its icon; the backup-and-restore screen shows IN_PROGRESS, then SUCCESS or FAILURE;
 * NONE shows nothing.
 */
enum class BackupScope(val imageRes: Int?) {
    NONE(null),
    SYNC(R.drawable.cloud),
    BACKUP(R.drawable.cloud_and_check_24px),
    RESTORE(R.drawable.ic_load_24dp),
    IN_PROGRESS(R.drawable.ic_sync_id),
    SUCCESS(R.drawable.ic_check_circle_24px),
    FAILURE(R.drawable.ic_alert),
}
