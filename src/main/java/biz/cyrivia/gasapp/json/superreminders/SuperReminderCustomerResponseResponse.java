/*
 * Wraps a response whose data field is one super reminder customer response object, returned
 * unchanged by getData.
 */
package biz.cyrivia.gasapp.json.superreminders;

import biz.cyrivia.gasapp.data.reminders.SuperReminderCustomerResponse;
import biz.cyrivia.gasapp.json.BaseResponse;

public class SuperReminderCustomerResponseResponse extends BaseResponse {

	private SuperReminderCustomerResponse data;

	public SuperReminderCustomerResponse getData() {
		return data;
	}
}
