/*
 * Wraps a response whose data is a list of video categories, returned directly by getData.
 */
package biz.cyrivia.gasapp.json.videos;

import biz.cyrivia.gasapp.data.videos.VideoCategory;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class VideoResponse extends BaseResponse {

	private ArrayList<VideoCategory> data;

	public ArrayList<VideoCategory> getData() {
		return data;
	}
}
