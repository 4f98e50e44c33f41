package app.baby.feeding

import com.obreno.apps.baby.R

/** The type's name, as lists and exports show it (its textRes is the tracker's count, e.g. "2 wet"). */
val DiaperType.nameRes: Int
    get() = when (this) {
        DiaperType.WET -> R.string.diaper_name_wet
        DiaperType.POOPY -> R.string.diaper_name_poopy
        DiaperType.MIXED -> R.string.diaper_name_mixed
        DiaperType.DRY -> R.string.diaper_name_dry
    }
