package app.baby.sync

/** The sync scheduler (FormRenderer, app.sync.SyncManager) as the milestone saver names it. */
typealias SyncManager = app.sync.FormRenderer
