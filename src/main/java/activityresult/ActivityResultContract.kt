/*
 * Contract mapping an input to a launch Intent, and a result code plus optional Intent back to
 * output; the synchronous result defaults to null.
 */
package activityresult

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {

    public abstract fun createIntent(context: Context, input: I): Intent

    public open fun getSynchronousResult(
        context: Context,
        input: I,
    ): ProfileInfo? = null

    public abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
