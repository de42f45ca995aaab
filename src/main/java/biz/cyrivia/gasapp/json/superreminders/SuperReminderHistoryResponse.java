/*
 * Wraps a response whose data is an array of super reminder history entries, returned directly by
 * getData.
 */
package biz.cyrivia.gasapp.json.superreminders;

import biz.cyrivia.gasapp.data.reminders.SuperReminderHistory;
import biz.cyrivia.gasapp.json.BaseResponse;

public class SuperReminderHistoryResponse extends BaseResponse {

	private SuperReminderHistory[] data;

	public SuperReminderHistory[] getData() {
		return data;
	}
}
