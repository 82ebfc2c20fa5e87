/*
 * Keeps a once-a-day, per-user set of four tips and hands them out one minute apart. The
 * constructor prunes preference keys from earlier days. Then, if today's key for this uid is
 * unset, it marks the key and fills tips 1 to 4. A later construction on the same day for that uid
 * starts empty, so showNextTip finds nothing. restartCycle begins a run from the first tip; each
 * shown tip is removed and passed to the weakly held listener.
 */
package app.chat.popup;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import app.chatroom.model.RoomPanelData;
import app.chatroom.service.MessageFactory;
import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ActionTipManager extends PrefsStore {

    /**
     * Keyed by tip id 1 to 4; entries leave as they are shown or through removeTip.
     */
    public SparseArray<RoomPanelData> tips;
    public WeakReference<PopupListener> listenerRef;
    public Handler handler;
    /**
     * Id of the last tip shown in this cycle. showNextTip increments it before the lookup, so 0
     * means the next tip is 1.
     */
    public int tipIndex = 0;
    /**
     * Eight-digit day strings parse as int and compare in date order, which cleanStaleTips relies
     * on.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public ActionTipManager(String uid) {
        super(AppContextHolder.getContext(), "tips_action_config");
        tips = new SparseArray<>();
        handler = new Handler(Looper.getMainLooper());
        Date date = new Date();
        String today = DATE_FORMAT.format(date);
        cleanStaleTips(today);

        // The key is the day string, a dash and the uid, so the part before the first dash is the
        // day.
        String key = today + "-" + uid;
        boolean hasInitTips = getBoolean2(key, false);
        if (!hasInitTips) {
            putBoolean2(key, true);
            initTips();
        }
    }

    @Override
    public void clear2() {
        // Drops pending tip posts as well as the remaining tips.
        handler.removeCallbacksAndMessages(null);
        tips.clear();
    }

    public final void initTips() {
        tips.put(1, createTip(1));
        tips.put(2, createTip(2));
        tips.put(3, createTip(3));
        tips.put(4, createTip(4));
    }

    public void removeTip(int id) {
        if (tips.size() > 0) {
            tips.remove(id);
        }
    }

    // Removes every entry that is not keyed by a date of today or later
    public final void cleanStaleTips(String curDate) {
        try {
            int curValue = Integer.parseInt(curDate);
            Map<String, ?> all = getPreferences().getAll();
            for (String key : all.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                boolean needClean = false;
                // Keys without a dash carry no day prefix and are removed.
                if (!key.contains("-")) {
                    needClean = true;
                } else {
                    String[] parts = key.split("-");
                    // A non-numeric prefix throws NumberFormatException. The catch below then ends
                    // the whole loop, and later keys are left in place.
                    int n = Integer.parseInt(parts[0]);
                    needClean = n < curValue;
                }

                if (needClean) {
                    getPreferences().edit().remove(key).apply();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PopupListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void restartCycle() {
        handler.removeCallbacksAndMessages(null);
        tipIndex = 0;
        scheduleNext();
    }

    public final void scheduleNext() {
        // One tip per minute: tip 1 appears 60s after restartCycle and tip 4 about four minutes
        // in.
        handler.postDelayed(() -> showNextTip(), 60 * 1000L);
    }

    public final void showNextTip() {
        // If the tip at the next index was already removed, the chain stops here with no further
        // post.
        tipIndex++;
        RoomPanelData tip = tips.get(tipIndex);
        if (tip == null) {
            return;
        }

        tips.remove(tipIndex);

        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onMsgPopup(tip);
        }

        // Tip 4 is the last, so nothing is posted after it.
        if (tipIndex < 4) {
            scheduleNext();
        }
    }

    /**
     * Resource ids are found by name; for example, id 2 looks up action_tip_at_2_min and
     * action_tip_at_2_min_key_word. A missing name gives 0.
     */
    public static RoomPanelData createTip(int tipId) {
        int tip = getActionTipResId(tipId);
        int keyWord = getKeyWordResId(tipId);
        return MessageFactory.createTipMessage(tip, keyWord, tipId);
    }

    public static int getKeyWordResId(int id) {
        String resName = "action_tip_at_" + id + "_min_key_word";
        return AppContextHolder.getContext().getResources().getIdentifier(resName, "string", AppContextHolder.getContext().getPackageName());
    }

    public static int getActionTipResId(int id) {
        String resName = "action_tip_at_" + id + "_min";
        return AppContextHolder.getContext().getResources().getIdentifier(resName, "string", AppContextHolder.getContext().getPackageName());
    }
}
