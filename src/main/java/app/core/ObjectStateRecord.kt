package app.core

/**
 * assign copies the reference from another record, and create shares it.
 */
class ObjectStateRecord(var v: Any?): M.G_2() {
	override fun assign(record: M.G_2) {
		this.v = (record as ObjectStateRecord).v
	}
	
	override fun create(): M.G_2 = ObjectStateRecord(this.v)
	
	
}
