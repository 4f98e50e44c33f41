/*
 * Serves growth-curve values from a table whose columns 0 to 3 are read by selectRow, getLambda,
 * getMedian and getSigma. A month lookup either reads the row listed for that month in
 * specialMonths or averages two adjacent rows, offset by the month stored at row 1, column 0.
 * Every read passes through the private valueAt, which logs and returns 0.0 when the row or column
 * is past the table's end. Equality and hashing compare array contents deeply.
 */
package app.growth

import android.util.Log
import app.compose.content.GrowthPercentile

class InterpolatedGrowthMatrix(
    private val name: String,
    private val matrix: Array<DoubleArray>,
    private val specialMonths: List<Pair<Int, Int>>,
) : GrowthCurve {
    /**
     * Read once at construction, so row 1 must already exist; a shorter table logs and leaves this
     * 0.
     */
    private val firstMonth = valueAt(1,0).toInt()

    override fun selectRow(row: Int): Double = valueAt(row, 0)

    override fun getSigma(row: Int): Double = valueAt(row, 3)

    override fun getMedian(row: Int): Double = valueAt(row, 2)

    override fun valueAt(percentile: GrowthPercentile, month: Int): Double {
        // A matching pair's second value is used directly as the row, bypassing averaging.
        val s = specialMonths.firstOrNull { it.first == month }
        val row = percentile.matrixIndex
        return if (s != null) {
            valueAt(s.second, row)
        } else {
            // average the two neighbouring rows
            val mb = 1 + month - firstMonth

            // With firstMonth 3 and month 5, mb is 3, so rows 2 and 3 are averaged.
            val x1 = valueAt(mb - 1, row)
            val y1 = valueAt(mb, row)
            (x1 + y1) / 2
        }
    }

    override fun getLambda(row: Int): Double = valueAt(row, 1)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterpolatedGrowthMatrix) return false

        if (name != other.name) return false
        if (!matrix.contentDeepEquals(other.matrix)) return false
        if (specialMonths != other.specialMonths) return false

        return true
    }

    /**
     * Only indexes at or past the end are caught here.
     */
    private fun valueAt(row: Int, col: Int): Double {
        if (row >= matrix.size) {
            Log.e("GROWTH","WARN: $name row $row > matrix size: ${matrix.size}")
            return 0.0
        }
        val r = matrix[row]
        if (col >= r.size) {
            Log.e("GROWTH","WARN: $name col $col > matrix size: ${r.size}")
            return 0.0
        }
        val v = r[col]
        return v
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + matrix.contentDeepHashCode()
        result = 31 * result + specialMonths.hashCode()
        return result
    }

    override fun toString(): String {
        return "InterpolatedGrowthMatrix(name=$name, matrix=${matrix.contentDeepToString()}, specialMonths=$specialMonths)"
    }
}
