package app.sync2

import app.image.buildImage
import app.image2.ImageConfig
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Builds an image from this guard while holding a semaphore permit, so concurrent builds never
 * exceed the permits.
 */
class SemaphoreGuard(val scope: SyncScope, val config: ImageConfig, val semaphore: Semaphore, val guard: GuardState) {
    suspend fun withSemaphore(): ImageBuilder {
        return semaphore.withPermit {
            // Cancellation interrupts the blocking build.
            runInterruptible {
                buildImage(this)
            }
        }
    }

}
