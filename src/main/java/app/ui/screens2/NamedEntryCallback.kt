package app.ui.screens2

import app.baby.records.NamedEntry

/**
 * The immunization type list's row callback: takes the chosen type (DispatchLambda case 19, the
 * rows of LazyItemContent's last kind).
 */
typealias NamedEntryCallback = (NamedEntry) -> Unit

/** The name the list rows give [NamedEntryCallback]. */
typealias ProfileEntry = NamedEntryCallback
