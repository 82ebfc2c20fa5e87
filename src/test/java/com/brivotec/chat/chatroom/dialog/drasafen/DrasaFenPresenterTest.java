/*
 * Runs a DrasaFenPresenter against the in-process Backend with two users told apart only by the
 * token that the request provider returns, so assigning the token field before a call picks who
 * makes the request. Every view callback appends its arguments to told, and next waits for the
 * entry after the current size by driving the main looper until the request's result is posted.
 * The test sends 100 coins in 4 shares as the sender, then lists and opens the pocket as the
 * taker, then opens it a second time.
 */
package com.brivotec.chat.chatroom.dialog.drasafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.drasafen.rules.DrasaFenUserKt;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.domain.ChatUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Red pockets in a room: one user sends coins in shares, another opens the pocket and takes a share. */
@RunWith(RobolectricTestRunner.class)
public class DrasaFenPresenterTest {
    /**
     * Read by the provider on every request; null until a test sets it.
     */
    String token;
    /**
     * One Object[] per view callback in arrival order, holding the callback's arguments by
     * position, so onClickDrasaFen gives [sender, receiveCoin, receivers] and the others give a
     * single element.
     */
    final List<Object[]> told = new ArrayList<>();
    DrasaFenPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("pocket-sender", new JSONObject().put("id", "pocket-sender").put("name", "Generous"));
        Backend.get().user.users.put("pocket-taker", new JSONObject().put("id", "pocket-taker").put("name", "Lucky"));
        Backend.get().user.userByToken.put("token-sender", "pocket-sender");
        Backend.get().user.userByToken.put("token-taker", "pocket-taker");
        // 150 coins, so that sending 100 leaves the 50 that fetchBalance later reports.
        Backend.get().payment.coins.put("pocket-sender", 150L);
        Backend.get().payment.coins.put("pocket-taker", 0L);
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
        presenter = new DrasaFenPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), new DrasaFenView() {
            @Override
            public void onClickDrasaFen(int index, ChatUser sender, int receiveCoin, List<ChatUser> receivers) {
                told.add(new Object[] {sender, receiveCoin, receivers});
            }

            @Override
            public void onFetchBalance(int balance) {
                told.add(new Object[] {balance});
            }

            @Override
            public void onFetchDrasaFen(List<Integer> redPockets) {
                told.add(new Object[] {redPockets});
            }

            @Override
            public void onSendDrasaFen(long money, long count, boolean success) {
                told.add(new Object[] {success});
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void dimissLoading() {
            }
        });
    }

    @After
    public void tearDown() {
        // Unsets the provider so that later tests' requests don't carry this test's token.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time so posted
     * results reach the view; if nothing arrives, told.get(size) throws and the test fails.
     */
    Object[] next() throws InterruptedException {
        int size = told.size();
        for (int i = 0; i < 500 && told.size() == size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return told.get(size);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSentPocketIsOpenedForAShare() throws Exception {
        token = "token-sender";
        presenter.sendDrasaFen("pocket-room", 100, 4);
        assertEquals(true, next()[0]);
        presenter.fetchBalance();
        // 150 - 100 = 50 left after the send.
        assertEquals(50, next()[0]);

        token = "token-taker";
        presenter.fetchDrasaFenList("pocket-room");
        // The taker sees exactly one pocket; its first entry is the id that openDrasaFen takes.
        List<Integer> pockets = (List<Integer>) next()[0];
        assertEquals(1, pockets.size());
        presenter.openDrasaFen("pocket-room", pockets.get(0));
        Object[] opened = next();
        ChatUser sender = (ChatUser) opened[0];
        assertEquals("Generous", sender.name);
        // The sender carries the pocket's full 100, while opened[1] is the taker's share, 100 / 4
        // = 25.
        assertEquals(100, DrasaFenUserKt.getDrasaFenCoin(sender));
        assertEquals(25, opened[1]);
        assertEquals("Lucky", ((List<ChatUser>) opened[2]).get(0).name);
        assertEquals(25L, Backend.get().payment.balance("pocket-taker"));

        // Opening the same pocket again gives the taker 0 coins and leaves the balance at 25.
        presenter.openDrasaFen("pocket-room", pockets.get(0));
        assertEquals(0, next()[1]);
        assertEquals(25L, Backend.get().payment.balance("pocket-taker"));
    }
}
