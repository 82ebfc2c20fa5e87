package app.push;

import app.cache.tables.PushedNewsDao;
import e.u.ui.CollectionUtils;

import push.filter.PushFilter;

import java.util.LinkedList;
import java.util.List;

public class PushTokenFilter implements PushFilter {

    public final PushedNewsDao dispatcher;
    /**
     * Static, so every instance shares one list, and each constructor appends the cached ids
     * again.
     */
    public static final List<String> seenTokens = new LinkedList<>();

    public PushTokenFilter() {
        this.dispatcher = new PushedNewsDao();
        dispatcher.trimCache(list -> seenTokens.addAll(list));
    }

    // Returns true for a token that was already seen; new tokens are remembered
    @Override
    public boolean isFiltered(String token) {
        if (dispatcher == null || seenTokens == null) {
            return false;
        }

        // While the list is empty, the cache is reloaded, and the token is kept and persisted.
        if (CollectionUtils.isEmpty(seenTokens)) {
            dispatcher.trimCache(list -> seenTokens.addAll(list));
            seenTokens.add(token);
            dispatcher.savePushedId(token);
            return false;
        }

        try {
            boolean hasToken = seenTokens.contains(token);
            if (!hasToken) {
                // A new token is kept in memory and persisted.
                seenTokens.add(token);
                dispatcher.savePushedId(token);
            }
            return hasToken;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
