/*
 * Holds a child's profile and converts it to and from a plist map, adding the short keys noted on
 * each field to the SyncedItem base entries. Equality and hashing both go by guid alone.
 * currentAge and ageOn derive an Age from birthday, or from dueDate for a corrected age, and pick
 * one of the common_age_* keys from the resulting years, months, weeks and days. isBornBy decides
 * the not-born case.
 */
package app.database

import app.age.Age
import app.plist.ValueReader
import app.photo.SyncedItem
import app.util.AppUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.HashMap

data class Child(
    @JvmField var isCurrent: Boolean = false,
    @JvmField var firstName: String = "", // ps1
    @JvmField var gender: Int = 0, // ps3
    @JvmField var birthday: LocalDateTime? = null, // cl1
    @JvmField var birthDeliveryMethod: String? = null, // cl6
    @JvmField var birthType: String? = null, // cl5
    @JvmField var dueDate: LocalDateTime? = null// cl2

) : SyncedItem() {

    /**
     * Null fields get no key at all, so a reader sees them as absent rather than empty.
     */
    override fun toPlist(): HashMap<String, Any> {
        val plist: HashMap<String, Any> = super.toPlist()
        plist["ps1"] = firstName
        plist["ps3"] = gender

        birthday?.let { plist["cl1"] = AppUtils.toDate(it) }
        dueDate?.let { plist["cl2"] = AppUtils.toDate(it) }
        birthType?.let { plist["cl5"] = it }
        birthDeliveryMethod?.let { plist["cl6"] = it }
        return plist
    }

    override fun updateFromPlist(reader: ValueReader, forInitUpdate: Boolean): Boolean {
        // forInitUpdate is not forwarded: the base class always receives false, and the child's
        // own fields are read only when the base class reports an update.
        val updated = super.updateFromPlist(reader, false)
        if (updated) {
            // Birthday, name and gender keep their old values when their key is missing; the last
            // three lines always overwrite, so those fields become null when absent.
            reader.readDate("cl1")?.let { birthday = it }
            reader.readString("ps1")?.let { firstName = it }
            reader.readNumber("ps3")?.let { gender = it.toInt() }
            dueDate = reader.readDate("cl2")
            birthType = reader.readString("cl5")
            birthDeliveryMethod = reader.readString("cl6")
        }
        return updated
    }

    /**
     * Only guid is compared, matching hashCode, so the data-class fields play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Child

        if (guid != other.guid) return false
        return true
    }

    fun currentAge(): Age {
        val today = LocalDate.now()
        return ageOn(today, false)
    }

    /**
     * A null birthday returns a not-born Age carrying today's date in the medium localized style,
     * before any period is computed.
     */
    fun ageOn(date: LocalDate, forCorrectedAge: Boolean): Age {
        if (birthday == null) {
            val nowStr =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now())
            return Age("common_age_not_born", 0, 0, 0, 0, nowStr, false, "", Gender.MALE)
        }
        var result = ""
        var birth = birthday!!.toLocalDate()

        val dueDate: LocalDate? = dueDate?.toLocalDate()
        // Counting starts from dueDate only when fewer than two whole years lie between date and
        // today, which also holds when date is in the future.
        if (forCorrectedAge && dueDate != null) {
            if (Period.between(date, LocalDate.now()).years < 2) {
                birth = dueDate
            }
        }
        val days: Int
        val weeks: Int
        val months: Int
        val years: Int
        val period = Period.between(birth, date)
        years = period.years
        // Example: birth 2023-01-10 and date 2024-03-25 give years 1, months 2 (counted from
        // 2024-01-10), reference 2024-03-10, weeks 2 and days 15, hence
        // common_age_one_year_x_months_old.
        months = if (years > 0) {
            Period.between(birth.plusYears(years.toLong()), date).months
        } else {
            period.months
        }
        val reference = birth.plusYears(years.toLong()).plusMonths(months.toLong())
        weeks = ChronoUnit.WEEKS.between(reference, date).toInt()
        // days is the day part of the whole period, not what is left after weeks: birth 2024-03-01
        // and date 2024-03-20 give weeks 2 and days 19, so the x_weeks branch wins.
        days = period.days

        // The not-born check comes first, so a birth after date never reaches the age buckets.
        // Under one month, weeks are checked before days; from two months on, weeks are ignored.
        when {
            !isBornBy(date) -> {
                result = "common_age_not_born"
            }

            years == 0 && months == 0 && weeks == 0 && days == 0 -> {
                result = "common_age_zero_days_old"
            }
            // 1 day old
            years == 0 && months == 0 && weeks == 0 && days == 1 -> {
                result = "common_age_one_day_old"
            }

            // x days old
            years == 0 && months == 0 && weeks == 0 && days > 1 -> {
                result = "common_age_x_days_old"
            }
            // 1 week old
            years == 0 && months == 0 && weeks == 1 -> {
                result = "common_age_one_week_old"
            }

            // x weeks old
            years == 0 && months == 0 && weeks > 1 -> {
                result = "common_age_x_weeks_old"
            }
            // 1 month old
            years == 0 && months == 1 && weeks == 0 -> {
                result = "common_age_one_month_old"
            }
            // 1 mon, 1 wk old
            years == 0 && months == 1 && weeks == 1 -> {
                result = "common_age_one_month_one_week_old"
            }
            // 1 mon, x wks old
            years == 0 && months == 1 && weeks > 1 -> {
                result = "common_age_one_month_x_weeks_old"
            }
            // x months old
            years == 0 && months > 1 -> {
                result = "common_age_x_months_old"
            }
            // 1 yr old
            years == 1 && months == 0 -> {
                result = "common_age_one_year_old"
            }
            // 1 yr, 1 mon old
            years == 1 && months == 1 -> {
                result = "common_age_one_year_one_month_old"
            }

            // 1 yr, x mon old
            years == 1 && months > 1 -> {
                result = "common_age_one_year_x_months_old"
            }
            // x yr old
            years > 1 && months == 0 -> {
                result = "common_age_x_years_old"
            }
            // x yr, 1 mon old
            years > 1 && months == 1 -> {
                result = "common_age_x_years_one_month_old"
            }
            else -> {
                result = "common_age_x_years_x_months_old"
            }
        }
        return Age(
            result,
            years,
            months,
            weeks,
            days,
            isBorn = isBornBy(date),
            name = firstName,
            gender = Gender.fromValue(gender)
        )
    }

    /**
     * A missing birthday becomes LocalDate.MAX, so the result is false for every date; the birth
     * day itself counts as born.
     */
    fun isBornBy(date: LocalDate): Boolean {
        val birth = birthday?.toLocalDate() ?: LocalDate.MAX
        return date >= birth
    }

    override fun hashCode(): Int {
        return guid.hashCode()
    }
}
