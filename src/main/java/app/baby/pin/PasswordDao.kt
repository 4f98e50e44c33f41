package app.baby.pin

/**
 * The home screen's source of the sharing PIN: the App row (AppPurchaseInfo.pin) that BabyDao
 * observes. The DAO stands in the tree as BabyDao; this name points at it.
 */
typealias PasswordDao = app.database.BabyDao
