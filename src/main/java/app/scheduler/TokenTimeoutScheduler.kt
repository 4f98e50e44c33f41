/*
 * Posts a task to the holder's Handler to run 90 minutes after startTimeout for a token, unless
 * cancelTimeout for that token comes first. The map, guarded by lock, keeps the posted Runnable so
 * the same instance can be removed.
 */
package app.scheduler

import android.os.Handler
import app.billing2.TaskRunnable
import app.core2.MultiTypeHolder
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import data.sqlite.TimeoutToken

class TokenTimeoutScheduler(
    val scheduler: MultiTypeHolder,
    val callback: TimeoutCallback?
) {
    /**
     * 90 minutes is 5,400,000 ms.
     */
    val timeoutMillis = TimeUnit.MINUTES.toMillis(90)

    // Локи для потокобезопасности
    val lock = Any()
    val pendingRunnables = LinkedHashMap<TimeoutToken, Runnable>()

    fun startTimeout(token: TimeoutToken) {
        // 1. Создаем задачу
        val task = TaskRunnable(9, this, token)

        // 2. Сохраняем ссылку, чтобы можно было отменить
        synchronized(lock) {
            pendingRunnables[token] = task
        }

        // 3. Ставим таймер
        (scheduler.handler as Handler).postDelayed(task, timeoutMillis)
    }

    fun cancelTimeout(token: TimeoutToken) {
        var taskToRemove: Runnable? = null
        synchronized(lock) {
            taskToRemove = pendingRunnables.remove(token)
        }
        // A token with no pending task removes nothing.
        taskToRemove?.let { (scheduler.handler as Handler).removeCallbacks(it) }
    }
}
