/*
 * Wraps a response whose data is a map of string keys to string values.
 */
package biz.cyrivia.gasapp.json.sponsors;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.HashMap;

public class WaterSponsorResponse extends BaseResponse {

	private HashMap<String, String> data;

	public HashMap<String, String> getData() {
		return data;
	}
}
