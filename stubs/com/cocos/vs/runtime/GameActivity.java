// Stand-in for the cocos runtime's game screen (com.cocos.vs.runtime.GameActivity), the engine's
// screen that runs a native mini-game. No engine runs here: the screen shows which game was asked
// for, its extras one a line (name, app_id, url, version_code, the player's details, ...). It is a
// FragmentActivity so that the platform's in-game overlay, which needs a fragment manager, can sit on
// it. The runtime's other screens that the game platform's Router opens by name extend it.
package com.cocos.vs.runtime;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.TreeSet;

public class GameActivity extends FragmentActivity {
    public TextView gameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        for (String key : new TreeSet<>(extras.keySet())) {
            text.append('\n').append(key).append(": ").append(extras.get(key));
        }
        gameText = new TextView(this);
        gameText.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(gameText);
        setContentView(scroll);
    }
}
