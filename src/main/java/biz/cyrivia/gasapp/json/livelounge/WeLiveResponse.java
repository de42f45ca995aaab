/*
 * Holds the weLive flag and a count of seconds until the next check, read only through getters.
 */
package biz.cyrivia.gasapp.json.livelounge;

public class WeLiveResponse {

    private boolean weLive;
    private long secondsToNextCheck;

    public boolean isWeLive() {
        return weLive;
    }

    public long getSecondsToNextCheck() {
        return secondsToNextCheck;
    }
}
