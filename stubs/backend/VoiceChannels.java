// Part of the backend stand-in: the voice service's channels (rooms), shared by the voice engine
// stand-ins (io.agora.rtc, com.zego): who is in each channel, who may speak, whose mic is muted.
// With no audio device behind the stand-ins, an open mic counts as speaking at SPEAKING_LEVEL.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceChannels {
    /** The sound level, from 0 to 100, of a member whose mic is open. */
    public static final int SPEAKING_LEVEL = 60;

    public static class Member {
        public final String uid;
        public boolean broadcaster;
        public boolean muted;

        Member(String uid) {
            this.uid = uid;
        }

        /** From 0 to 100. */
        public int level() {
            return broadcaster && !muted ? SPEAKING_LEVEL : 0;
        }
    }

    private final Map<String, Map<String, Member>> channels = new LinkedHashMap<>();

    public synchronized Member join(String channel, String uid) {
        return channels.computeIfAbsent(channel, c -> new LinkedHashMap<>()).computeIfAbsent(uid, Member::new);
    }

    public synchronized void leave(String channel, String uid) {
        Map<String, Member> members = channels.get(channel);
        if (members != null && members.remove(uid) != null && members.isEmpty()) {
            channels.remove(channel);
        }
    }

    public synchronized List<Member> members(String channel) {
        Map<String, Member> members = channels.get(channel);
        return members == null ? new ArrayList<>() : new ArrayList<>(members.values());
    }
}
