/*
 * Builds the ShareData for a given target id.
 */
package e.u.share.target;

public interface ShareDataProvider {
    ShareData createShareData(String targetId);
}
