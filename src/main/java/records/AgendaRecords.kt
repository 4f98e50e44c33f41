package records

import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.MedicationRecord
import app.baby.records.SymptomRecord

/** The records the agenda (package agenda) reports on: an appointment is an event, an open question for the doctor a task. */
class Event(val record: AppointmentRecord)

class Task(val record: AppointmentQuestionRecord)

class Symptom(val entry: SymptomRecord)

class Medication(val record: MedicationRecord)
