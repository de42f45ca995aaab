/*
 * Reads a response whose data is an array of per-order results; each holds a third-party order
 * number and a fault, and the fault nests a fault string and a detail that carries an integer
 * error code.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.json.BaseResponse;

public class SubmitOrderResponse extends BaseResponse {

	private SubmitOrderData[] data;

	public SubmitOrderData[] getData() {
		return data;
	}

	public class SubmitOrderData {
		private String thirdPartyOrderNumber;
		private SubmissionError fault;

		public String getThirdPartyOrderNumber() {
			return thirdPartyOrderNumber;
		}

		public SubmissionError getFault() {
			return fault;
		}
	}

	public class SubmissionError {
		private String faultString;
		private ErrorDetail detail;

		public String getFaultString() {
			return faultString;
		}

		public ErrorDetail getDetail() {
			return detail;
		}
	}

	public class ErrorDetail {
		private int errorCode;

		public int getErrorCode() {
			return errorCode;
		}
	}
}
