/*
 * Enumerates keys as pairs of strings: each constant carries a readable label and a short code,
 * set in that order by the constructor and exposed through the code and label fields and getCode.
 * Codes fall into prefix groups: m-numbered codes for META constants, bare numbers for common
 * fields, and letter prefixes such as c, a, cl, f, p and td for narrower groups. Declaration order
 * does not follow code order, so a constant's ordinal() or position in values() says nothing about
 * its code.
 */
package app.sync;

import java.util.HashMap;

public enum SyncKey {
    /**
     * Each META constant has an m code, but the numbers do not follow declaration order:
     * META_TOTAL_RECORDS, with m69, sits between m3 and m4.
     */
    META("meta", "m0"),
    META_LEAVE_DIARY("leaveDiary", "m1"),
    META_JOIN_DIARY_PIN("joinDiaryPin", "m2"),
    META_DELETE_ALL_ENTRIES("deleteAllEntries", "m3"),
    META_TOTAL_RECORDS("totalRecords", "m69"),
    META_UPDATE_ADS("updateAds", "m4"),
    META_DIARY("diary", "m5"),
    META_DEVICES("devices", "m6"),
    META_ENTRIES("entries", "m7"),
    META_ADS("ads", "m9"),
    META_ERROR("error", "m10"),
    META_EMAIL_BOOK_URL("emailBookURL", "m11"),
    META_REGENERATE_BOOK("regenerateBook", "m12"),
    META_CHILDREN("children", "m13"),
    META_FEEDING_RECORDS("feedingRecords", "m14"),
    META_PUMPING_RECORDS("pumpingRecords", "m15"),
    META_CHANGING_RECORDS("changingRecords", "m16"),
    META_APPOINTMENTS("appointments", "m17"),
    META_APPOINTMENT_QUESTIONS("appointmentQuestions", "m18"),
    META_GROWTH_RECORDS("growthRecords", "m19"),
    META_IMMUNIZATION_RECORDS("immunizationRecords", "m20"),
    META_MEDICATION_RECORDS("medicationRecords", "m21"),
    META_SLEEP_RECORDS("sleepRecords", "m32"),
    META_JOIN_ICLOUD("joinICloud", "m34"),
    META_UPGRADE_MESSAGE("upgradeMessage", "m35"),
    META_LAST_SYNCED("lastSynced", "m36"),
    META_LAST_ERROR("lastError", "m37"),
    META_ACTIVITY_RECORDS("activityRecords", "m38"),
    META_FERTILITY_RECORDS("fertilityRecords", "m40"),
    META_FERTILITY_CYCLE_RECORDS("fertilityCycleRecords", "m65"),
    META_HANDSHAKE("handshake", "m43"),
    META_DEVELOPMENT_RECORDS("developmentRecords", "m44"),
    META_SYMPTOM_RECORDS("symptomRecords", "m52"),
    META_TEMPERATURE_RECORDS("temperatureRecords", "m53"),
    META_DIAGNOSIS_RECORDS("diagnosisRecords", "m56"),
    META_TODO_RECORDS("todoRecords", "m59"),
    META_BLOOD_PRESSURE_RECORDS("todoRecords", "m61"),
    META_MOOD_RECORDS("moodRecords", "m67"),
    META_SUPPORTS_BATCH_SYNC("supportsBatchSync", "m70"),
    META_LOGOUT("logout", "m71"),
    META_EXIT_APP("exitApp", "m72"),
    META_BATCH_SIZE("batchSize", "m73"),
    META_BATCH_NUMBER("batchNumber", "m74"),
    /**
     * The processed group mixes code ranges: this first one is m8, the next run is m22 to m29, and
     * later ones are scattered up to m68, with m66 listed after m68.
     */
    META_PROCESSED_ENTRIES("processedEntries", "m8"),
    META_PROCESSED_FEEDING_RECORDS("processedFeedingRecords", "m22"),
    META_PROCESSED_PUMPING_RECORDS("processedPumpingRecords", "m23"),
    META_PROCESSED_CHANGING_RECORDS("processedChangingRecords", "m24"),
    META_PROCESSED_APPOINTMENTS("processedAppointments", "m25"),
    META_PROCESSED_APPOINTMENT_QUESTIONS("processedAppointmentQuestions", "m26"),
    META_PROCESSED_GROWTH_RECORDS("processedGrowthRecords", "m27"),
    META_PROCESSED_IMMUNIZATION_RECORDS("processedImmunizationRecords", "m28"),
    META_PROCESSED_MEDICATION_RECORDS("processedMedicationRecords", "m29"),
    META_PROCESSED_SLEEP_RECORDS("processedSleepRecords", "m33"),
    META_PROCESSED_ACTIVITY_RECORDS("processedActivityRecords", "m39"),
    META_PROCESSED_FERTILITY_RECORDS("processedFertilityRecords", "m41"),
    META_PROCESSED_DEVELOPMENT_RECORDS("processedDevelopmentRecords", "m45"),
    /**
     * Local and remote in-progress keys come in pairs per record kind and take consecutive codes
     * m46 through m51.
     */
    META_LOCAL_FEEDING_RECORDS_IN_PROGRESS("localFeedingRecordsInProgress", "m46"),
    META_REMOTE_FEEDING_RECORDS_IN_PROGRESS("remoteFeedingRecordsInProgress", "m47"),
    META_LOCAL_SLEEP_RECORDS_IN_PROGRESS("localSleepRecordsInProgress", "m48"),
    META_REMOTE_SLEEP_RECORDS_IN_PROGRESS("remoteSleepRecordsInProgress", "m49"),
    META_LOCAL_PUMPING_RECORDS_IN_PROGRESS("localPumpingRecordsInProgress", "m50"),
    META_REMOTE_PUMPING_RECORDS_IN_PROGRESS("remotePumpingRecordsInProgress", "m51"),
    META_PROCESSED_SYMPTOM_RECORDS("processedSymptomRecords", "m54"),
    META_PROCESSED_TEMPERATURE_RECORDS("processedTemperatureRecords", "m55"),
    META_PROCESSED_DIAGNOSIS_RECORDS("processedDiagnosisRecords", "m57"),
    META_PROCESSED_TODO_RECORDS("processedTodoRecords", "m60"),
    META_PROCESSED_BLOOD_PRESSURE_RECORDS("processedBloodPressureRecords", "m62"),
    META_PROCESSED_MOOD_RECORDS("processedMoodRecords", "m68"),
    META_PROCESSED_FERTILITY_CYCLE_RECORDS("processedFertilityCycleRecords", "m66"),
    META_SERVER_RECORD("serverRecord", "m63"),
    META_CHANGE_TAG_SILENT_KEY("changeTagSilent", "m64"),
    META_APP("app", "m30"),
    META_DIARIES("diaries", "m31"),
    /**
     * Codes from here on are bare digit strings compared as text, so "2" and "20" are different
     * keys even though one starts with the other.
     */
    CHANGE_TAG("changeTag", "0"),
    REMOTE_ID("remoteId", "1"),
    LAST_UPDATED("lastUpdated", "2"),
    HAS_PHOTO("hasPhoto", "3"),
    PHOTO("photo", "4"),
    IMAGE_FORMAT("imageFormat", "5"),
    CREATED("created", "6"),
    LANDSCAPE("landscape", "7"),
    PHOTO_LAST_UPDATED("photoLastUpdated", "8"),
    TIME_ZONE("timeZone", "9"),
    /**
     * The c group is not in code order: NAME has c3 but is declared after PRIMARY with c4.
     */
    TYPE("type", "c1"),
    NOTES("notes", "c2"),
    PRIMARY("primary", "c4"),
    NAME("name", "c3"),
    UID("uid", "20"),
    GUID("guid", "20"),
    MGUID("mguid", "28"),
    MODEL("model", "21"),
    MODEL_DETAIL("modelDetail", "29"),
    SYSTEM_VERSION("systemVersion", "22"),
    APP_VERSION("appVersion", "23"),
    SCREEN_SCALE("screenScale", "24"),
    /**
     * Shares the label name with NAME; only the code, 25 versus c3, separates them. Labels repeat
     * elsewhere too, as with dueDate, gender, birthType, title, completed and the two duration
     * constants, so a label alone cannot always identify a constant.
     */
    DEVICE_NAME("name", "25"),
    NICKNAME("nickname", "26"),
    SCREEN_SIZE("screenSize", "27"),
    APPLE_TOKEN("appleToken", "30"),
    /**
     * This code and the next one are lowercase words rather than short tokens.
     */
    USER_UID("userUID", "user_uid"),
    GIGYA_UID("gigyaUID", "gigyaUid"),
    BACKUP_CURRENT("backupCurrent", "31"),
    /**
     * The a prefix runs a1 to a6 in declaration order.
     */
    APP_PIN("pin", "a1"),
    DID_BUY_UPGRADE("didBuyUpgrade", "a2"),
    DID_BUY_PDF("didBuyPDF", "a3"),
    APP_SUBSCRIPTION_EXPIRATION_DATE("subscriptionExpirationDate", "a4"),
    APP_SUBSCRIPTION_GRACE_PERIOD_EXPIRATION_DATE("subscriptionGracePeriodExpirationDate", "a5"),
    APP_PURCHASE_TOKEN("purchaseToken", "a6"),
    /**
     * The cl codes listed are cl1, cl2, cl5 and cl6.
     */
    CHILD_BIRTHDAY("birthday", "cl1"),
    CHILD_DUE_DATE("dueDate", "cl2"),
    CHILD_BIRTH_TYPE("birthType", "cl5"),
    CHILD_BIRTH_DELIVERY_METHOD("birthType", "cl6"),
    EMAIL("email", "40"),
    PASSWORD("password", "41"),
    IS_METRIC("isMetric", "42"),
    LOCALE("locale", "43"),
    BOOK_LAST_GENERATED("bookLastGenerated", "44"),
    BOOK_PAGE_COUNT("bookPageCount", "45"),
    BOOK_TITLE("bookTitle", "46"),
    BOOK_SUBTITLE("bookSubtitle", "47"),
    BOOK_TITLE_PARAM("bookTitleParam", "48"),
    BOOK_AUTHOR("bookAuthor", "49"),
    BOOK_TITLE_SOURCE_ID("bookTitleSourceId", "50"),
    DID_BUY_BACKUP("didBuyBackup", "51"),
    DID_BUY_PDF_PACK("didBuyPDFPack", "52"),
    BACKUP_PURCHASE_DATE("backupPurchaseDate", "53"),
    PDF_PURCHASE_DATE("pdfPurchaseDate", "54"),
    CHILD_GUID("childGuid", "r2"),
    PERSON_FIRST_NAME("firstName", "ps1"),
    PERSON_GENDER("gender", "ps3"),
    /**
     * Bare number codes are grouped by topic: 60 to 64 here, then 70 and 71, then 81 to 90.
     */
    BIRTH_DATE("birthDate", "60"),
    BIRTH_HEIGHT("birthHeight", "61"),
    BIRTH_WEIGHT("birthWeight", "62"),
    DUE_DATE("dueDate", "63"),
    GENDER("gender", "64"),
    PET_NAME("petName", "70"),
    SPECIES("species", "71"),
    DATE("date", "81"),
    ADD_TO_BOOK("addToBook", "82"),
    DEVICE_UID("device", "83"),
    CONTENT("content", "84"),
    SOURCE_ID("sourceId", "85"),
    FACEBOOK_ID("facebookId", "86"),
    DELETED("deleted", "87"),
    SUGGESTION("suggestion", "88"),
    RETROACTIVE("retroactive", "89"),
    RESEND("resend", "90"),
    DIARY_GUID("diaryGuid", "e1"),
    TITLE("title", "e2"),
    QUESTION("question", "q1"),
    COMPLETED("completed", "q2"),
    MILESTONE_ID("milestoneId", "d1"),
    /**
     * Feeding codes carry the f prefix, and declaration order differs from number order:
     * BOTTLE_PAUSED is f17 yet is declared second.
     */
    BOTTLE_START_DATE("bottleStartDate", "f2"),
    BOTTLE_PAUSED("bottlePaused", "f17"),
    FEEDING_IN_PROGRESS("feedingInProgress", "f11"),
    LEFT_PAUSED("leftPaused", "f9"),
    LEFT_START_DATE("leftStartDate", "f5"),
    LEFT_USED("leftUsed", "f7"),
    RIGHT_PAUSED("rightPaused", "f10"),
    RIGHT_START_DATE("rightStartDate", "f6"),
    RIGHT_USED("rightUsed", "f8"),
    FOOD_NAME("foodName", "f12"),
    FOOD_QUANTITY("foodQuantity", "f13"),
    FOOD_REACTION("foodReaction", "f14"),
    BOTTLE_BREAST_MILK_USED("breastMilkUsed", "f15"),
    BOTTLE_FORMULA_USED("formulaUsed", "f16"),
    FEEDING_END_DATE("feedingEndDate", "f18"),
    /**
     * Pumping codes are p0 and p2 to p7, with AMOUNT's p0 declared after p2 through p6.
     */
    IN_PROGRESS("inProgress", "p4"),
    USED_LEFT("usedLeft", "p2"),
    USED_RIGHT("usedRight", "p3"),
    PUMPING_PAUSED("pumpingPaused", "p5"),
    PUMPING_LAST_RESTART_DATE("pumpingLastRestartDate", "p6"),
    AMOUNT("amount", "p0"),
    METRIC_AMOUNT("metricAmount", "p7"),
    /**
     * This constant and MOOD_DURATION both use the label duration and are told apart only by ar1
     * and mo1.
     */
    ACTIVITY_DURATION("duration", "ar1"),
    MOOD_DURATION("duration", "mo1"),
    METRIC_WEIGHT("metricWeight", "v3"),
    METRIC_HEIGHT("metricHeight", "v4"),
    METRIC_HEAD("metricHead", "v5"),
    END_DATE("endDate", "s1"),
    SYMPTOM_ID("symptomId", "sy1"),
    TEMPERATURE("temperature", "t1"),
    ROUTE("route", "t2"),
    DIAGNOSIS_ID("diagnosisId", "dg1"),
    DOSAGE_UNIT_ID("dosageUnitId", "me1"),
    DOSAGE_AMOUNT("dosageAmount", "me2"),
    /**
     * Shares the label title with TITLE, and the next constant shares completed with COMPLETED;
     * the codes td1 and td2 keep them distinct.
     */
    TODO_TITLE("title", "td1"),
    TODO_COMPLETED("completed", "td2");

    public static HashMap codeLookup = null;
    /**
     * Final, so a constant's code cannot change after the enum is loaded.
     */
    public final String code;
    /**
     * No getter is declared for it; it is exposed as a public final field.
     */
    public final String label;

    /**
     * Arguments arrive label first and code second, matching each constant's declaration; for
     * example, TEMPERATURE gets the label temperature and the code t1.
     */
    SyncKey(String label, String code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Returns the short code, for example sy1 for SYMPTOM_ID.
     */
    public final String getCode() {
        return this.code;
    }

}
