// Part of the backend stand-in: the game part's endpoints and state. The cocos game platform
// (POST game/api/{service}, a RequestBean {service, dataContent} in, a CommonBean {code, desc, data,
// timestamp} out, whose data is the answer's JSON, gzipped, in base64, encrypted with the platform's
// DESede key and in base64 again, as the app's SecureStrings reads it): logins (a user per channel open
// id, registered at the first login, a new token each time), profiles, the platform's games (seeded by
// tests in `games`), the games a user played and so the players of each game, the recommended games
// (the other games, most played first), each game's gift packs (`gifts`) and the redeem codes handed
// out (one per user and pack; a unique pack has a limited amount). A game's quick join of the rooms
// playing it is RoomHandler's.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameHandler extends PartHandler {
    /** The key the platform's answers are encrypted with (the app's DesCipher key). */
    public static final String PLATFORM_KEY = "YOUR_SECRET_KEY";
    /** The platform's answer when a token isn't the user's (the app's BaseObserver.TOKEN_INVALID). */
    public static final int TOKEN_INVALID = 10007;

    /** The platform's games, as GameListBean.GameInfo reads them (gameId, gameName, gameMode, ...). */
    public final List<JSONObject> games = new ArrayList<>();
    /** The platform's users by id (userId, authToken, channelOpenId, nickName, photoUrl, sex, ...). */
    public final Map<Integer, JSONObject> platformUsers = new LinkedHashMap<>();
    /** The users who played each game, by game id. */
    public final Map<Integer, Set<Integer>> players = new HashMap<>();
    /** Each game's gift packs (giftId, giftName, giftContent, category "common" or "unique", remainAmount). */
    public final Map<Integer, List<JSONObject>> gifts = new HashMap<>();
    /** The redeem codes handed out, by "userId/giftId". */
    public final Map<String, String> redeemCodes = new HashMap<>();

    public GameHandler(Backend backend) {
        super(backend);
        on("POST", "game/api/{service}", this::platform);
    }

    public synchronized JSONObject platform(BackendRequest request) throws Exception {
        JSONObject content = request.json().optJSONObject("dataContent");
        content = content != null ? content : new JSONObject();
        JSONObject answer = new JSONObject().put("result", 0).put("desc", "");
        String service = request.param("service");
        if (service.equals("login")) {
            answer = login(content, answer);
        } else if (service.equals("gameInfos")) {
            answer.put("gameList", new JSONArray(games));
        } else if (service.equals("refreshOnlineNum")) {
            JSONArray list = new JSONArray();
            for (JSONObject game : games) {
                int gameId = game.optInt("gameId");
                list.put(new JSONObject().put("moduleGameId", gameId).put("onlineNum", players(gameId).size()));
            }
            answer.put("gameList", list);
        } else {
            JSONObject user = platformUsers.get(content.optInt("userId"));
            if (user == null || !user.optString("authToken").equals(content.optString("authToken"))) {
                return envelope(answer.put("result", TOKEN_INVALID).put("desc", "token invalid"));
            }
            int gameId = content.optInt("gameId");
            switch (service) {
                case "modifyUserInfo":
                    for (String key : new String[] {"nickName", "photoUrl", "birthday", "sex", "address"}) {
                        if (content.has(key)) {
                            user.put(key, content.optString(key));
                        }
                    }
                    break;
                case "recordPlayedGame":
                    players(gameId).add(user.optInt("userId"));
                    break;
                case "recommendGameList":
                    answer.put("gameList", recommended(gameId));
                    break;
                case "gameGiftList":
                    JSONArray list = new JSONArray();
                    for (JSONObject gift : gifts.getOrDefault(gameId, new ArrayList<>())) {
                        list.put(new JSONObject(gift.toString()).put("status",
                                redeemCodes.containsKey(user.optInt("userId") + "/" + gift.optInt("giftId")) ? 1 : 0));
                    }
                    answer.put("gameGiftList", list);
                    break;
                case "giftRedeemCode":
                    answer = redeem(user, gameId, content.optInt("giftId"), answer);
                    break;
                default:
                    throw new BackendError(404, 404, "no platform service " + service);
            }
        }
        return envelope(answer);
    }

    /** The user of the channel's open id, registered at the first login; each login gives a new token. */
    JSONObject login(JSONObject content, JSONObject answer) throws Exception {
        String openId = content.optString("channelOpenId");
        if (openId.isEmpty()) {
            return answer.put("result", 1).put("desc", "open id needed");
        }
        JSONObject user = null;
        for (JSONObject known : platformUsers.values()) {
            if (known.optString("channelOpenId").equals(openId)) {
                user = known;
            }
        }
        boolean register = user == null;
        if (register) {
            int userId = 100001 + platformUsers.size();
            user = new JSONObject().put("userId", userId).put("channelOpenId", openId)
                    .put("nickName", content.optString("channelNickName"));
            platformUsers.put(userId, user);
        }
        user.put("authToken", UUID.randomUUID().toString());
        JSONObject login = new JSONObject(user.toString()).put("isRegister", register ? 1 : 0);
        for (String key : new String[] {"result", "desc"}) {
            login.put(key, answer.get(key));
        }
        return login;
    }

    /** The other games, the most played first. */
    JSONArray recommended(int gameId) throws Exception {
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject game : games) {
            if (game.optInt("gameId") != gameId) {
                others.add(game);
            }
        }
        others.sort((a, b) -> players(b.optInt("gameId")).size() - players(a.optInt("gameId")).size());
        JSONArray list = new JSONArray();
        for (JSONObject game : others) {
            list.put(new JSONObject().put("gameId", game.optInt("gameId")));
        }
        return list;
    }

    /**
     * A pack's code for the user: the one handed out before, else a new one while the pack lasts (an
     * empty code when a unique pack is used up).
     */
    JSONObject redeem(JSONObject user, int gameId, int giftId, JSONObject answer) throws Exception {
        JSONObject gift = null;
        for (JSONObject pack : gifts.getOrDefault(gameId, new ArrayList<>())) {
            if (pack.optInt("giftId") == giftId) {
                gift = pack;
            }
        }
        if (gift == null) {
            return answer.put("result", 10006).put("desc", "no gift pack " + giftId);
        }
        String key = user.optInt("userId") + "/" + giftId;
        boolean unique = "unique".equals(gift.optString("category"));
        if (!redeemCodes.containsKey(key) && (!unique || gift.optInt("remainAmount") > 0)) {
            redeemCodes.put(key, UUID.randomUUID().toString().substring(0, 8).toUpperCase(java.util.Locale.ROOT));
            if (unique) {
                gift.put("remainAmount", gift.optInt("remainAmount") - 1);
            }
        }
        return answer.put("redeemCode", redeemCodes.getOrDefault(key, "")).put("way", gift.optString("way"))
                .put("remainAmount", gift.optInt("remainAmount"));
    }

    Set<Integer> players(int gameId) {
        return players.computeIfAbsent(gameId, id -> new LinkedHashSet<>());
    }

    /** The platform's envelope around an answer. */
    static JSONObject envelope(JSONObject answer) throws Exception {
        return new JSONObject().put("code", 0).put("desc", "").put("data", encrypt(answer.toString()))
                .put("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** gzip, base64, DESede (ECB, PKCS5) with the first 24 characters of the key's MD5 in hex, base64. */
    static String encrypt(String text) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(PLATFORM_KEY.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex.substring(0, 24).getBytes(StandardCharsets.US_ASCII), "DESede"));
        byte[] plain = Base64.getEncoder().encodeToString(zipped.toByteArray()).getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
    }
}
