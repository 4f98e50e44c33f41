/*
 * Walks an android.graphics.Path as PathSegment objects, through an API 34 iterator on newer
 * devices and a pre-34 one otherwise. Each next call lets the delegate fill its reused float
 * buffer, then copies the coordinates into new PointF objects, so earlier segments keep their
 * values after later calls.
 */
package app.graphics.path

import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import androidx.graphics.path.PathIteratorPreApi34Impl

class PathSegmentIterator(path: Path, conicEvaluation: Int, conicWeight: Float) : Iterator<PathSegment> {
    val delegate: PathIteratorBase
    
    init {
        this.delegate = if (Build.VERSION.SDK_INT >= 34) {
            PathIteratorApi34Impl(path, conicEvaluation, conicWeight)
        } else {
            PathIteratorPreApi34Impl(path, conicEvaluation, conicWeight)
        }
    }
    
    override fun hasNext(): Boolean {
        return delegate.hasMoreSegments()
    }
    
    override fun next(): PathSegment {
        val points = delegate.pointsArray
        val verb = delegate.nextSegment(points, 0)
        // Done and Close return shared marker objects instead of new segments.
        if (verb == PathVerb.Done) {
            return PathEndMarkers.DONE
        } else if (verb == PathVerb.Close) {
            return PathEndMarkers.CLOSE
        } else {
            // A conic's three points fill indices 0 to 5, so its weight sits at index 6; every
            // other verb gets weight 0.
            val f = if (verb == PathVerb.Conic) points[6] else 0.0f
            val pointFArr = when (verb) {
                PathVerb.Move -> {
                    arrayOf(PointF(points[0], points[1]))
                }
                PathVerb.Line -> {
                    arrayOf(PointF(points[0], points[1]), PointF(points[2], points[3]))
                }
                PathVerb.Quad, PathVerb.Conic -> {
                    arrayOf(PointF(points[0], points[1]), PointF(points[2], points[3]), PointF(points[4], points[5]))
                }
                PathVerb.Cubic -> {
                    arrayOf(
                        PointF(points[0], points[1]),
                        PointF(points[2], points[3]),
                        PointF(points[4], points[5]),
                        PointF(points[6], points[7])
                    )
                }
                else -> arrayOf<PointF>()
            }
            return PathSegment(verb, pointFArr, f)
        }
    }
}
