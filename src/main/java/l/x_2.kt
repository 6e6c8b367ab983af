package l

import com.syrono.model.IdCountry

/** The business configuration as the API sends it */
data class x_2(val a: Entry?, val b: Flags?, val c: Entry?, val d: List<IdCountry>?, val e: o_2, val g: List<FieldGroup>?)

data class o_2(val a: Double, val c: Int, val enabled: Boolean)

class Flags(val o: Boolean?, val p: Boolean?)

class FieldGroup(val a: Entry, val b: List<Entry>, val c: List<Entry>)

/** A business, its settings, a field or an option */
class Entry(
    val a: String?, val b: String?, val c: String?, val d: String?, val e: String?, val f: String?,
    val g: String?, val h: String?, val i: String?, val j: String?, val k: String?, val l: String?,
    val l_3: String?, val m: String?, val p: String?, val q: String?
)
