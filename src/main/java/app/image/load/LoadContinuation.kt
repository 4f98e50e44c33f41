/*
 * Keeps the state of ImageLoader.load across suspension points, including the request, data, key
 * and four shared reference cells, together with the last result and a resume label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.load

import app.image.request.ImageRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class LoadContinuation(
    val owner: ImageLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var loader: ImageLoader? = null
    var request: ImageRequest? = null
    var data: Any? = null
    var key: Any? = null
    var first: Ref.ObjectRef<Any?>? = null
    var second: Ref.ObjectRef<Any?>? = null
    var third: Ref.ObjectRef<Any?>? = null
    var fourth: Ref.ObjectRef<Any?>? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    /**
     * Stores the result, sets the label's sign bit to mark a resumption, then calls load again
     * with nulls, so load takes its values from this object and not from the arguments.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption
        label = label or Int.MIN_VALUE
        return ImageLoader.load(owner, null, null, null, null, this)
    }
}
