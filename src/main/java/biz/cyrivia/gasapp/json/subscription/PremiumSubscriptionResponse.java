/*
 * Reads a response whose nested data object holds a single boolean premium flag, read through
 * isPremium.
 */
package biz.cyrivia.gasapp.json.subscription;

import biz.cyrivia.gasapp.json.BaseResponse;

public class PremiumSubscriptionResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private boolean isPremium;

		public boolean isPremium() {
			return isPremium;
		}
	}
}
