package q5

import app.baby.feeding.FeedingRecord
import java.time.LocalDateTime

/**
 * Starts one breast side of a feeding record (FeedingViewModel.addSideRecord: Y the right side,
 * Z the left): the record runs, the side's timer starts now, and the other side is paused.
 */
object m_2 {
    @JvmStatic fun Y(record: FeedingRecord) {
        record.inProgress = true
        record.usedRightSide = true
        record.rightStartDate = LocalDateTime.now()
        record.rightPaused = false
        if (record.leftStartDate != null || record.leftDuration != null) record.leftPaused = true
    }

    @JvmStatic fun Z(record: FeedingRecord) {
        record.inProgress = true
        record.usedLeftSide = true
        record.leftStartDate = LocalDateTime.now()
        record.leftPaused = false
        if (record.rightStartDate != null || record.rightDuration != null) record.rightPaused = true
    }
}
