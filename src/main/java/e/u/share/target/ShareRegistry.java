/*
 * Keeps one process-wide, insertion-ordered map from target name to ShareTarget. The Builder
 * writes into that shared instance, and build appends the Others target if missing, so it follows
 * targets added earlier. getAvailableTargets returns a filtered copy in the same order, and
 * activity results are forwarded to every target.
 */
package e.u.share.target;

import android.content.Intent;

import e.u.share.target.app.OthersShareTarget;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareRegistry {
    public static final ShareRegistry instance = new ShareRegistry();
    public Map<String, ShareTarget> targets;

    public ShareRegistry() {
        this.targets = new LinkedHashMap<>();
    }

    public static ShareRegistry getInstance() {
        return instance;
    }

    public final ShareRegistry ensureOthers() {
        if (!targets.containsKey("Others")) {
            this.registerTarget("Others", new OthersShareTarget());
        }
        return instance;
    }

    public Map<String, ShareTarget> getAvailableTargets() {
        Map<String, ShareTarget> targets = new LinkedHashMap<>();

        for (String name : this.targets.keySet()) {
            ShareTarget target = this.targets.get(name);
            if (target != null && target.available()) {
                targets.put(name, target);
            }
        }

        return targets;
    }

    /**
     * Targets filter by their own request code, so forwarding to all of them is enough.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (String name : targets.keySet()) {
            ShareTarget target = targets.get(name);
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null targets are ignored; re-registering a name replaces the target but keeps its original
     * position.
     */
    public void registerTarget(String name, ShareTarget target) {
        if (target != null) {
            targets.put(name, target);
        }
    }

    public static class Builder {

        public ShareRegistry build() {
            return ShareRegistry.getInstance().ensureOthers();
        }

        public Builder addTarget(String name, ShareTarget target) {
            if (target != null) {
                ShareRegistry.getInstance().registerTarget(name, target);
            }
            return this;
        }
    }
}
