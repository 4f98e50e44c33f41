package app.baby.records

/**
 * The immunization-record loader (rows with their devices) that stands in the tree as
 * RecordQueryTask2; BabyViewModel names it RecordLoadTask.
 */
typealias RecordLoadTask = RecordQueryTask2
