/*
 * Static, publicly writable settings for the more-apps feature: service host, identifier and key
 * strings, and a shared list of MoreHolder entries that any class can read or replace.
 */
package studio.tortetec.hdvideoplayer.moreapps;

import java.util.ArrayList;

public class Apis {
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";
    public static String Host = "http://moreapps.example/diversity/service/app_link/";
    public static String GLOB_ID = "YOUR_APP_ID";
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
}
