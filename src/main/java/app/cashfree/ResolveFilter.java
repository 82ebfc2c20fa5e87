/*
 * Declares a hook that narrows a list of resolved activities to a filtered list.
 */
package app.cashfree;

import android.content.pm.ResolveInfo;

import java.util.List;

public interface ResolveFilter {
    List<ResolveInfo> filter(List<ResolveInfo> infoList);
}
