@file:JvmName("JsonPairs")

package app.push

import org.json.JSONObject

/** Puts each pair into [json] under its key, in order. */
fun putPairs(json: JSONObject, vararg pairs: Pair<String, Any?>) {
    for ((key, value) in pairs) {
        json.put(key, value)
    }
}
