package studio.tortetec.hdvideoplayer.moreapps;

/**
 * One entry of Apis.apps_list; nothing reads its members.
 */
public class MoreHolder {
}
