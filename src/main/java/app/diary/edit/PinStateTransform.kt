package app.diary.edit

import app.database.AppPurchaseInfo
import app.database.Child

/**
 * Combines the current child with the App row into the sharing PIN that the home screen's PIN alert
 * shows: the App row's pin once a child exists, else null (no alert).
 */
fun pinStateTransform(): suspend (Child?, AppPurchaseInfo?) -> String? = { child, app ->
    if (child == null) null else app?.pin
}
