/*
 * Wraps a response whose data is an array of branches.
 */
package biz.cyrivia.gasapp.json.wolseley;

import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.json.BaseResponse;

public class BranchesResponse extends BaseResponse {

	private Branch[] data;

	public Branch[] getData() {
		return data;
	}
}
