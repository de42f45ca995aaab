/*
 * Holds a parsed response whose data field is a list of sponsors; each sponsor has an id, title,
 * description, url, image and a type id that is compared with the TYPE constants.
 */
package biz.cyrivia.gasapp.json.sponsors;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class SponsorResponse extends BaseResponse {

	private ArrayList<Sponsor> data;

	public ArrayList<Sponsor> getData() {
		return data;
	}

	public static class Sponsor {
		/**
		 * -1 lies outside the 1 to 3 range used by the other type constants.
		 */
		public static final int TYPE_EMPTY = -1;
		public static final int TYPE_LARGE = 1;
		public static final int TYPE_MEDIUM = 2;
		public static final int TYPE_SMALL = 3;

		private int id;
		private String title;
		private String description;
		private String url;
		private int sponsorTypeId;
		private String image;

		/**
		 * Sets only the type, so id stays 0 and every string field stays null.
		 */
		public Sponsor(int sponsorTypeId) {
			this.sponsorTypeId = sponsorTypeId;
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getUrl() {
			return url;
		}

		public int getSponsorTypeId() {
			return sponsorTypeId;
		}

		public String getImage() {
			return image;
		}

	}
}
