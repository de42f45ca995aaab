/*
 * Read-only position index and full path string; with no constructor or setters, they stay 0 and
 * null unless set reflectively.
 */
package biz.cyrivia.gasapp.data.premium;

public class PremiumImage {
    private int position;
    private String publicFullPath;

    public String getPublicFullPath() {
        return publicFullPath;
    }

    public int getPosition() {
        return position;
    }
}
