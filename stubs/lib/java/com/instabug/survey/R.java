// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey;

/**
 * The SDK's resources do not exist here, so every id is 0. No view has id 0 (an unset id is
 * View.NO_ID, -1), so findViewById finds nothing for these, and setBackgroundResource(0) clears.
 */
public final class R {
    public static final class id {
        public static final int instabug_edit_text_answer = 0;
        public static final int instabug_survey_mcq_grid_container = 0;
        public static final int survey_mcq_fade = 0;
    }

    public static final class drawable {
        public static final int ibg_survey_mcq_fade_dark = 0;
        public static final int ibg_survey_mcq_fade_light = 0;
    }
}
