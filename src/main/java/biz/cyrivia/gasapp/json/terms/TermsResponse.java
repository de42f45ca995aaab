/*
 * Reads a response whose data holds an integer terms flag; hasAccepted is true only when it equals
 * 1, so 0 or 2 both give false.
 */
package biz.cyrivia.gasapp.json.terms;

import biz.cyrivia.gasapp.json.BaseResponse;

public class TermsResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int accepted;

		public boolean hasAccepted() {
			return accepted == 1;
		}
	}
}
