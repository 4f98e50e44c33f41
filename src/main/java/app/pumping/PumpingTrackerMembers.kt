package app.pumping

import app.baby.feeding.PumpingRecordStore
import com.obreno.apps.baby.model.BabyDatabase_Impl

/** The store's database, under the name the pumping history reads it by. */
internal val PumpingRecordStore.db: BabyDatabase_Impl get() = database
