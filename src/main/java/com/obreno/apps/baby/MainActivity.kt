/*
 * Loads the app's bundled reference data into shared static lists when the activity is created,
 * then starts the screen, and updates launch bookkeeping each time the activity resumes. onCreate
 * reads raw plist resources one after another with PropertyListParser, wraps each dictionary in a
 * ValueReader, hands it to a record constructor and stores the result in a companion list. Any
 * catalog that is already filled is skipped, so a re-created activity keeps what an earlier one
 * loaded. Growth chart CSV tables are parsed into InterpolatedGrowthMatrix objects on every
 * create. All of this runs on the main thread before StartupCoroutine, the purchase processor and
 * the Compose content, so screens see the catalogs already populated.
 */
package com.obreno.apps.baby

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.os.Bundle
import android.util.Log
import app.backup.DefaultState
import app.billing.PurchaseProcessor
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.NSNull
import com.dd.plist.NSNumber
import com.dd.plist.PropertyListParser
import app.diary.DiaryState
import app.baby.feeding.ItemInfo
import app.growth.GrowthCalculator
import growth.GrowthChartType
import app.growth.InterpolatedGrowthMatrix
import app.items.TipsSection
import app.model.NoticeRegistry
import app.model.Section
import app.profile.PreferenceStore
import app.support.SharedHelpers
import app.plist.ValueReader
import app.baby.records.IdNameEntry
import app.baby.records.IdNamePair
import app.baby.records.IdNameRecord
import app.baby.records.IdNameRow
import app.baby.records.Milestone
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.baby.records.RangedMilestone
import app.baby.records.SimpleMilestone
import app.screen.CoroutineLauncher
import app.screen.ScreenContent
import app.screen.StartupCoroutine
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.time.LocalDateTime
import java.util.stream.Collectors
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val buffer = IdNameRecord.appointmentTypes
        // Each catalog below follows the same pattern. The stream is opened whether or not the
        // list needs loading, and it is closed after the block. On a parse or cast failure the
        // error is logged and the list keeps its old value, so an empty list is tried again on the
        // next create.
        val appointmentStream = resources.openRawResource(R.raw.appointment_types)
        if (IdNameRecord.appointmentTypes.isEmpty()) {
            try {
                // The resource root must be a plist array of dictionaries. Any other root or
                // element type throws ClassCastException, which the catch logs.
                val items = (PropertyListParser.parse(appointmentStream) as NSArray).getArray()
                val records = ArrayList<IdNameRecord>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(IdNameRecord(ValueReader(dict)))
                }

                // The list is assigned only after every element is built, so a failure partway
                // leaves the previous list untouched rather than half filled.
                IdNameRecord.appointmentTypes = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load appointment type records", e)
            }
        }
        appointmentStream.close()

        val milestoneRecords = Milestone.milestones
        val milestoneStream = resources.openRawResource(R.raw.developmental_milestones)
        if (Milestone.milestones.isEmpty()) {
            try {
                // This resource is one dictionary holding three arrays, "milestones", "age-groups"
                // and "groups", read in that order.
                val milestones = PropertyListParser.parse(milestoneStream) as NSDictionary
                val developmentalMilestones = (milestones.objectForKey("milestones") as NSArray).getArray()
                val milestoneList = ArrayList<Milestone>(developmentalMilestones.size)
                var iterator = developmentalMilestones.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    milestoneList.add(Milestone(ValueReader(dict)))
                }

                // This must be assigned before the two grouping loops below, because they read
                // Milestone.milestones. If a later step fails, this list stays set while ageGroups
                // or groups keep their old values. The emptiness check looks only at milestones,
                // so those are not retried.
                Milestone.milestones = milestoneList
                val ageGroupItems = (milestones.objectForKey("age-groups") as NSArray).getArray()
                val ageGroups = ArrayList<RangedMilestone>(ageGroupItems.size)
                iterator = ageGroupItems.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    val reader = ValueReader(dict)
                    val ageGroupId = reader.getInt("id")
                    val groupMilestones = ArrayList<Milestone>()
                    // This is a linear scan per age group. An age group with id 3 receives every
                    // milestone whose ageGroupId is 3, in file order, and an id that no milestone
                    // uses yields an empty list.
                    for (milestone in Milestone.milestones) {
                        if (milestone.ageGroupId == ageGroupId) {
                            groupMilestones.add(milestone)
                        }
                    }

                    ageGroups.add(RangedMilestone(reader, groupMilestones))
                }

                Milestone.ageGroups = ageGroups
                val groupItems = (milestones.objectForKey("groups") as NSArray).getArray()
                val groups = ArrayList<SimpleMilestone>(groupItems.size)
                iterator = groupItems.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    val reader = ValueReader(dict)
                    val groupId = reader.getInt("id")
                    val groupMilestones = ArrayList<Milestone>()
                    // The same filtering is done by groupId. The two scans are independent, so a
                    // milestone appears both in its age group and in its group.
                    for (milestone in Milestone.milestones) {
                        if (milestone.groupId == groupId) {
                            groupMilestones.add(milestone)
                        }
                    }

                    groups.add(SimpleMilestone(reader, groupMilestones))
                }

                Milestone.groups = groups
            } catch (e: Exception) {
                Log.e("Model", "Failed to load developmental milestone records", e)
            }
        }
        milestoneStream.close()

        val diagnoses = IdNameRow.diagnoses
        val diagnosesStream = resources.openRawResource(R.raw.diagnoses)
        if (IdNameRow.diagnoses.isEmpty()) {
            try {
                val items = (PropertyListParser.parse(diagnosesStream) as NSArray).getArray()
                val records = ArrayList<IdNameRow>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(IdNameRow(ValueReader(dict)))
                }

                IdNameRow.diagnoses = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load diagnoses records", e)
            }
        }
        diagnosesStream.close()

        val dosageUnits = IdNamePair.dosageUnits
        val dosageStream = resources.openRawResource(R.raw.dosage_units)
        if (IdNamePair.dosageUnits.isEmpty()) {
            try {
                val items = (PropertyListParser.parse(dosageStream) as NSArray).getArray()
                val records = ArrayList<IdNamePair>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(IdNamePair(ValueReader(dict)))
                }

                IdNamePair.dosageUnits = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load dosage unit records", e)
            }
        }
        dosageStream.close()

        val immunizationTypes = NamedEntry.immunizationTypes
        val immunizationStream = resources.openRawResource(R.raw.immunization_types)
        if (NamedEntry.immunizationTypes.isEmpty()) {
            try {
                val items = (PropertyListParser.parse(immunizationStream) as NSArray).getArray()
                val records = ArrayList<NamedEntry>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(NamedEntry(ValueReader(dict)))
                }

                NamedEntry.immunizationTypes = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load immunization type records", e)
            }
        }
        immunizationStream.close()

        // Mood records are held in ItemInfo.EMPTY. They are parsed only while that list is empty,
        // and the list is then replaced by the loaded records.
        val moods = ItemInfo.EMPTY
        val moodStream = resources.openRawResource(R.raw.moods)
        if (ItemInfo.EMPTY.isEmpty()) {
            try {
                val items = (PropertyListParser.parse(moodStream) as NSArray).getArray()
                val records = ArrayList<ItemInfo>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(ItemInfo(ValueReader(dict)))
                }

                ItemInfo.EMPTY = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load mood records", e)
            }
        }
        moodStream.close()

        val notices = NoticeRegistry.items
        val noticeStream = resources.openRawResource(R.raw.notices)
        // Unlike the catalogs above, notices are appended straight into NoticeRegistry.items, and
        // a failure is rethrown, so onCreate stops and the rest of startup does not run. Sections
        // added before a failing element remain, and because the check is size <= 0, a partly
        // filled list is not reloaded.
        if (NoticeRegistry.items.size <= 0) {
            try {
                // The whole stream is read into memory and parsed from a byte array instead of
                // from the resource stream directly.
                val plistData = noticeStream.readBytes()
                val items = (PropertyListParser.parse(ByteArrayInputStream(plistData)) as NSArray).getArray()
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    NoticeRegistry.items.add(Section(ValueReader(dict)))
                }
            } catch (e: Exception) {
                throw RuntimeException("Failed to parse plistData", e)
            }
        }
        noticeStream.close()

        val hints = DiaryState.instances
        val buffer18 = resources.openRawResource(R.raw.diary_hints)
        // Diary hints are also appended one at a time and rethrow on failure. The root must be a
        // dictionary whose "suggestions" key holds an array of dictionaries.
        if (DiaryState.instances.isEmpty()) {
            try {
                val plistDataBytes = buffer18.readBytes()
                val root = PropertyListParser.parse(ByteArrayInputStream(plistDataBytes)) as NSDictionary
                var suggestionsValue = root.objectForKey("suggestions")
                // An NSNull value counts the same as a missing key, and either one makes the
                // cast below fail, ending in the RuntimeException.
                if (suggestionsValue == null || suggestionsValue is NSNull) {
                    suggestionsValue = null
                }
                val suggestions = (suggestionsValue as NSArray).getArray()
                val iterator = suggestions.iterator()

                while (iterator.hasNext()) {
                    val suggestionDict = iterator.next() as NSDictionary
                    // Each suggestion becomes a fresh DiaryState. For example, a dictionary with
                    // id 7 and no entry yields id 7 and entry "N/A".
                    val state = DiaryState()
                    // An id that is present but is not an NSNumber fails the cast and aborts the
                    // whole load.
                    val idValue = suggestionDict.objectForKey("id")
                    // A missing id, or an NSNull one, becomes -1.
                    val id = if (idValue != null && idValue !is NSNull) (idValue as NSNumber).intValue() else null
                    state.id = id ?: -1

                    val entryValue = suggestionDict.objectForKey("entry")
                    // A missing entry, or an NSNull one, becomes "N/A".
                    val entry = if (entryValue != null && entryValue !is NSNull) entryValue.toString() else null
                    state.entry = entry ?: "N/A"
                    DiaryState.instances.add(state)
                }
            } catch (e: Exception) {
                throw RuntimeException("Failed to parse plistData", e)
            }
        }
        buffer18.close()

        val symptoms = NamedItem.symptoms
        val symptomStream = resources.openRawResource(R.raw.symptoms)
        if (NamedItem.symptoms.isEmpty()) {
            try {
                val items = (PropertyListParser.parse(symptomStream) as NSArray).getArray()
                val records = ArrayList<NamedItem>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(NamedItem(ValueReader(dict)))
                }

                NamedItem.symptoms = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load symptoms records", e)
            }
        }
        symptomStream.close()

        val temperatureRoutes = IdNameEntry.temperatureRoutes
        val temperatureStream = resources.openRawResource(R.raw.temperature_routes)
        // Temperature routes use the same guarded, log-on-failure pattern as the other array
        // catalogs.
        if (IdNameEntry.temperatureRoutes.isEmpty()) {
            try {
                val items = (PropertyListParser.parse(temperatureStream) as NSArray).getArray()
                val records = ArrayList<IdNameEntry>(items.size)
                val iterator = items.iterator()

                while (iterator.hasNext()) {
                    val dict = iterator.next() as NSDictionary
                    records.add(IdNameEntry(ValueReader(dict)))
                }

                IdNameEntry.temperatureRoutes = records
            } catch (e: Exception) {
                Log.e("Model", "Failed to load temperature route records", e)
            }
        }
        temperatureStream.close()

        val tipsMap = TipsSection.pendingTips
        val tipsStream = resources.openRawResource(R.raw.tips)
        // Tips and translations have no emptiness guard and are handed to SharedHelpers.loadPlist
        // on every create. The two calls differ only in the flag passed.
        SharedHelpers.loadPlist(tipsStream, true)
        tipsStream.close()
        val translationsStream = resources.openRawResource(R.raw.translations)
        SharedHelpers.loadPlist(translationsStream, false)
        translationsStream.close()

        val curves = GrowthCalculator.curveSource
        // The list is sized to the number of chart types, and one matrix is built per
        // GrowthChartType entry, in enum order.
        val curveList = ArrayList<InterpolatedGrowthMatrix>(GrowthChartType.entries.size)
        for (type in GrowthChartType.entries) {
            // Raw CSV table holding the reference values of this chart type
            val rawId = when (type.ordinal) {
                // The three when blocks in this loop key on ordinal and cover only 0 to 9. A new
                // enum entry needs a branch in each of them, or onCreate throws
                // NoWhenBranchMatchedException.
                0 -> 2131755016
                1 -> 2131755011
                2 -> 2131755018
                3 -> 2131755013
                4 -> 2131755017
                5 -> 2131755012
                6 -> 2131755015
                7 -> 2131755010
                8 -> 2131755014
                9 -> 2131755009
                else -> throw NoWhenBranchMatchedException()
            }
            val chartStream = resources.openRawResource(rawId)
            val reader = BufferedReader(InputStreamReader(chartStream, StandardCharsets.UTF_8))
            // use closes the reader, and with it chartStream. lines() is collected eagerly, before
            // the close happens.
            val lines: List<String> = reader.use { it.lines().collect(Collectors.toList()) }
            val rows = ArrayList<DoubleArray>(lines.size)
            for (line in lines) {
                // Every comma-separated field must parse as a Double. A blank line or a text
                // header throws NumberFormatException, and nothing here catches it. For example,
                // the line "0,3.5,4.2" becomes doubleArrayOf(0.0, 3.5, 4.2), and rows need not
                // share a length.
                val parts = line.split(",")
                val values = ArrayList<Double>(parts.size)
                for (part in parts) {
                    values.add(part.toDouble())
                }
                rows.add(values.toDoubleArray())
            }
            val data = rows.toTypedArray()

            val name = when (type.ordinal) {
                0 -> "male_height_infant"
                1 -> "female_height_infant"
                2 -> "male_weight_infant"
                3 -> "female_weight_infant"
                4 -> "male_weight"
                5 -> "female_weight"
                6 -> "male_height"
                7 -> "female_height"
                8 -> "male_head_infant"
                9 -> "female_head_infant"
                else -> throw NoWhenBranchMatchedException()
            }

            val ranges = when (type.ordinal) {
                // Ordinals 0 to 3 get one pair, while 4 to 7 and 8 to 9 get two. The pairs are
                // passed to InterpolatedGrowthMatrix unchanged.
                0, 1, 2, 3 -> listOf(Pair(0, 0))
                4, 5, 6, 7 -> listOf(Pair(24, 0), Pair(240, 217))
                8, 9 -> listOf(Pair(0, 0), Pair(24, 0))
                else -> throw NoWhenBranchMatchedException()
            }

            curveList.add(InterpolatedGrowthMatrix(name, data, ranges))
        }
        // This is replaced on every create, unlike the guarded catalogs above.
        GrowthCalculator.curveSource = curveList

        // runBlocking holds the main thread until StartupCoroutine returns, so the purchase
        // processor and the content below start only after it.
        runBlocking { StartupCoroutine(this@MainActivity) }
        PurchaseProcessor(this)
        // The content is composed last, once every shared list above has been loaded or left as it
        // was.
        setContent { ScreenContent(this@MainActivity) }
    }

    override fun onResume() {
        super.onResume()
        // The instance is created once and then kept in the static field across resumes.
        if (PreferenceStore.sBackupInstance == null) {
            PreferenceStore.sBackupInstance = PreferenceStore(28)
        }

        // This runs on every resume, not only on a cold start, so returning to the activity also
        // counts. A stored 4 becomes 5 in both the preference and the tracker.
        val launchCount = PreferenceStore.getIntPreference(
            this.getApplication(), "pref_launch_count")
        PreferenceStore.putIntPreference(launchCount + 1, this.getApplication(), "pref_launch_count")
        app.util.rateUsTracker().count = launchCount + 1

        // The date is written only while unset, so the first recorded resume keeps its timestamp.
        if (PreferenceStore.getDateTimePreference(this.getApplication(), "pref_first_launch_date") == null) {
            PreferenceStore.putDateTimePreference(getApplication(), "pref_first_launch_date", LocalDateTime.now())
        }

        // A stored 0 counts as unset. The version code is read from the package manager and
        // narrowed with toInt before it is stored.
        if (PreferenceStore.getIntPreference(getApplication(), "pref_first_launch_app_version") == 0) {
            val version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).longVersionCode.toInt()
            PreferenceStore.putIntPreference(version, this, "pref_first_launch_app_version")
        }

        // This blocks until CoroutineLauncher returns, before the default state below is touched.
        runBlocking { CoroutineLauncher(this@MainActivity) }
        // Forces the shared default state to be created
        DefaultState.instance.value
    }
}
