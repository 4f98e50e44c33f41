package app.common

/**
 * The shared holder that the enums' lookup tables (StoolColor, StoolTexture and FoodReaction TYPE_TAG) are made
 * from; kind tells which table an instance stands for.
 */
class ThreadPool(@JvmField val kind: Int)
