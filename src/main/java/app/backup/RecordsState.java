/*
 * Immutable value of sixteen final int fields with value equality. equals and hashCode both use
 * every field in declaration order, so equal objects always hash alike. toString prints each field
 * by name. The fields are set only by the constructor and never change afterwards.
 */
package app.backup;

public final class RecordsState {
    /**
     * Plain int, so a field may hold zero or a negative value; nothing here limits the range.
     */
    public final int activity;
    public final int appointmentQuestion;
    public final int appointment;
    public final int developmental;
    public final int diagnosis;
    public final int diaper;
    public final int diaryEntry;
    public final int feeding;
    public final int growth;
    public final int immunization;
    public final int medication;
    public final int mood;
    public final int pumping;
    public final int sleep;
    public final int symptom;
    public final int temperature;

    /**
     * All sixteen parameters are ints in the same order as the fields, so swapped arguments
     * compile without error and callers must keep this exact order.
     */
    public RecordsState(int activity, int appointmentQuestion, int appointment, int developmental, int diagnosis, int diaper, int diaryEntry, int feeding, int growth, int immunization, int medication, int mood, int pumping, int sleep, int symptom, int temperature) {
        this.activity = activity;
        this.appointmentQuestion = appointmentQuestion;
        this.appointment = appointment;
        this.developmental = developmental;
        this.diagnosis = diagnosis;
        this.diaper = diaper;
        this.diaryEntry = diaryEntry;
        this.feeding = feeding;
        this.growth = growth;
        this.immunization = immunization;
        this.medication = medication;
        this.mood = mood;
        this.pumping = pumping;
        this.sleep = sleep;
        this.symptom = symptom;
        this.temperature = temperature;
    }

    /**
     * Compares field by field in declaration order and returns false at the first mismatch.
     */
    @Override
    public final boolean equals(Object other) {
        // Identity shortcut: the same instance is equal without comparing any field.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; the class is final, so no
        // subclass can make the comparison one-sided.
        if (!(other instanceof RecordsState)) {
            return false;
        }
        RecordsState recordsState = (RecordsState) other;
        if (this.activity != recordsState.activity) {
            return false;
        }
        if (this.appointmentQuestion != recordsState.appointmentQuestion) {
            return false;
        }
        if (this.appointment != recordsState.appointment) {
            return false;
        }
        if (this.developmental != recordsState.developmental) {
            return false;
        }
        if (this.diagnosis != recordsState.diagnosis) {
            return false;
        }
        if (this.diaper != recordsState.diaper) {
            return false;
        }
        if (this.diaryEntry != recordsState.diaryEntry) {
            return false;
        }
        if (this.feeding != recordsState.feeding) {
            return false;
        }
        if (this.growth != recordsState.growth) {
            return false;
        }
        if (this.immunization != recordsState.immunization) {
            return false;
        }
        if (this.medication != recordsState.medication) {
            return false;
        }
        if (this.mood != recordsState.mood) {
            return false;
        }
        if (this.pumping != recordsState.pumping) {
            return false;
        }
        if (this.sleep != recordsState.sleep) {
            return false;
        }
        if (this.symptom != recordsState.symptom) {
            return false;
        }
        // The last field decides the result once all earlier fields match.
        return this.temperature == recordsState.temperature;
    }

    /**
     * Polynomial hash in base 31 over the sixteen fields in order: (...((activity*31 +
     * appointmentQuestion)*31 + appointment)...)*31 + temperature. The temporaries are reused, but
     * each step folds in exactly one more field.
     */
    @Override
    public final int hashCode() {
        // Integer.hashCode returns its argument unchanged, so each term is the raw field value.
        int i1 = Integer.hashCode(this.activity);
        int i2 = this.appointmentQuestion;
        int i3;
        i3 = Integer.hashCode(i2);
        // Example: activity 2, appointmentQuestion 3 and all other fields 0 give 65, which is then
        // multiplied by 31 fourteen more times; products wrap silently on int overflow, which is
        // acceptable for a hash.
        int i4 = ((i1 * 31) + i3) * 31;
        int i5 = this.appointment;
        i3 = Integer.hashCode(i5);
        int i6 = ((i4 + i3) * 31) + Integer.hashCode(this.developmental);
        int i7 = ((i6 * 31) + Integer.hashCode(this.diagnosis)) * 31;
        int i8 = this.diaper;
        i3 = Integer.hashCode(i8);
        i7 = ((i7 + i3) * 31) + Integer.hashCode(this.diaryEntry);
        int i9 = ((i7 * 31) + Integer.hashCode(this.feeding)) * 31;
        i6 = this.growth;
        i6 = Integer.hashCode(i6);
        i7 = ((i9 + i6) * 31) + Integer.hashCode(this.immunization);
        i9 = ((i7 * 31) + Integer.hashCode(this.medication)) * 31;
        i1 = this.mood;
        i1 = Integer.hashCode(i1);
        i2 = ((i9 + i1) * 31) + Integer.hashCode(this.pumping);
        int i10 = ((i2 * 31) + Integer.hashCode(this.sleep)) * 31;
        i5 = this.symptom;
        i5 = Integer.hashCode(i5);
        // The final step adds temperature without a further multiply, so a state where only
        // temperature is 5 hashes to 5, and one where only symptom is 1 hashes to 31.
        i2 = ((i10 + i5) * 31) + Integer.hashCode(this.temperature);
        return i2;
    }

    /**
     * Prints every field name with its value in declaration order, for example
     * RecordsState(activity=1, appointmentQuestion=0, ..., temperature=0).
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Each append returns the same builder, so every reassignment to stringBuilder2 refers to
        // one buffer.
        builder = builder.append("RecordsState(activity=");
        int i1 = this.activity;
        StringBuilder stringBuilder2;
        stringBuilder2 = builder.append(i1);
        String str2 = ", appointmentQuestion=";
        stringBuilder2 = stringBuilder2.append(str2);
        i1 = this.appointmentQuestion;
        stringBuilder2 = stringBuilder2.append(i1);
        String str3 = ", appointment=";
        stringBuilder2 = stringBuilder2.append(str3);
        i1 = this.appointment;
        stringBuilder2 = stringBuilder2.append(i1);
        String str4 = ", developmental=";
        stringBuilder2 = stringBuilder2.append(str4);
        i1 = this.developmental;
        stringBuilder2 = stringBuilder2.append(i1);
        String str5 = ", diagnosis=";
        stringBuilder2 = stringBuilder2.append(str5);
        i1 = this.diagnosis;
        stringBuilder2 = stringBuilder2.append(i1);
        String str6 = ", diaper=";
        stringBuilder2 = stringBuilder2.append(str6);
        i1 = this.diaper;
        stringBuilder2 = stringBuilder2.append(i1);
        String str7 = ", diaryEntry=";
        stringBuilder2 = stringBuilder2.append(str7);
        i1 = this.diaryEntry;
        stringBuilder2 = stringBuilder2.append(i1);
        String str8 = ", feeding=";
        stringBuilder2 = stringBuilder2.append(str8);
        i1 = this.feeding;
        stringBuilder2 = stringBuilder2.append(i1);
        String str9 = ", growth=";
        stringBuilder2 = stringBuilder2.append(str9);
        i1 = this.growth;
        stringBuilder2 = stringBuilder2.append(i1);
        String str10 = ", immunization=";
        stringBuilder2 = stringBuilder2.append(str10);
        i1 = this.immunization;
        stringBuilder2 = stringBuilder2.append(i1);
        String str11 = ", medication=";
        stringBuilder2 = stringBuilder2.append(str11);
        i1 = this.medication;
        stringBuilder2 = stringBuilder2.append(i1);
        String str12 = ", mood=";
        stringBuilder2 = stringBuilder2.append(str12);
        i1 = this.mood;
        stringBuilder2 = stringBuilder2.append(i1);
        String str13 = ", pumping=";
        stringBuilder2 = stringBuilder2.append(str13);
        i1 = this.pumping;
        stringBuilder2 = stringBuilder2.append(i1);
        String str14 = ", sleep=";
        stringBuilder2 = stringBuilder2.append(str14);
        i1 = this.sleep;
        stringBuilder2 = stringBuilder2.append(i1);
        String str15 = ", symptom=";
        stringBuilder2 = stringBuilder2.append(str15);
        i1 = this.symptom;
        stringBuilder2 = stringBuilder2.append(i1);
        String str16 = ", temperature=";
        stringBuilder2 = stringBuilder2.append(str16);
        i1 = this.temperature;
        stringBuilder2 = stringBuilder2.append(i1);
        stringBuilder2 = stringBuilder2.append(")");
        return stringBuilder2.toString();
    }
}
