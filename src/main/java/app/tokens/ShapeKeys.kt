package app.tokens

/** Keys of the theme shapes that small marks use: the colour badge and the legend indicator. */
enum class ShapeKeys {
    Badge,
    indicator,
}
