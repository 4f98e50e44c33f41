/*
 * Four kinds of health entry: diagnosis, medication, symptom, temperature.
 */
package agenda;

public enum RecordType {
    DIAGNOSIS,
    MEDICATION,
    SYMPTOM,
    TEMPERATURE;
}
