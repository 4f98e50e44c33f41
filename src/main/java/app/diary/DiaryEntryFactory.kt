package app.diary

import java.time.LocalDateTime

/**
 * A diary entry read from a row whose date or title may be NULL: the entity's defaults stand in
 * for them (now, ""), as for a new entry.
 */
fun DiaryEntry(
    date: LocalDateTime?,
    diaryGUID: String?,
    deviceGUID: String?,
    content: String?,
    remoteStatus: Int,
    sourceId: Int?,
    title: String?,
): DiaryEntry = DiaryEntry(date ?: LocalDateTime.now(), diaryGUID, deviceGUID, content, remoteStatus, sourceId, title ?: "")
