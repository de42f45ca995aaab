/*
 * Wraps a response whose data is an array of learning questions; getData returns that same array.
 */
package biz.cyrivia.gasapp.json.sterling;

import biz.cyrivia.gasapp.data.sterling.LearningQuestion;
import biz.cyrivia.gasapp.json.BaseResponse;

public class LearningQuestionsResponse extends BaseResponse {

	private LearningQuestion[] data;

	public LearningQuestion[] getData() {
		return data;
	}
}
