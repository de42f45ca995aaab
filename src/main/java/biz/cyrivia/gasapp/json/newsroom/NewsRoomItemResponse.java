/*
 * Models a list of news room items with a nextPage number alongside them. Each item parses its
 * publishDate string lazily through DateHelper and keeps the result for later calls.
 */
package biz.cyrivia.gasapp.json.newsroom;

import biz.cyrivia.gasapp.helper.DateHelper;
import biz.cyrivia.gasapp.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsRoomItemResponse extends BaseResponse {

    private int nextPage;
    private ArrayList<NewsRoomItem> data;

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<NewsRoomItem> getData() {
        return data;
    }

    public static class NewsRoomItem implements Serializable {

        private int id;
        private String title;
        private String description;
        private String publishDate;
        /**
         * Sentinel -1 means not yet parsed; getPublishDate fills it on the first call, and a
         * negative parse result is parsed again on the next call.
         */
        private long datePublished = -1;

        @SerializedName("linkUrl")
        private String url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public long getPublishDate() {
            if (datePublished < 0) {
                datePublished = DateHelper.parseServerDate(publishDate);
            }

            return datePublished;
        }
    }
}
