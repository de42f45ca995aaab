/*
 * Wraps a response whose data is an array of learning categories; getData returns that same array.
 */
package biz.cyrivia.gasapp.json.sterling;

import biz.cyrivia.gasapp.data.sterling.LearningCategory;
import biz.cyrivia.gasapp.json.BaseResponse;

public class LearningCategoriesResponse extends BaseResponse {

	private LearningCategory[] data;

	public LearningCategory[] getData() {
		return data;
	}
}
