package app.chart

/**
 * One point of a chart series (x is the slot index, y the value), as the charts library draws it.
 */
data class ChartEntry(
    override val x: Float,
    override val y: Float,
) : com.patrykandpatrick.vico.core.entry.ChartEntry {
    constructor(index: Int, value: Number) : this(index.toFloat(), value.toFloat())

    override fun withY(y: Float): ChartEntry = copy(y = y)
}
