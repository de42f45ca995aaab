/*
 * Reads a response whose data is an array of entries, each pairing a branch code with an integer
 * stock count for that branch.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.json.BaseResponse;

public class BranchStockResponse extends BaseResponse {
	private BranchStockData[] data;

	public BranchStockData[] getData() {
		return data;
	}

	public class BranchStockData {
		private String branchCode;
		private int stock;

		public String getBranchCode() {
			return branchCode;
		}

		public int getStock() {
			return stock;
		}
	}
}
