/*
 * Reads a response whose data object sorts super reminders into three arrays: today, upcoming and
 * a general reminders list, each with its own getter.
 */
package biz.cyrivia.gasapp.json.superreminders;

import biz.cyrivia.gasapp.data.reminders.SuperReminder;
import biz.cyrivia.gasapp.json.BaseResponse;

public class SuperRemindersResponse extends BaseResponse {
	private RemindersData data;

	public RemindersData getData() {
		return data;
	}

	/**
	 * The three arrays are set separately, and any one that was never set stays null.
	 */
	public class RemindersData {
		private SuperReminder[] today;
		private SuperReminder[] upcoming;

		private SuperReminder[] reminders;

		public SuperReminder[] getReminders() {
			return reminders;
		}

		public SuperReminder[] getToday() {
			return today;
		}

		public SuperReminder[] getUpcoming() {
			return upcoming;
		}
	}
}
