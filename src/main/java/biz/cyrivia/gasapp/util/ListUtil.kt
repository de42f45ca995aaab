/*
 * Supplies shared row kinds for RecyclerView lists. Each ListItem subclass reports one TYPE
 * constant from getItemType, an adapter maps that number to the matching create factory, and each
 * holder binds its view through view binding. findFirstOccurrence locates a row kind within an
 * item list.
 */
package biz.cyrivia.gasapp.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.data.calendar.CalendarEvent
import biz.cyrivia.gasapp.data.forms.Customer
import biz.cyrivia.gasapp.databinding.ListitemCalendarEventBinding
import biz.cyrivia.gasapp.databinding.ListitemDividerBinding
import biz.cyrivia.gasapp.databinding.ListitemEmptyItemBinding
import biz.cyrivia.gasapp.databinding.ListitemLoadingBinding
import biz.cyrivia.gasapp.databinding.ListitemSpacerBinding

class ListUtil {

    companion object {

        /**
         * These view type numbers are distinct from each other; any other view type an adapter
         * mixes in must avoid 9995 to 9999, since RecyclerView picks the holder by this number
         * alone.
         */
        const val TYPE_LOADING = 9999

        const val TYPE_SPACER = 9998

        const val TYPE_CALENDAR_EVENT = 9997

        const val TYPE_DIVIDER = 9996

        const val TYPE_EMPTY = 9995

        fun createLoadingViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): LoadingViewHolder {
            // attachToRoot is false so the parent supplies layout params while RecyclerView
            // attaches the view itself; the other factories follow the same pattern.
            val view = inflater.inflate(R.layout.listitem_loading, parent, false)

            return LoadingViewHolder(view)
        }

        fun createSpacerViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): SpacerViewHolder {
            val view = inflater.inflate(R.layout.listitem_spacer, parent, false)

            return SpacerViewHolder(view)
        }

        fun createCalendarEventViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): CalendarEventViewHolder {
            val view = inflater.inflate(R.layout.listitem_calendar_event, parent, false)

            return CalendarEventViewHolder(view)
        }

        fun createDividerViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): DividerViewHolder {
            val view = inflater.inflate(R.layout.listitem_divider, parent, false)

            return DividerViewHolder(view)
        }

        fun createEmptyViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): EmptyViewHolder {
            val view = inflater.inflate(R.layout.listitem_empty_item, parent, false)

            return EmptyViewHolder(view)
        }

        /**
         * Scans in order and returns the first index whose item type matches, or -1 if none does,
         * including on an empty list. The return inside forEachIndexed leaves the whole function,
         * because the lambda is inlined. Example: spacer, loading, loading with TYPE_LOADING gives
         * 1.
         */
        fun findFirstOccurrence(items: List<ListItem>, type: Int): Int {
            items.forEachIndexed { index, item ->
                if (item.getItemType() == type) {
                    return index
                }
            }

            return -1
        }
    }

    /**
     * A holder with no binding, for rows that need no view lookups.
     */
    class DummyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Binding happens at construction, so the view must come from the matching layout.
         */
        val binding = ListitemLoadingBinding.bind(itemView)
    }

    class LoadingItem : ListItem() {

        override fun getItemType(): Int {
            return TYPE_LOADING
        }
    }

    class SpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ListitemSpacerBinding.bind(itemView)
    }

    class SpacerItem : ListItem() {

        override fun getItemType(): Int {
            return TYPE_SPACER
        }
    }

    class CalendarEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ListitemCalendarEventBinding.bind(itemView)
    }

    /**
     * Holds a calendar event and its customer, both nullable and replaceable, plus a showEngineer
     * flag for the row.
     */
    class CalendarEventItem(
        var event: CalendarEvent?,
        var customer: Customer?,
        var showEngineer: Boolean
    ) : ListItem() {

        override fun getItemType(): Int {
            return TYPE_CALENDAR_EVENT
        }
    }

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ListitemDividerBinding.bind(itemView)
    }

    class DividerItem : ListItem() {

        override fun getItemType(): Int {
            return TYPE_DIVIDER
        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ListitemEmptyItemBinding.bind(itemView)
    }

    /**
     * Carries the text for an empty-state row.
     */
    class EmptyItem(var text: String) : ListItem() {

        override fun getItemType(): Int {
            return TYPE_EMPTY
        }
    }
}
