package app.baby.viewmodel

import app.database.Child
import app.items.TipsSection
import java.time.LocalDate
import java.time.temporal.ChronoUnit

// The home screen's tips, from the tip sections MainActivity loads from raw/tips
// (TipsSection.pendingTips, in the plist's numeric order). A child's age picks the section: by
// days for the daily tips (until 16 weeks), by weeks for the tips; an age past the table takes
// the last section. No child, or no sections, gives no tips.

private fun tipsAt(index: Long): TipsUIState {
    val sections = TipsSection.pendingTips
    if (sections.isEmpty()) return TipsUIState()
    val section = sections[index.coerceIn(0L, (sections.size - 1).toLong()).toInt()]
    return TipsUIState(section.description, section.tips)
}

internal fun Child.ageInDays(): Long =
    ChronoUnit.DAYS.between(birthday?.toLocalDate() ?: LocalDate.now(), LocalDate.now())

fun dailyTipsFor(child: Child?): TipsUIState {
    if (child == null) return TipsUIState()
    val days = child.ageInDays()
    return if (days / 7 >= 16) TipsUIState() else tipsAt(days)
}

fun weeklyTipsFor(child: Child?): TipsUIState =
    if (child == null) TipsUIState() else tipsAt(child.ageInDays() / 7)
