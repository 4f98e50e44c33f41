/*
 * Makes a Shader from one Brush for a rectangle and keeps only the last one. A repeat call with
 * the same four coordinates returns the stored shader without drawing anything.
 */
package app.baby.records

import android.graphics.Matrix
import android.graphics.Shader
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Paint
import app.draw.DrawContext2
import java.util.HashMap
import kotlin.math.abs

/** The brush's shader cache that had been merged into RecordRepository2. */
class ShaderCache {
  val cache: Any
  val lock: Any
  val store: Any

  constructor(brush: Brush) {
    cache = HashMap<String, Shader>(1)
    lock = brush
    store = Matrix()
  }

  /**
   * The key is the four floats as text. For start (10,20) and end (110,70), the shader is sized
   * 100 by 50 and translated by (10,20). The shared matrix is reset afterwards so the next build
   * starts from identity.
   */
  fun getCachedShader(scope: DrawContext2,
                      startX: Float, startY: Float, endX: Float, endY: Float): Shader {
    val cacheKey = "$startX,$startY,$endX,$endY"
    val lock = this.cache as HashMap<String, Shader>
    val storedShader = lock[cacheKey]
    if (storedShader == null) {
      val paint = Paint()
      val size = Size(abs(startX - endX), abs(startY - endY))
      val brush = this.lock as Brush
      brush.applyTo(size, paint, 1.0f)
      val freshShader = paint.shader
      require(freshShader != null) { "Required value was null." }
      val localMatrix = this.store as Matrix
      localMatrix.postTranslate(startX, startY)
      freshShader.setLocalMatrix(localMatrix)
      localMatrix.reset()
      // Only the most recent shader is kept.
      lock.clear()
      lock[cacheKey] = freshShader
      return freshShader
    }
    return storedShader
  }
}
