package growth

/**
 * The ten bundled growth reference tables. The order is the one MainActivity loads them in, and
 * GrowthCalculator.curveSource is indexed by ordinal.
 */
enum class GrowthChartType {
    MALE_HEIGHT_INFANT,
    FEMALE_HEIGHT_INFANT,
    MALE_WEIGHT_INFANT,
    FEMALE_WEIGHT_INFANT,
    MALE_WEIGHT,
    FEMALE_WEIGHT,
    MALE_HEIGHT,
    FEMALE_HEIGHT,
    MALE_HEAD_INFANT,
    FEMALE_HEAD_INFANT,
}
