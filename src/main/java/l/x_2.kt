package l

import com.syrono.model.IdCountry

/** The business configuration as the API sends it */
data class x_2(val a: v_2?, val b: u_2?, val c: v_2?, val d: List<IdCountry>?, val e: o_2, val g: List<q_2>?)

data class o_2(val a: Double, val c: Int, val enabled: Boolean)

class u_2(val o: Boolean?, val p: Boolean?)

class q_2(val a: v_2, val b: List<v_2>, val c: List<v_2>)

/** A business, its settings, a field or an option */
class v_2(
    val a: String?, val b: String?, val c: String?, val d: String?, val e: String?, val f: String?,
    val g: String?, val h: String?, val i: String?, val j: String?, val k: String?, val l: String?,
    val l_3: String?, val m: String?, val p: String?, val q: String?
)
