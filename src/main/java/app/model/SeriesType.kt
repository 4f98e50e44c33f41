package app.model

import app.R

/** The diaper chart's stacked series in their order (wet, poopy, mixed), each with its legend label. */
enum class SeriesType(val labelRes: Int) {
    WET(R.string.wet),
    POOPY(R.string.poopy),
    MIXED(R.string.mixed);

    companion object {
        fun fromIndex(index: Int): SeriesType = entries[index]
    }
}
