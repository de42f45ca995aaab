/*
 * Wraps a response whose data is one plain string.
 */
package biz.cyrivia.gasapp.json.superreminders;

import biz.cyrivia.gasapp.json.BaseResponse;

public class SuperRemindersEmailResponse extends BaseResponse {
	private String data;

	public String getData() {
		return data;
	}
}
