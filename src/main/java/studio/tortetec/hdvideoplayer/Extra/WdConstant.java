/*
 * Holds the string keys under which settings, playback position, durations and PIN or
 * security-question data are stored in the SHARED_PREFS1 preferences file. It also holds a few
 * mutable static fields that any class can read and change.
 */
package studio.tortetec.hdvideoplayer.Extra;

import java.util.ArrayList;

import studio.tortetec.hdvideoplayer.Model.AlbumDetails;

public class WdConstant {

    /**
     * Name of the one SharedPreferences file that every preferencesHalper method opens in private
     * mode.
     */
    public static final String SHARED_PREFS1 = "SHARED_PREFS1";
    public static final String LAST_PLAYED_VIDEO="last_played_video";

    public static final String HOUR="hour";
    public static final String MINUTE="minute";
    public static final String SECOND="second";

    public static final String TOTAL_HOUR="total_hour";
    public static final String TOTAL_MINUTE="total_minute";
    public static final String TOTAL_SECOND="total_second";
    /**
     * The key's string value is what lands on disk; changing any value here makes entries saved
     * under the old string unreachable.
     */
    public static final String LAST_VIDEO_PATH1="LAST_VIDEO_PATH1";
    public static final String AUTO_ROTATED="AUTO_ROTATED";
    public static final String LAST_PLAYED_POS="LAST_PLAYED_POS";
    public static final String LENGTH="length";
    public static final String THUMBNAIL="thumbnail";
    public static final String FILE_EXTENSION="file_extention";
    public static final String RESOLUTION="resolution";
    public static final String LOCATION="location";
    public static final String SIZE="size";
    public static final String DURATION="duration";
    public static final String VIDEOS_COUNT="VIDEOS_COUNT";
    public static final String VIDEOS_HIDE="VIDEOS_HIDE";

    public static final String SHOW_RESUME="SHOW_RESUME";

    /**
     * A mutable static list rather than a constant: any class can replace or modify it, and its
     * contents last only as long as the process.
     */
    public static ArrayList<AlbumDetails> groups = new ArrayList<>();
    /**
     * The stored key is the literal value LAST_POSITON, not the field name, so readers and writers
     * must both go through this constant to meet.
     */
    public static final String LAST_POSITION="LAST_POSITON";
    public static final String LAST_GROUP_POSITION="LAST_GROUP_POSITON";
    public static final String LAST_BUCKET_ID="LAST_BUCKET_ID";

    public static final String PIN="PIN";
    public static final String SECURITY_QUESTION="SECURITY_QUESTION";
    public static final String SECURITY_ANSWER="SECURITY_ANSWER";
    public static final String LOGIN_TYPE="LOGIN_TYPE";
    /**
     * A plain static int, initialised to 0 each time the class loads.
     */
    public static int ForgotPass=0;
    public static final String PARAM_VALID_PASSWORD="PARAM_VALID_PASSWORD";
    public static final String PARAM_VALID_SOUND="PARAM_VALID_SOUND";
    public static final String PARAM_VALID_BACKGROUND="PARAM_VALID_BACKGROUND";
    public static final String SORTBY_INDEX="SORTBY_INDEX";
    public static final String FIELDS_INDEX="FIELDS_INDEX";

    /**
     * A process-wide flag that starts false each time the class loads and holds whatever a caller
     * last assigned.
     */
    public static boolean searchable1= false;

}
