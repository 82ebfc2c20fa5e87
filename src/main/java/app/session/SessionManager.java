/*
 * A process-wide singleton whose logout tears down the services tied to the session and sends the
 * user back to the main screen.
 */
package app.session;

import android.content.Context;
import android.content.Intent;

import app.chatroom.main.presenter.FloatWindowManager;
import app.task.TaskManager;
import app.verify.login.LoginState;
import com.brivotec.im.ChatroomIM;
import com.share.max.mvp.main.MainActivity;

public class SessionManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile SessionManager instance;

    public SessionManager() {

    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads that both passed the first one from each creating an instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    public void logout(Context context) {
        // Tasks, chat, login state and the floating window are all reset before the main activity
        // is launched with the extra set to true.
        TaskManager.getInstance().cancelAll();
        ChatroomIM.getInstance().onLogout();
        LoginState.getInstance().reset();
        FloatWindowManager.getInstance().closeFloatWindow();
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("key_start4select_lang", true);
        context.startActivity(mainIntent);
    }
}
