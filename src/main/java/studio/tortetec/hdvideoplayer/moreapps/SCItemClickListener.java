/*
 * Single-method callback that receives one String, named ids, on an item click.
 */
package studio.tortetec.hdvideoplayer.moreapps;

public interface SCItemClickListener {
    void onSCItemClick(String ids);
}
