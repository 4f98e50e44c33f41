package app.database

/** The name the record editors' view model (BabyRecordViewModel) gives the child and device DAO. */
typealias BabyProfileDao = BabyDao
