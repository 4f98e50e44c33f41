/*
 * Holds one path segment, meaning its verb, its points and its conic weight.
 */
package app.graphics.path

import android.graphics.PointF

public class PathSegment(
    public val type: PathVerb,
    public val points: Array<PointF>,
    public val weight: Float
) {

    /**
     * Points are compared by content, so two segments built from separate but equal PointF arrays
     * are equal, and hashCode matches that.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PathSegment

        if (type != other.type) return false
        if (!points.contentEquals(other.points)) return false
        if (weight != other.weight) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + points.contentHashCode()
        result = 31 * result + weight.hashCode()
        return result
    }

    override fun toString(): String {
        return "PathSegment(type=$type, points=${points.contentToString()}, weight=$weight)"
    }

}
