/*
 * Persists app and game state as preference values: numbers and strings under plain keys, and
 * beans as JSON converted through GameSdk.getHelper(). Most accessors use GameSdk.getContext(),
 * while the custom id, statistics procedure and pay-order methods take the caller's Context. The
 * order of games in a module round-trips through one JSON map under "sp_module_position_tag":
 * swapGamePositions writes a module's position list, and applyModulePositions reorders a copy of a
 * module by that list. Pay orders are a JSON list under "sp_pay_order_confirm", which getPayOrders
 * filters by game id and which addPayOrder and removePayOrder rewrite.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.game.sdk.base.log.Logger;

import game.callback.GameSdk;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ModulePositionBean;
import com.cocos.vs.core.bean.PayOrderConfirmBean;
import com.cocos.vs.core.bean.PayOrderConfirmBeans;
import com.cocos.vs.core.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameDataStore {

    public static long getServerTime() {
        return PreferencesUtils.getLong(GameSdk.getContext(), "server_time");
    }

    public static int getGameLoad() {
        return PreferencesUtils.getInt(GameSdk.getContext(), "game_load");
    }

    public static LoginBean getUserInfo() {
        // An empty stored string yields a new empty LoginBean, so callers get a non-null object.
        String string = PreferencesUtils.getString(GameSdk.getContext(), "user_info");
        LoginBean userInfo;
        if (!TextUtils.isEmpty(string)) {
            userInfo = GameSdk.getHelper().fromJson(string, LoginBean.class);
        } else {
            userInfo = new LoginBean();
        }
        return userInfo;
    }

    public static boolean isVoice() {
        return PreferencesUtils.getBoolean(GameSdk.getContext(), "voice");
    }

    public static int getMaxId(int gameId) {
        Logger.log("gameid:" + gameId + "-----maxId" + PreferencesUtils.getInt(GameSdk.getContext(), String.valueOf(gameId)));
        // The preference key is the game id itself as a string, the same key setMaxId writes.
        return PreferencesUtils.getInt(GameSdk.getContext(), String.valueOf(gameId));
    }

    public static GameModuleBean applyModulePositions(GameModuleBean v) {
        //处理推荐位置
        GameModuleBean gameModuleBean = DeepCopier.deepCopy(v);
        String modulePositionTag = PreferencesUtils.getString(GameSdk.getContext(), "sp_module_position_tag");
        try {
            ModulePositionBean modulePosition = GameSdk.getHelper().fromJson(modulePositionTag, ModulePositionBean.class);
            if (modulePosition == null) {
                //如果无记录,不需要处理推荐位置,直接展示
                return gameModuleBean;
            }
            // Each saved entry is used as an index into this module's current game list. Example:
            // games [A, B, C] with saved positions [1, 0] first collect [B, A].
            if (modulePosition.getModulePositions().containsKey(gameModuleBean.getModuleId())) {
                List<Integer> positions = modulePosition.getModulePositions().get(gameModuleBean.getModuleId());
                List<GameIdBean> mGameIdList = new ArrayList<>();
                //遍历该模块的游戏列表
                for (int i = 0; i < positions.size(); i++) {
                    // Indexes past the end of the current list are skipped instead of throwing.
                    if (gameModuleBean.getGameList().size() > positions.get(i)) {
                        mGameIdList.add(gameModuleBean.getGameList().get(positions.get(i)));
                    }
                }
                // Games from index positions.size() to the end are then appended in order; in the
                // example, index 2 adds C, giving [B, A, C].
                if (gameModuleBean.getGameList().size() > positions.size()) {
                    for (int i = 0; i < gameModuleBean.getGameList().size() - positions.size(); i++) {
                        mGameIdList.add(gameModuleBean.getGameList().get(positions.size() + i));
                    }
                }
                gameModuleBean.setGameList(mGameIdList);
            }
        } catch (Exception e) {

        }
        // After any exception above, such as a stored record with no positions map, the copy is
        // returned in its original order.
        return gameModuleBean;
    }

    public static GameModuleBean swapGamePositions(GameModuleBean v, int position, int mDropDownLocation) {
        //推荐位置互换,记录位置
        List<GameIdBean> mGameIdList = v.getGameList();
        // Example: with [A, B, C, D], position 0 and mDropDownLocation 2, A is held and C is put
        // into slot 0, giving [C, B, C, D]. Index 2 is then removed, giving [C, B, D], and A is
        // appended, ending as [C, B, D, A].
        if (mGameIdList.size() > mDropDownLocation) {
            GameIdBean cacheGame = mGameIdList.get(position);
            GameIdBean targetGame = mGameIdList.get(mDropDownLocation);
            mGameIdList.remove(position);
            mGameIdList.add(position, targetGame);
            mGameIdList.remove(mDropDownLocation);
            mGameIdList.add(cacheGame);

        } else {
            // When the drop location is past the end, the game at position just moves to the end:
            // [A, B, C] with position 0 gives [B, C, A].
            GameIdBean cacheGame = mGameIdList.get(position);
            mGameIdList.remove(position);
            mGameIdList.add(cacheGame);

        }
        //将位置保存至缓存
        List<Integer> positions = new ArrayList<>();
        // Stores each game's own getPosition value in the new order; applyModulePositions later
        // reads these values as list indexes.
        for (int i = 0; i < mGameIdList.size(); i++) {
            positions.add(mGameIdList.get(i).getPosition());
        }
        String modulePositionTag = PreferencesUtils.getString(GameSdk.getContext(), "sp_module_position_tag");
        ModulePositionBean modulePosition = GameSdk.getHelper().fromJson(modulePositionTag, ModulePositionBean.class);
        if (modulePosition == null) {
            modulePosition = new ModulePositionBean();
        }
        // A stored record without a map gets a fresh one before the put.
        if (modulePosition.getModulePositions() == null) {
            modulePosition.setModulePositions(new HashMap<>());
        }
        // Replaces any earlier list for this module, while other modules' entries in the map are
        // kept.
        modulePosition.getModulePositions().put(v.getModuleId(), positions);
        String json = GameSdk.getHelper().toJson(modulePosition);
        PreferencesUtils.putString(GameSdk.getContext(), "sp_module_position_tag", json);
        return v;
    }

    public static String getCocosAdId() {
        return PreferencesUtils.getString(GameSdk.getContext(), "cocos_ad_id");
    }

    public static String getCustomId(Context context) {
        return PreferencesUtils.getString(context, "custom_id");
    }

    public static List<PayOrderConfirmBean> getPayOrders(Context context,int gameId) {
        // Returns a new list, empty when nothing is stored or nothing matches gameId.
        List<PayOrderConfirmBean> payOrders = new ArrayList<>();
        String payOrderConfirm = PreferencesUtils.getString(context, "sp_pay_order_confirm");

        PayOrderConfirmBeans payOrderConfirmBeans = GameSdk.getHelper().fromJson(payOrderConfirm, PayOrderConfirmBeans.class);

        if(payOrderConfirmBeans!=null&&payOrderConfirmBeans.getPayOrderConfirmBeans()!=null&&payOrderConfirmBeans.getPayOrderConfirmBeans().size()>0){
            for (int i = 0; i <payOrderConfirmBeans.getPayOrderConfirmBeans().size() ; i++) {
                PayOrderConfirmBean payOrderConfirmBean = payOrderConfirmBeans.getPayOrderConfirmBeans().get(i);
                if(payOrderConfirmBean.getGameId() == gameId){
                    payOrders.add(payOrderConfirmBean);
                }
            }
        }else{
            Log.i("GOOGLE_PAY","getPayOrder__payOrderConfirmBeans:"+"null");
        }
        Log.i("GOOGLE_PAY","getPayOrder__payOrders:"+payOrders.size());
        return payOrders;
    }

    public static void setMaxId(int gameId, int maxId) {
        Logger.log("gameid:" + gameId + "-----maxId" + maxId);
        PreferencesUtils.putInt(GameSdk.getContext(), String.valueOf(gameId), maxId);
    }

    public static void setLocalTime(long local_time) {
        PreferencesUtils.putLong(GameSdk.getContext(), "local_time", local_time);
    }

    public static void removePayOrder(Context context,int gameId, String purchaseToken) {
        List<PayOrderConfirmBean> payOrders = GameDataStore.getPayOrders(context,gameId);
        if (payOrders == null) return;
        Log.i("GOOGLE_PAY","removePayOrder__size:"+payOrders.size());
        // Only the first order whose purchase token matches is removed, and TextUtils.equals
        // treats two null tokens as equal. When nothing matches, nothing is written.
        for (int i = 0; i < payOrders.size(); i++) {
            if(payOrders.get(i).getGameId() == gameId&&TextUtils.equals(payOrders.get(i).getPurchaseToken(),purchaseToken)){
                payOrders.remove(i);
                Log.i("GOOGLE_PAY","removePayOrder__remove:"+i);
                PayOrderConfirmBeans payOrderConfirmBeans=new  PayOrderConfirmBeans();
                payOrderConfirmBeans.setPayOrderConfirmBeans(payOrders);
                String payOrderConfirm= GameSdk.getHelper().toJson(payOrderConfirmBeans);
                PreferencesUtils.putString(context,"sp_pay_order_confirm",payOrderConfirm);
                return;
            }
        }
    }

    public static void addPayOrder(Context context,int gameId, String orderId, String purchaseToken, String originalJson, String signature) {

        List<PayOrderConfirmBean> payOrderConfirmBeans=GameDataStore.getPayOrders(context,gameId);
        // getPayOrders returns a non-null list, so size() here cannot hit null.
        Log.i("GOOGLE_PAY","setPayOrder__ payOrderConfirmBeans_size:"+payOrderConfirmBeans.size());
        PayOrderConfirmBean payOrderConfirmBean=new PayOrderConfirmBean();
        payOrderConfirmBean.setGameId(gameId);
        payOrderConfirmBean.setOrderId(orderId);
        payOrderConfirmBean.setPurchaseToken(purchaseToken);
        payOrderConfirmBean.setOriginalJson(originalJson);
        payOrderConfirmBean.setSignature(signature);
        // There is no duplicate check, so adding the same purchase token twice stores two entries.
        payOrderConfirmBeans.add(payOrderConfirmBean);

        PayOrderConfirmBeans  payOrderConfirmBeans1=new  PayOrderConfirmBeans();
        payOrderConfirmBeans1.setPayOrderConfirmBeans(payOrderConfirmBeans);
        String payOrderConfirm= GameSdk.getHelper().toJson(payOrderConfirmBeans1);
        PreferencesUtils.putString(context,"sp_pay_order_confirm",payOrderConfirm);

        Log.i("GOOGLE_PAY","setPayOrder__saved_size:"+payOrderConfirmBeans.size());

    }

    public static void setCustomId(Context context ,String customId) {
        PreferencesUtils.putString(context, "custom_id" ,customId);
    }

    public static void setGameList(GameListBean mGameListBean) {
        String s = GameSdk.getHelper().toJson(mGameListBean);
        PreferencesUtils.putString(GameSdk.getContext(), "game_list", s);
    }

    public static void setUserInfo(LoginBean loginBean) {
        String s = GameSdk.getHelper().toJson(loginBean);
        PreferencesUtils.putString(GameSdk.getContext(), "user_info", s);
    }

    public static void setCocosAdId(String adId) {
        PreferencesUtils.putString(GameSdk.getContext(), "cocos_ad_id", adId);
    }

    public static String getCocosChannelId() {
        return PreferencesUtils.getString(GameSdk.getContext(), "cocos_channel_id");
    }

    public static String getStatisticsProcedure(Context context) {
        return PreferencesUtils.getString(context, "statistics_procedure");
    }

    public static void setRecommendPosition(int position) {
        Log.i("RecommendPosition", "setPosition:" + position);
        PreferencesUtils.putInt(GameSdk.getContext(), "recommend_game_show_position", position);
    }

    /**
     * server_time and local_time are separate keys; this does not touch local_time.
     */
    public static void setServerTime(long currentTimeMillis) {
        PreferencesUtils.putLong(GameSdk.getContext(), "server_time", currentTimeMillis);
    }

    public static void setStatisticsProcedure(Context context, String statistics_procedure) {
        PreferencesUtils.putString(context, "statistics_procedure", statistics_procedure);
    }

    public static void setCocosChannelId(String channelId) {
        PreferencesUtils.putString(GameSdk.getContext(), "cocos_channel_id", channelId);
    }

    public static GameListBean getGameList() {
        String string = PreferencesUtils.getString(GameSdk.getContext(), "game_list");
        GameListBean gameListBean = GameSdk.getHelper().fromJson(string, GameListBean.class);
        // When fromJson yields null, an empty list bean is returned instead, so callers never get
        // null.
        if (gameListBean == null) {
            gameListBean = new GameListBean();
            gameListBean.setGameList(new ArrayList<>());
        }
        return gameListBean;
    }

    public static void setPhoneMark(String phoneMark) {
        PreferencesUtils.putString(GameSdk.getContext(), "phone_mark", phoneMark);
    }

    public static long getLocalTime() {
        return PreferencesUtils.getLong(GameSdk.getContext(), "local_time");
    }

    public static int getLogInfo() {
        return PreferencesUtils.getInt(GameSdk.getContext(), "log_info");
    }

    public static String getPhoneMark() {
        return PreferencesUtils.getString(GameSdk.getContext(), "phone_mark");
    }

    public static int getRecommendPosition() {
        int position = PreferencesUtils.getInt(GameSdk.getContext(), "recommend_game_show_position");
        Log.i("RecommendPosition", "getPosition:" + position);
        return position;
    }
}
