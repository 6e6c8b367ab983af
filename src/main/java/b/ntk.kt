package b

import java.util.concurrent.CopyOnWriteArrayList

/** Event log, sent with the next submission */
class ntk {
    val a = CopyOnWriteArrayList<Map<String, Any>>()

    fun a(name: String, properties: Map<String, String>) {
        a.add(mapOf("name" to name, "properties" to properties))
    }
}
