/*
 * Holds shared string constants: two download-page URL prefixes and a set of analytics event
 * names.
 */
package ej.easyjoy.cal.constant;

public class Constant {

    /**
     * Both prefixes end in an empty query parameter, so a package name is appended to build a full
     * link.
     */
    public static final String EASY_NOTE_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=";
    public static final String EASY_NOTE_DOWNLOAD_URL_GOOGLE = "https://play.google.com/store/apps/details?id=";

    /**
     * Interface fields are implicitly public static final, so these are plain event-name strings.
     */
    public interface FIREBASE {
        String OPEN_APP = "open app";
        String MODIFY_BIRTHDAY = "modify birthday";
        String MODIFY_LOCATION = "modify location";
        String MODIFY_NICKNAME = "modify nickname";
        String MODIFY_REMARK = "modify remark";
        String MODIFY_SEX = "modify sex";
        String OPEN_SETTING = "open setting";
        String SEND_OTHER = "send other files";
        String SEND_PIC = "send pictures";
        String HIGH_OPINION = "high opinion";
    }
}
