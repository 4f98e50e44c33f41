/*
 * Base for path segment iterators that keeps the path, its conic settings and a shared point
 * buffer.
 */
package app.graphics.path

import android.graphics.Path

abstract class PathIteratorBase(
    val path: Path, val conicEvaluation: Int, val conicWeight: Float
) {
    /**
     * Eight floats hold the four x,y points of a cubic, the largest segment.
     */
    val pointsArray = FloatArray(8)
    abstract fun nextSegment(points: FloatArray, offset: Int): PathVerb
    abstract fun nextVerb(done: Boolean): Int
    abstract fun hasMoreSegments(): Boolean
    
    companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
