package app.diaper

import android.graphics.Bitmap
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolColor
import app.baby.feeding.StoolTexture
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime

/** The diaper editor (the four-argument form): add a diaper with a photo, load it again, delete it. */
@RunWith(RobolectricTestRunner::class)
class DiaperEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun loaded(editor: AppointmentEditViewModel): AppointmentEditViewModel {
        repeat(100) { if (editor.uiState.value.startDateTime != null) return editor; Thread.sleep(50) }
        throw AssertionError("the diaper was not loaded")
    }

    @Test fun diaperIsAddedWithItsPhotoLoadedAgainAndDeleted() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 0)
        val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device) }
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val at = LocalDateTime.of(2026, 3, 1, 8, 15)

        // The poopy button of the tracker opens the editor with typeId 1.
        val adding = loaded(AppointmentEditViewModel(app, "1", null, 4))
        assertEquals(DiaperType.POOPY, adding.uiState.value.type)
        adding.uiState.update {
            it.copy(startDateTime = at, color = StoolColor.COLOR3, consistency = DiaperConsistency.SOFT,
                rash = DiaperRash.MODERATE, tags = listOf(StoolTexture.SEEDY), notes = "after lunch", photo = photo)
        }
        runBlocking { adding.save().join() }

        val stored = runBlocking(Dispatchers.IO) { db.diaperRecordDao().getRecordByGuid(adding.measureRecord.guid) }!!
        assertEquals(child.guid, stored.childGUID); assertEquals(at, stored.date); assertEquals(DiaperType.POOPY.code, stored.type)
        assertEquals("seedy", stored.tags); assertEquals("after lunch", stored.notes)
        assertNotNull(stored.imageData); assertTrue(stored.isPhotoStale)

        val editing = loaded(AppointmentEditViewModel(app, null, stored.guid, 2))
        editing.uiState.value.let {
            assertFalse(it.isNew); assertEquals(at, it.startDateTime); assertEquals(StoolColor.COLOR3, it.color)
            assertEquals(DiaperConsistency.SOFT, it.consistency); assertEquals(DiaperRash.MODERATE, it.rash)
            assertEquals(listOf(StoolTexture.SEEDY), it.tags); assertArrayEquals(stored.imageData, it.photo)
        }
        runBlocking { editing.delete().join() }
        assertTrue(runBlocking(Dispatchers.IO) { db.diaperRecordDao().getRecordByGuid(stored.guid) }!!.isRemoved)
    }
}
