// Part of the backend stand-in: what is played in a room beside talking. The room tasks (GET
// v4/chatroom/tasks/: the user's roomTasks of ImHandler as daily tasks; a task whose reward can be
// taken gives its count of crystals once, times the user's bonus, 2 in a family, else 1) and the
// week of check-ins (GET v1/chatroom/weekly_checkin/, from RoomHandler's checkIns: day n gives 10 n
// coins; the POST is RoomHandler's).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class RoomPlayHandler extends PartHandler {

    public RoomPlayHandler(Backend backend) {
        super(backend);
        on("GET", "v4/chatroom/tasks/", request -> {
            String userId = backend.user.currentUser(request);
            return new JSONObject().put("combo", bonus(userId))
                    .put("crystal", backend.payment.crystals.getOrDefault(userId, 0L))
                    .put("tasks", new JSONObject().put("daily", new JSONArray(tasks(userId))));
        });
        on("GET", "v4/chatroom/tasks/{task_id}/take/", request -> {
            String userId = backend.user.currentUser(request);
            for (JSONObject task : tasks(userId)) {
                if (task.optString("id").equals(request.param("task_id")) && task.optBoolean("can_take")) {
                    task.put("can_take", false).put("done", true);
                    JSONObject reward = task.optJSONObject("reward");
                    backend.payment.crystals.merge(userId, (reward == null ? 0 : reward.optLong("count")) * bonus(userId), Long::sum);
                    return new JSONObject().put("status", "OK");
                }
            }
            throw new BackendError(400, 400, "no reward to take");
        });
        on("GET", "v1/chatroom/weekly_checkin/", this::checkInWeek);
    }

    List<JSONObject> tasks(String userId) {
        return backend.im.roomTasks.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The rewards' multiplier: 2 for a user in a family. */
    int bonus(String userId) {
        for (java.util.Map<String, FamilyHandler.Member> family : backend.family.members.values()) {
            FamilyHandler.Member member = family.get(userId);
            if (member != null && "approved".equals(member.status)) {
                return 2;
            }
        }
        return 1;
    }

    /** The address of a reward's icon, on this server. */
    static String rewardIcon(String type) {
        return System.getProperty(Backend.URL_PROPERTY) + "icons/" + type + ".png";
    }

    /** The seven days of the user's check-in week: those done, and the one that can be done today. */
    JSONObject checkInWeek(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        long today = LocalDate.now().toEpochDay();
        long[] last = backend.room.checkIns.get(userId);
        boolean checkedToday = last != null && last[0] == today;
        long done = last != null && last[0] >= today - 1 ? last[1] : 0;
        if (!checkedToday && done == 7) {
            done = 0;
        }
        long start = today - done + (checkedToday ? 1 : 0);
        JSONArray days = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            days.put(new JSONObject().put("reward_type", "coin").put("url", rewardIcon("coin")).put("count", 10 * day)
                    .put("received", day <= done).put("available", !checkedToday && day == done + 1)
                    .put("duration", day).put("duration_type", "day"));
        }
        return new JSONObject().put("check_in_start_at", LocalDate.ofEpochDay(start) + "T00:00:00")
                .put("check_in_end_at", LocalDate.ofEpochDay(start + 6) + "T23:59:59").put("checked_in_days", done)
                .put("checkins", days);
    }
}
