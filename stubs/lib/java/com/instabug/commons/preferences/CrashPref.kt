// Stand-in for the Instabug crash-reporting SDK (not served by the registries here): only the members this app calls.
package com.instabug.commons.preferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private val crashPrefValues = HashMap<String, Any?>()

/**
 * A property kept under the key's name, starting at the key's default. The SDK keeps these in its
 * crash preferences file; this stand-in keeps them in memory for the life of the process.
 */
fun <T> crashPref(key: Pair<String, T>): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(crashPrefValues) {
        if (crashPrefValues.containsKey(key.first)) crashPrefValues[key.first] as T else key.second
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(crashPrefValues) { crashPrefValues[key.first] = value }
    }
}
