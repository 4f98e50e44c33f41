package agenda

import app.appointment.AppointmentEditViewModel
import app.baby.ui2.BabyRecordViewModel
import kotlinx.coroutines.CoroutineScope

/*
 * The health editors' jobs in the form of coroutine blocks, as app.json.decoding.DispatchLambda
 * launches them (`launch(Dispatchers.IO, block = Job(viewModel, null))`); the second argument is
 * the unused continuation of that form.
 */

/** The temperature editor's save. */
fun SymptomSaveCoroutine(
    viewModel: TemperatureEditViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { SymptomSaveCoroutine(viewModel).save() }

/** The diagnosis editor's delete (kind 2). */
fun CompleteRecordJob(
    viewModel: AppointmentEditViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { completeRecord(viewModel) }

/** The medication editor's delete (kind 3, saveRecord). */
fun ItemsUpdater(
    viewModel: AppointmentEditViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { saveRecord(viewModel) }

/** The symptom editor's delete of the entry's records (updateItems). */
fun RecordSaver(
    viewModel: BabyRecordViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { updateItems(viewModel) }
