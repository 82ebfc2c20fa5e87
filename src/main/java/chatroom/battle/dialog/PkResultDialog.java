/*
 * Shows the end-of-PK result: the red and blue team scores, plus one row per winner with avatar,
 * nickname and gift count. The static show builds the dialog with a copy of the winner list and
 * displays it through DialogUtils, and initView then fills the layout. Touching outside does not
 * close it; the close button does.
 */
package chatroom.battle.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.List;

public class PkResultDialog extends BaseDialog3 {
    public int redScore;
    public int blueScore;
    /**
     * The dialog's own list; winners are copied in with addAll, so later changes to the caller's
     * list do not reach the dialog.
     */
    public List<ChatUser> users = new ArrayList<>();

    public static void show(Context context, List<ChatUser> winnerList, int redScore, int blueScore) {
        PkResultDialog dialog = new PkResultDialog(context, winnerList, redScore, blueScore);
        DialogUtils.showDialog(dialog);
    }


    public PkResultDialog(Context context, List<ChatUser> winnerList, int redScore, int blueScore) {
        super(context);
        this.redScore = redScore;
        this.blueScore = blueScore;
        // winnerList must be non-null, since addAll throws on null.
        users.addAll(winnerList);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pk_result;
    }

    @Override
    public void initView() {
        ImageView titleImageView = findViewById(R.id.iv_pk_winner_title);
        Glide.with(getContext()).load(R.drawable.ic_pk_winner_title).into(titleImageView);

        TextView redView = findViewById(R.id.tv_red_text);
        TextView blueView = findViewById(R.id.tv_blue_text);
        // Scores appear as plain integers, e.g. 120 and 85.
        redView.setText(String.valueOf(redScore));
        blueView.setText(String.valueOf(blueScore));


        LinearLayout layout = findViewById(R.id.content_layout);
        // An empty winner list leaves the content area without rows.
        for(ChatUser user : users) {
            // Inflated against the container with attachToRoot false, so the row takes the
            // container's layout params and is then added explicitly below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pk_result_item, layout, false);
            CircleImageView avatarView = view.findViewById(R.id.iv_winner_avatar);
            TextView nameView = view.findViewById(R.id.iv_winner_name);
            // The avatar image is loaded from the user's email field.
            Glide.with(getContext()).load(user.email).into(avatarView);
            nameView.setText(user.nickname);

            TextView countView = view.findViewById(R.id.tv_winner_star_count);
            countView.setText(String.valueOf(user.getGiftCount()));
            layout.addView(view);
        }

        findViewById(R.id.iv_pk_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(PkResultDialog.this);
            }
        });

    }
}
