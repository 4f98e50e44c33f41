package app.json.decoding

import app.baby.records.IdNamePair
import app.baby.records.IdNameRow
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.ui.screens2.NamedEntryCallback
import app.ui2.EditorCallbacks
import app.ui2.FilterCallbacks
import app.ui2.FormEventHandler

/*
 * DispatchLambda's row cases for the editors' pick lists, by the types their rows hand in: the row's
 * callback gets the row's item when the row is tapped.
 */

/** Case 8: a diagnosis row. */
fun DispatchLambda(caseIndex: Int, target: FilterCallbacks, argument: IdNameRow): () -> Unit = { target.invoke(argument) }

/** Case 12: a dosage unit (or another id and name pair) row. */
fun DispatchLambda(caseIndex: Int, target: FormEventHandler, argument: IdNamePair): () -> Unit = { target.invoke(argument) }

/** Case 15: a symptom row. */
fun DispatchLambda(caseIndex: Int, target: EditorCallbacks, argument: NamedItem): () -> Unit = { target.invoke(argument) }

/** Case 19: an immunization type row. */
fun DispatchLambda(caseIndex: Int, target: NamedEntryCallback, argument: NamedEntry): () -> Unit = { target.invoke(argument) }
