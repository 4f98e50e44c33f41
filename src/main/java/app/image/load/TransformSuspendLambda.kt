/*
 * Turns an image result's drawable into a bitmap, runs it through a list of transformations, and
 * wraps the final bitmap in a new BitmapDrawable copied into the image result. Step 0 does the
 * first conversion and starts at position 0. Step 1 restores the saved list, options, index and
 * count, takes the resumed value as the current bitmap, and moves on to the next position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.load

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.core.LayoutHelpers
import app.image.pipeline.ImageTransform
import app.image.request.ImageOptions
import app.image.request.ImageRequest
import app.image3.DrawableConverter
import app.image3.ImageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class TransformSuspendLambda(
    val owner: ImageLoader,
    val imageResult: ImageResult,
    val requestOptions: ImageOptions,
    val transformations: List<Any?>,
    val transformCallback: ImageTransform,
    val request: ImageRequest,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {

    var drawables: List<Any?>? = null
    var options: ImageOptions? = null
    var index: Int = 0
    var count: Int = 0
    var step: Int = 0
    var currentValue: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = TransformSuspendLambda(owner, imageResult, requestOptions, transformations, transformCallback, request, completion as Continuation<Any?>)
        lambda.currentValue = value
        return lambda
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        return (create(scope, continuation) as TransformSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Only steps 0 and 1 are valid; any other value throws IllegalStateException.
        val state = step
        val total: Int
        val currentOptions: ImageOptions
        val list: List<Any?>
        val scope: CoroutineScope
        var bitmap: Bitmap
        val position: Int

        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            total = this.count
            val previous = this.index
            currentOptions = this.options!!
            list = this.drawables!!
            scope = this.currentValue as CoroutineScope
            // The resumed value must be a Bitmap, or the cast throws ClassCastException.
            bitmap = result.getOrThrow() as Bitmap
            // Throws CancellationException if the scope was cancelled while suspended, before the
            // next transformation starts.
            scope.coroutineContext.ensureActive()
            position = previous + 1
        } else {
            result.getOrThrow()
            scope = this.currentValue as CoroutineScope

            val initialDrawable = imageResult.drawable
            currentOptions = requestOptions

            // Convert drawable to bitmap with the request options
            if (initialDrawable is BitmapDrawable) {
                bitmap = initialDrawable.bitmap
                val config = bitmap.config

                // Reuse bitmap if its config is valid, otherwise convert it with the request options
                if ((config ?: Bitmap.Config.ARGB_8888) !in ImageUtils.validConfigs) {
                    bitmap = DrawableConverter.drawableToBitmap(
                        initialDrawable,
                        currentOptions.config,
                        currentOptions.size,
                        currentOptions.scale,
                        currentOptions.allowInexactSize
                    )
                }
            } else {
                bitmap = DrawableConverter.drawableToBitmap(
                    initialDrawable,
                    currentOptions.config,
                    currentOptions.size,
                    currentOptions.scale,
                    currentOptions.allowInexactSize
                )
            }

            list = transformations
            total = list.size
            position = 0
        }

        // An empty transformation list ends at once, and so does a resumption after the last item.
        // With 2 transformations, a resumption after index 0 moves to 1 and continues, while one
        // after index 1 moves to 2 and returns.
        if (position >= total) {
            val resources = request.context.resources
            val drawable = BitmapDrawable(resources, bitmap)
            return imageResult.copy(drawable = drawable)
        }

        LayoutHelpers.checkElement(list[position])
        val size = currentOptions.size
        // These fields save the loop state, so a resumption at step 1 can continue from index plus
        // one.
        this.currentValue = scope
        this.drawables = list
        this.options = currentOptions
        this.index = position
        this.count = total
        this.step = 1
        // Reaching a transformation ends here with a NullPointerException
        throw NullPointerException()
    }
}
