/*
 * Carries a list of County entries, each an integer id with a county name that getTitle returns.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class CountiesResponse extends BaseResponse {
    private ArrayList<County> data;

    public ArrayList<County> getData() {
        return data;
    }

    public static class County {
        private int id;
        private String county;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return county;
        }
    }
}
