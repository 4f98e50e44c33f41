package app.sleep

import app.database.BabyDao
import com.obreno.apps.baby.model.BabyDatabase

/** The child and device DAO of the sleep timer's database (the jobs read the current child and device). */
val SleepViewModel.babyDao: BabyDao
    get() = BabyDatabase.getInstance(getApplication()).babyDao()
