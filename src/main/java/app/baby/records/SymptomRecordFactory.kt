package app.baby.records

import java.time.LocalDateTime

/** A symptom record read from a row whose date may be NULL (the constructors need a date or stamp now). */
fun SymptomRecord(childGuid: String?, deviceGuid: String?, date: LocalDateTime?): SymptomRecord =
    SymptomRecord(childGuid, deviceGuid).also { it.date = date }
