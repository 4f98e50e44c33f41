package app.common

/**
 * The shared holder that the enums' lookup tables (Gender.codeLookup, DiaperType.TYPE_TAG) are made
 * from; kind tells which table an instance stands for.
 */
class AxisModel(@JvmField val kind: Int)
