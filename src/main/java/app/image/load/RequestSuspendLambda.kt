/*
 * Runs a fetch as a suspend lambda over a CoroutineScope, through ImageLoader.fetch. The fetch
 * result, components and options are passed in reference cells and read only when the lambda first
 * runs, so values stored in them before that point are the ones used. The label records whether
 * fetch has already been called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.load

import app.image.fetch.FetchResult
import app.image.pipeline.ImageComponents
import app.image.pipeline.ImageTransform
import app.image.request.ImageOptions
import app.image.request.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

internal class RequestSuspendLambda(
   val owner: ImageLoader,
   val mapped: Ref.ObjectRef<FetchResult?>,
   val developer: Ref.ObjectRef<ImageComponents?>,
   val request: ImageRequest,
   val key: Any?,
   val targetSize: Ref.ObjectRef<ImageOptions?>,
   val transform: ImageTransform,
   completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {
   var label = 0

   /**
    * Makes a fresh instance with the same captured values, bound to the new completion.
    */
   override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
      @Suppress("UNCHECKED_CAST")
      return RequestSuspendLambda(owner, mapped, developer, request, key, targetSize, transform, completion as Continuation<Any?>)
   }

   /**
    * Each invocation starts a new instance at label 0.
    */
   override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
      return (create(scope, continuation) as RequestSuspendLambda).invokeSuspend(Result.success(Unit))
   }

   override fun invokeSuspend(result: Result<Any?>): Any? {
      val suspended = COROUTINE_SUSPENDED
      when (this.label) {
         // Label 1 is set before fetch is called, so when a suspended fetch resumes, the next
         // invokeSuspend returns its result instead of fetching again.
         0 -> {
            result.getOrThrow()
            val fetchResult = this.mapped.element
            val components = this.developer.element
            val options = this.targetSize.element
            this.label = 1
            val value = this.owner.fetch(fetchResult, components, this.request, this.key, options, this.transform, this)
            if (value === suspended) {
               return suspended
            }
            return value
         }
         // On resumption, the fetch result is returned, or its failure is rethrown.
         1 -> {
            return result.getOrThrow()
         }
         else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
      }
   }
}
