/*
 * Keeps one process-wide configuration in a companion field and persists it as Gson JSON under a
 * single key in the default SharedPreferences. getConfig returns null until setConfig or load
 * supplies a value.
 */
package biz.cyrivia.gasapp.data.config

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.gson.Gson

data class AppConfig(val _time: Long? = null,
                     val bb_appliance_cid: Int? = null,
                     val bb_support_cid: Int? = null,
                     val bb_open_day_status: Int? = null){

    companion object {
        private const val PREF_CONFIG = "appConfig"

        private var instance: AppConfig? = null

        fun getConfig(): AppConfig? {
            return instance
        }

        fun setConfig(config: AppConfig) {
            instance = config
        }


        fun save(context: Context){
            val gson = Gson()
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val edit = prefs.edit()
            // With no instance, the saved key is removed instead of written, so later loads find
            // nothing.
            if(instance != null)
                edit.putString(PREF_CONFIG, gson.toJson(instance))
            else
                edit.remove(PREF_CONFIG)

            // apply writes in the background, so save returns before the data reaches disk.
            edit.apply()
        }

        fun load(context: Context){
            val gson = Gson()
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val json = prefs.getString(PREF_CONFIG, null)

            // A missing key leaves the current instance untouched rather than clearing it.
            if(json != null)
                instance = gson.fromJson(json, AppConfig::class.java)
        }

    }

}
