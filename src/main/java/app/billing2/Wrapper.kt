package app.billing2

/** What ForecastMapper's modes past 27 take: a list of values, whose [Item]s it hands on. */
class Wrapper<T>(val items: List<T>)

/** A value that ForecastMapper's modes past 27 hand on. */
interface Item
