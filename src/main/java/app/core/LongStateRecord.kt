package app.core

/**
 * assign copies v from another LongStateRecord, and create duplicates it.
 */
class LongStateRecord(var v: Long): M.G_2() {
	override fun assign(record: M.G_2) {
		this.v = (record as LongStateRecord).v
	}
	
	override fun create(): M.G_2 = LongStateRecord(this.v)
	
	
}
