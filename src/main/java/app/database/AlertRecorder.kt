package app.database

import android.content.Context
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime
import java.util.ArrayList

class AlertRecorder(
    val type: RequestKind,
    val recent: ArrayList<LogEntry>
) {
    /**
     * The list and the log table are kept at 25 entries together. Once the list holds 25, its
     * first (oldest) entry is removed from both before the new one is added.
     */
    suspend fun saveAlert(mailGunResult: LogEntry, context: Context) {

        val db = BabyDatabase.getInstance(context)
        val logDao = db.logDao()
        // Keep at most 25 entries: drop the oldest one before adding
        if (recent.size == 25) {
            val oldest = recent.removeFirstOrNull()
            oldest?.let {
                logDao.delete(it)
            }
        }
        recent.add(mailGunResult)
        logDao.insert(mailGunResult)
    }


    /**
     * The entry takes its type from type.value, code 0 and the current time.
     */
    suspend fun recordAlert(origin: String, context: Context) {
        saveAlert(
            LogEntry(
                type.value,
                origin,
                0,
                LocalDateTime.now()
            ), context
        )
    }


}
