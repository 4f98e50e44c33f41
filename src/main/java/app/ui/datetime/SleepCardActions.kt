package app.ui.datetime

import app.baby.feeding.SleepRecord
import app.billing2.BasePaywallViewModel
import app.permission.Permission

/** Whether the subscription allows this action (the paywall's own check). */
fun BasePaywallViewModel.hasPermission(permission: Permission): Boolean = canAccess(permission)

/** An action the subscription does not allow shows the paywall dialog. */
fun BasePaywallViewModel.onPermissionDenied() = showDialog()

/** Marks an edited record as changed, so that it is saved and synced with its new update time. */
fun SleepRecord.markModified() = touch()
