package app.cache

/** The feeding summary's cache of per-type figures; the summary view model holds one. */
class ValueCache
