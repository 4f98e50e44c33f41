package app.diaper

import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolColor
import app.baby.feeding.StoolTexture
import java.time.LocalDateTime

/** Diaper record editing UI state. */
data class DiaperRecordEditUIState(
    val startDateTime: LocalDateTime? = null,
    val type: DiaperType = DiaperType.WET,
    val color: StoolColor = StoolColor.NONE,
    val rash: DiaperRash = DiaperRash.NONE,
    val consistency: DiaperConsistency = DiaperConsistency.NONE,
    val tags: List<StoolTexture> = emptyList(),
    val photo: ByteArray? = null,
    val notes: String = "",
    val isNew: Boolean = true,
    val isFullScreen: Boolean = false,

    /** A screen level error message. */
    val errorMessage: String? = null,
)
