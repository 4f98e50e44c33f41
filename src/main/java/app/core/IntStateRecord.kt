package app.core

/**
 * assign copies v from another IntStateRecord, and create duplicates it.
 */
class IntStateRecord(var v: Int): M.G_2() {
	override fun assign(record: M.G_2) {
		this.v = (record as IntStateRecord).v
	}
	
	override fun create(): M.G_2 = IntStateRecord(this.v)
	
	
}
