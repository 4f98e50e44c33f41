package app.baby.records

import app.logging.LogPayload
import java.net.URL

/** The url, logger and tag triple that had been merged into RecordRepository2. */
class UrlLogTag {
  val cache: Any
  val lock: Any
  val store: Any

  constructor(url: URL, logger: LogPayload, tag: String) {
    cache = url
    lock = logger
    store = tag
  }
}
