/*
 * Describes one competition read from server JSON by Gson, with a question and its list of
 * answers. The three dates arrive as strings and become Date objects only when a getter first asks
 * for them. Each result is then cached in a transient field, which Gson skips under its default
 * settings, so those fields' @SerializedName labels do not shape the JSON.
 */
package biz.cyrivia.gasapp.data.competition;

import biz.cyrivia.gasapp.helper.DateHelper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class to wrap all the competition data in an object.
 */
public class Competition {
    private int id;
    private String title,
            description,
            prizeDescription,
            question;
    @SerializedName("image")
    private String imageUri;
    @SerializedName("dateStart")
    private String dateStartString;
    @SerializedName("_DATE_START")
    private transient Date dateStart;
    @SerializedName("dateEnd")
    private String dateEndString;
    @SerializedName("_DATE_END")
    private transient Date dateEnd;
    @SerializedName("drawDate")
    private String drawDateString;
    @SerializedName("_DATE_DRAW")
    private transient Date drawDate;
    private ArrayList<Answer> answers;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrizeDescription() {
        return prizeDescription;
    }

    /**
     * Parses dateStartString once and caches the result. If the string is null this returns null.
     * If parsing throws, the trace is printed, null is returned, and the next call tries again
     * because the cache is still empty.
     */
    public Date getDateStart() {
        if(dateStart == null && dateStartString != null) {
            try {
                dateStart = new Date(DateHelper.parseServerDate(dateStartString));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return dateStart;
    }

    /**
     * Uses the same lazy parse-and-cache steps as getDateStart, for the end date.
     */
    public Date getEndDate() {
        if(dateEnd == null && dateEndString != null) {
            try {
                dateEnd = new Date(DateHelper.parseServerDate(dateEndString));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return dateEnd;
    }

    /**
     * Uses the same parse-and-cache steps again, for the draw date.
     */
    public Date getDrawDate() {
        if(drawDate == null && drawDateString != null) {
            try {
                drawDate = new Date(DateHelper.parseServerDate(drawDateString));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return drawDate;
    }

    public String getQuestion() {
        return question;
    }

    public String getImageUri() {
        return imageUri;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    /**
     * One answer choice, filled from JSON with only an id and a title.
     */
    public static class Answer {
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
