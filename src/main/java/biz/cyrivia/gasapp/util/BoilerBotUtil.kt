/*
 * Turns one server-sent-events style text block from the boiler bot into a typed event, and
 * prepares bot images and messages for display. parseEvent picks out the event and data lines,
 * tries Gson when the payload looks like a JSON object, and otherwise keeps the payload as plain
 * text. Callers compare the event name against the TYPE constants. resolveBoilerBotImage maps
 * app-internal image addresses to drawables, treatBoilerBotMessage strips citation markers, and
 * the nested classes are the shapes Gson fills from a JSON payload.
 */
package biz.cyrivia.gasapp.util

import android.net.Uri
import android.util.Log
import biz.cyrivia.gasapp.R
import com.google.gson.Gson

class BoilerBotUtil {

    companion object {

        const val TYPE_THINKING = "botthinking"

        const val TYPE_STATE = "botstate"

        const val TYPE_MESSAGE = "botmessage"

        const val TYPE_INPUT = "botinput"

        const val TYPE_NOTICE = "botnotice"

        const val TYPE_IMAGE = "botimage"

        const val TYPE_FAULT = "botfault"

        const val TYPE_ACTION = "botaction"

        const val TYPE_ERROR = "boterror"

        const val TYPE_END = "botend"

        /**
         * Returns null unless the block has both an event line and a data line; if either kind
         * repeats, the last one wins. Example: the lines event: botmessage and data: hello give
         * event botmessage with text hello.
         */
        fun parseEvent(data: String): BoilerBotEvent? {
            val eventString = data.split("\n")
            var eventType: String? = null
            var eventData: String? = null
            eventString.forEach {
                if (it.startsWith("event:")) {
                    eventType = it.replace("event: ", "")
                } else if (it.startsWith("data:")) {
                    eventData = it.replace("data: ", "")
                }
            }

            if (eventType == null || eventData == null) {
                return null
            }

            var boilerBotEventData: BoilerBotEventData
            // Only payloads starting with a brace go to Gson; if Gson throws, the raw payload is
            // kept as text, so a malformed object still reaches the caller.
            if (eventData!!.startsWith("{")) {
                // This is JSON - let Gson parse it
                try {
                    boilerBotEventData = Gson().fromJson(eventData, BoilerBotEventData::class.java)
                } catch (exception: Exception) {
                    boilerBotEventData = BoilerBotEventData()
                    boilerBotEventData.text = eventData
                }
            } else {
                boilerBotEventData = BoilerBotEventData()
                boilerBotEventData.text = eventData
            }

            // Only the event name is trimmed; the payload text keeps any surrounding whitespace.
            return BoilerBotEvent(
                event = eventType!!.trim(),
                data = boilerBotEventData
            )
        }

        /**
         * Returns a drawable only for the gasapp scheme with host boiler_bot and path /default or
         * /flame; any other scheme, host or path gives null.
         */
        fun resolveBoilerBotImage(url: String): Int? {
            if (url.startsWith("gasapp://")) {
                val uri = Uri.parse(url)

                if (uri.host == "boiler_bot") {
                    if (uri.path == "/default") {
                        return R.drawable.im_boiler_bot_no_flame
                    }

                    if (uri.path == "/flame") {
                        return R.drawable.im_boiler_bot_with_flame
                    }
                }
            }

            return null
        }

        fun treatBoilerBotMessage(string: String): String {
            // Strips source citation markers from the message
            val source = "\u3010\\d+\u2020source\u3011".toRegex()
            // replace with a Regex removes every match, not only the first.
            val treatedString = string.replace(source, "")

            Log.d("BOILER-BOT", "Treat string: $treatedString :: $string")

            return treatedString
        }
    }

    class BoilerBotEventDataOption {

        var id: String? = null
            private set

        var label: String? = null
            private set
    }

    class BoilerBotFaultPost {

        var id: Int? = null
            private set

        var familyName: String? = null
            private set

        var givenName: String? = null
            private set

        var questionBody: String? = null
            private set

        var body: String? = null
            private set

        var dateCreated: String? = null
            private set

        var postFamilyName: String? = null
            private set

        var postGivenName: String? = null
            private set
    }

    /**
     * type, options, url and posts can be set only from inside the class or by reflection, as Gson
     * does; id and text stay publicly settable so parseEvent can store raw text on its fallback
     * path.
     */
    class BoilerBotEventData {
        var type: String? = null
            private set

        var id: String? = null
        var text: String? = null

        var options: Array<BoilerBotEventDataOption>? = null
            private set

        var url: String? = null
            private set

        var posts: Array<BoilerBotFaultPost>? = null
            private set
    }

    data class BoilerBotEvent(
        val event: String,
        val data: BoilerBotEventData,
    )
}
