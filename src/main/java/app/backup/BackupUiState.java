/*
 * Immutable value that holds a total and a synced count for each of sixteen record categories,
 * pairing each totalXCount with its syncedXCount. syncedCount and totalCount each add up the
 * sixteen values of one kind, so a caller can show overall progress. equals, hashCode and toString
 * cover all thirty-two fields, so two states with the same numbers compare equal and print alike.
 * The no-argument constructor gives a state where every count is zero. Every field is final and
 * set once in the constructor, so an instance does not change after it is built.
 */
package app.backup;

public final class BackupUiState {
    /**
     * Each category has its total field followed by its synced field, and the constructor, equals,
     * hashCode and toString all use this same order. A new category must therefore be added at the
     * same place in all of them.
     */
    public final int totalEntryCount;
    public final int syncedEntryCount;
    public final int totalActivityCount;
    public final int syncedActivityCount;
    public final int totalAppointmentQuestionCount;
    public final int syncedAppointmentQuestionCount;
    public final int totalAppointmentCount;
    public final int syncedAppointmentCount;
    public final int totalDevelopmentalCount;
    public final int syncedDevelopmentalCount;
    public final int totalDiagnosisCount;
    public final int syncedDiagnosisCount;
    public final int totalDiaperCount;
    public final int syncedDiaperCount;
    public final int totalFeedingCount;
    public final int syncedFeedingCount;
    public final int totalGrowthCount;
    public final int syncedGrowthCount;
    public final int totalImmunizationCount;
    public final int syncedImmunizationCount;
    public final int totalMedicationCount;
    public final int syncedMedicationCount;
    public final int totalMoodCount;
    public final int syncedMoodCount;
    public final int totalPumpingCount;
    public final int syncedPumpingCount;
    public final int totalSleepCount;
    public final int syncedSleepCount;
    public final int totalSymptomCount;
    public final int syncedSymptomCount;
    public final int totalTemperatureCount;
    public final int syncedTemperatureCount;

    /**
     * Takes the thirty-two counts in field order, total before synced for each category, and
     * stores them unchanged. Nothing checks the values, so a synced count may be larger than its
     * total or negative. Every parameter is a plain int, so a swapped pair of arguments still
     * compiles and silently mixes up two counts.
     */
    public BackupUiState(int totalEntryCount, int syncedEntryCount, int totalActivityCount, int syncedActivityCount,
            int totalAppointmentQuestionCount, int syncedAppointmentQuestionCount, int totalAppointmentCount, int syncedAppointmentCount,
            int totalDevelopmentalCount, int syncedDevelopmentalCount, int totalDiagnosisCount, int syncedDiagnosisCount,
            int totalDiaperCount, int syncedDiaperCount, int totalFeedingCount, int syncedFeedingCount,
            int totalGrowthCount, int syncedGrowthCount, int totalImmunizationCount, int syncedImmunizationCount,
            int totalMedicationCount, int syncedMedicationCount, int totalMoodCount, int syncedMoodCount,
            int totalPumpingCount, int syncedPumpingCount, int totalSleepCount, int syncedSleepCount,
            int totalSymptomCount, int syncedSymptomCount, int totalTemperatureCount, int syncedTemperatureCount) {
        this.totalEntryCount = totalEntryCount;
        this.syncedEntryCount = syncedEntryCount;
        this.totalActivityCount = totalActivityCount;
        this.syncedActivityCount = syncedActivityCount;
        this.totalAppointmentQuestionCount = totalAppointmentQuestionCount;
        this.syncedAppointmentQuestionCount = syncedAppointmentQuestionCount;
        this.totalAppointmentCount = totalAppointmentCount;
        this.syncedAppointmentCount = syncedAppointmentCount;
        this.totalDevelopmentalCount = totalDevelopmentalCount;
        this.syncedDevelopmentalCount = syncedDevelopmentalCount;
        this.totalDiagnosisCount = totalDiagnosisCount;
        this.syncedDiagnosisCount = syncedDiagnosisCount;
        this.totalDiaperCount = totalDiaperCount;
        this.syncedDiaperCount = syncedDiaperCount;
        this.totalFeedingCount = totalFeedingCount;
        this.syncedFeedingCount = syncedFeedingCount;
        this.totalGrowthCount = totalGrowthCount;
        this.syncedGrowthCount = syncedGrowthCount;
        this.totalImmunizationCount = totalImmunizationCount;
        this.syncedImmunizationCount = syncedImmunizationCount;
        this.totalMedicationCount = totalMedicationCount;
        this.syncedMedicationCount = syncedMedicationCount;
        this.totalMoodCount = totalMoodCount;
        this.syncedMoodCount = syncedMoodCount;
        this.totalPumpingCount = totalPumpingCount;
        this.syncedPumpingCount = syncedPumpingCount;
        this.totalSleepCount = totalSleepCount;
        this.syncedSleepCount = syncedSleepCount;
        this.totalSymptomCount = totalSymptomCount;
        this.syncedSymptomCount = syncedSymptomCount;
        this.totalTemperatureCount = totalTemperatureCount;
        this.syncedTemperatureCount = syncedTemperatureCount;
    }

    // Sum of all synced counts.
    public final int syncedCount() {
        // Adds the sixteen synced fields in int arithmetic, so a sum above Integer.MAX_VALUE wraps
        // to a negative number. For example, synced entries 3, synced sleep 2 and every other
        // synced field 0 return 5.
        return this.syncedEntryCount + this.syncedActivityCount + this.syncedAppointmentQuestionCount + this.syncedAppointmentCount + this.syncedDevelopmentalCount + this.syncedDiagnosisCount + this.syncedDiaperCount + this.syncedFeedingCount + this.syncedGrowthCount + this.syncedImmunizationCount + this.syncedMedicationCount + this.syncedMoodCount + this.syncedPumpingCount + this.syncedSleepCount + this.syncedSymptomCount + this.syncedTemperatureCount;
    }

    // Sum of all total counts.
    public final int totalCount() {
        // Same shape as syncedCount, but over the total fields. The all-zero state returns 0, and
        // the sum wraps on int overflow just as syncedCount does.
        return this.totalEntryCount + this.totalActivityCount + this.totalAppointmentQuestionCount + this.totalAppointmentCount + this.totalDevelopmentalCount + this.totalDiagnosisCount + this.totalDiaperCount + this.totalFeedingCount + this.totalGrowthCount + this.totalImmunizationCount + this.totalMedicationCount + this.totalMoodCount + this.totalPumpingCount + this.totalSleepCount + this.totalSymptomCount + this.totalTemperatureCount;
    }

    /**
     * Field-by-field equality over all thirty-two counts. Any object that is not a BackupUiState,
     * null included, is unequal because instanceof is false for null.
     */
    @Override
    public final boolean equals(Object other) {
        // Returning early on the same reference skips the thirty-two comparisons.
        if (this == other) {
            return true;
        }
        // The class is final, so this instanceof test matches exactly BackupUiState, which keeps
        // equality symmetric.
        if (!(other instanceof BackupUiState)) {
            return false;
        }
        BackupUiState backupUIState = (BackupUiState) other;
        // The && chain stops at the first count that differs, so two states that differ only in
        // syncedTemperatureCount are still compared through every earlier field.
        return this.totalEntryCount == backupUIState.totalEntryCount && this.syncedEntryCount == backupUIState.syncedEntryCount && this.totalActivityCount == backupUIState.totalActivityCount && this.syncedActivityCount == backupUIState.syncedActivityCount && this.totalAppointmentQuestionCount == backupUIState.totalAppointmentQuestionCount && this.syncedAppointmentQuestionCount == backupUIState.syncedAppointmentQuestionCount && this.totalAppointmentCount == backupUIState.totalAppointmentCount && this.syncedAppointmentCount == backupUIState.syncedAppointmentCount && this.totalDevelopmentalCount == backupUIState.totalDevelopmentalCount && this.syncedDevelopmentalCount == backupUIState.syncedDevelopmentalCount && this.totalDiagnosisCount == backupUIState.totalDiagnosisCount && this.syncedDiagnosisCount == backupUIState.syncedDiagnosisCount && this.totalDiaperCount == backupUIState.totalDiaperCount && this.syncedDiaperCount == backupUIState.syncedDiaperCount && this.totalFeedingCount == backupUIState.totalFeedingCount && this.syncedFeedingCount == backupUIState.syncedFeedingCount && this.totalGrowthCount == backupUIState.totalGrowthCount && this.syncedGrowthCount == backupUIState.syncedGrowthCount && this.totalImmunizationCount == backupUIState.totalImmunizationCount && this.syncedImmunizationCount == backupUIState.syncedImmunizationCount && this.totalMedicationCount == backupUIState.totalMedicationCount && this.syncedMedicationCount == backupUIState.syncedMedicationCount && this.totalMoodCount == backupUIState.totalMoodCount && this.syncedMoodCount == backupUIState.syncedMoodCount && this.totalPumpingCount == backupUIState.totalPumpingCount && this.syncedPumpingCount == backupUIState.syncedPumpingCount && this.totalSleepCount == backupUIState.totalSleepCount && this.syncedSleepCount == backupUIState.syncedSleepCount && this.totalSymptomCount == backupUIState.totalSymptomCount && this.syncedSymptomCount == backupUIState.syncedSymptomCount && this.totalTemperatureCount == backupUIState.totalTemperatureCount && this.syncedTemperatureCount == backupUIState.syncedTemperatureCount;
    }

    /**
     * Folds the counts together with the usual multiply-by-31 scheme in field order, so equal
     * states always produce equal hashes. Integer.hashCode of an int is the int itself.
     */
    @Override
    public final int hashCode() {
        // The innermost term is totalEntryCount, and each later field is added after the running
        // value is multiplied by 31. syncedTemperatureCount is added last, with no multiplier. For
        // example, a state whose only nonzero count is syncedTemperatureCount = 1 hashes to 1, one
        // with only totalTemperatureCount = 1 hashes to 31, and the all-zero state hashes to 0.
        // The products may overflow, and int overflow wraps without error.
        return Integer.hashCode(this.syncedTemperatureCount) + ((((((((((((((((((((((((((((((Integer.hashCode(this.totalEntryCount) * 31 + Integer.hashCode(this.syncedEntryCount)) * 31 + Integer.hashCode(this.totalActivityCount)) * 31 + Integer.hashCode(this.syncedActivityCount)) * 31 + Integer.hashCode(this.totalAppointmentQuestionCount)) * 31 + Integer.hashCode(this.syncedAppointmentQuestionCount)) * 31 + Integer.hashCode(this.totalAppointmentCount)) * 31 + Integer.hashCode(this.syncedAppointmentCount)) * 31 + Integer.hashCode(this.totalDevelopmentalCount)) * 31 + Integer.hashCode(this.syncedDevelopmentalCount)) * 31 + Integer.hashCode(this.totalDiagnosisCount)) * 31 + Integer.hashCode(this.syncedDiagnosisCount)) * 31 + Integer.hashCode(this.totalDiaperCount)) * 31 + Integer.hashCode(this.syncedDiaperCount)) * 31 + Integer.hashCode(this.totalFeedingCount)) * 31 + Integer.hashCode(this.syncedFeedingCount)) * 31 + Integer.hashCode(this.totalGrowthCount)) * 31 + Integer.hashCode(this.syncedGrowthCount)) * 31 + Integer.hashCode(this.totalImmunizationCount)) * 31 + Integer.hashCode(this.syncedImmunizationCount)) * 31 + Integer.hashCode(this.totalMedicationCount)) * 31 + Integer.hashCode(this.syncedMedicationCount)) * 31 + Integer.hashCode(this.totalMoodCount)) * 31 + Integer.hashCode(this.syncedMoodCount)) * 31 + Integer.hashCode(this.totalPumpingCount)) * 31 + Integer.hashCode(this.syncedPumpingCount)) * 31 + Integer.hashCode(this.totalSleepCount)) * 31 + Integer.hashCode(this.syncedSleepCount)) * 31 + Integer.hashCode(this.totalSymptomCount)) * 31 + Integer.hashCode(this.syncedSymptomCount)) * 31 + Integer.hashCode(this.totalTemperatureCount)) * 31;
    }

    /**
     * Prints every count as name=value in declaration order, ending with the last count and the
     * closing parenthesis.
     */
    @Override
    public final String toString() {
        // The printed prefix is spelled BackupUIState, with UI in capitals, which differs from the
        // class name. Searches of logged output need that spelling.
        StringBuilder sb = new StringBuilder("BackupUIState(totalEntryCount=");
        sb.append(this.totalEntryCount);
        sb.append(", syncedEntryCount=");
        sb.append(this.syncedEntryCount);
        sb.append(", totalActivityCount=");
        sb.append(this.totalActivityCount);
        sb.append(", syncedActivityCount=");
        sb.append(this.syncedActivityCount);
        sb.append(", totalAppointmentQuestionCount=");
        sb.append(this.totalAppointmentQuestionCount);
        sb.append(", syncedAppointmentQuestionCount=");
        sb.append(this.syncedAppointmentQuestionCount);
        sb.append(", totalAppointmentCount=");
        sb.append(this.totalAppointmentCount);
        sb.append(", syncedAppointmentCount=");
        sb.append(this.syncedAppointmentCount);
        sb.append(", totalDevelopmentalCount=");
        sb.append(this.totalDevelopmentalCount);
        sb.append(", syncedDevelopmentalCount=");
        sb.append(this.syncedDevelopmentalCount);
        sb.append(", totalDiagnosisCount=");
        sb.append(this.totalDiagnosisCount);
        sb.append(", syncedDiagnosisCount=");
        sb.append(this.syncedDiagnosisCount);
        sb.append(", totalDiaperCount=");
        sb.append(this.totalDiaperCount);
        sb.append(", syncedDiaperCount=");
        sb.append(this.syncedDiaperCount);
        sb.append(", totalFeedingCount=");
        sb.append(this.totalFeedingCount);
        sb.append(", syncedFeedingCount=");
        sb.append(this.syncedFeedingCount);
        sb.append(", totalGrowthCount=");
        sb.append(this.totalGrowthCount);
        sb.append(", syncedGrowthCount=");
        sb.append(this.syncedGrowthCount);
        sb.append(", totalImmunizationCount=");
        sb.append(this.totalImmunizationCount);
        sb.append(", syncedImmunizationCount=");
        sb.append(this.syncedImmunizationCount);
        sb.append(", totalMedicationCount=");
        sb.append(this.totalMedicationCount);
        sb.append(", syncedMedicationCount=");
        sb.append(this.syncedMedicationCount);
        sb.append(", totalMoodCount=");
        sb.append(this.totalMoodCount);
        sb.append(", syncedMoodCount=");
        sb.append(this.syncedMoodCount);
        sb.append(", totalPumpingCount=");
        sb.append(this.totalPumpingCount);
        sb.append(", syncedPumpingCount=");
        sb.append(this.syncedPumpingCount);
        sb.append(", totalSleepCount=");
        sb.append(this.totalSleepCount);
        sb.append(", syncedSleepCount=");
        sb.append(this.syncedSleepCount);
        sb.append(", totalSymptomCount=");
        sb.append(this.totalSymptomCount);
        sb.append(", syncedSymptomCount=");
        sb.append(this.syncedSymptomCount);
        sb.append(", totalTemperatureCount=");
        sb.append(this.totalTemperatureCount);
        sb.append(", syncedTemperatureCount=");
        // The last append returns the builder, so the closing parenthesis and the conversion to
        // String are chained onto the final count.
        return sb.append(this.syncedTemperatureCount).append(")").toString();
    }

    /**
     * Delegates to the full constructor with thirty-two zeros. syncedCount and totalCount then
     * both return 0, and any two instances built this way are equal.
     */
    public BackupUiState() {
        this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
}
