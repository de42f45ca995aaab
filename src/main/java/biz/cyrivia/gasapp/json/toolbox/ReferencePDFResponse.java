/*
 * Holds the list of reference PDFs a response carries, each an int id and a title, read through
 * getters only; nothing here sets the fields.
 */
package biz.cyrivia.gasapp.json.toolbox;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

/**
 * The reference PDFs: each one's id, which getReferencePDFPath turns into its address, and title.
 */
public class ReferencePDFResponse extends BaseResponse {

    /**
     * Null until filled from outside; getData hands out this list itself, not a copy.
     */
    private ArrayList<ReferencePDF> data;

    public ArrayList<ReferencePDF> getData() {
        return data;
    }

    public static class ReferencePDF {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
