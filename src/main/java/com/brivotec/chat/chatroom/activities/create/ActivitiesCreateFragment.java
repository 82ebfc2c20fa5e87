/*
 * Form for creating a new room activity or editing an existing one, driven by an
 * ActivitiesCreatePresenter that reports back through the ActivitiesCreateView callbacks.
 * initWidgets binds the views, fills them from the passed activity and, for a new one, asks the
 * presenter for time periods. A shared text watcher keeps the create button enabled only while
 * title, content and start time are all filled. saveActivities copies the form into the activity
 * and sends it as a create or an update; results either open the living list for the new activity
 * or broadcast an ActivitiesResultEvent, and then the screen closes.
 */
package com.brivotec.chat.chatroom.activities.create;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.activities.living.ActivitiesLivingActivity;
import com.brivotec.domain.ChatActivities;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import app.chat.activities.ActivitiesResultEvent;
import chat.activities.create.ActivitiesCreatePresenter;
import chat.activities.create.DateTimePickerDialog;
import chat.activities.create.PeriodAdapter;
import chat.activities.create.RulesDialog;
import app.chat.analytics.EventTracker;
import app.chat.json.ActivityParser;
import app.chatroom.model.StatusInfo;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import e.u.ui.callback.SimpleTextWatcher;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActivitiesCreateFragment extends BaseFragment implements ActivitiesCreateView {
    public EditText titleEditText;
    public EditText contentEditText;
    public TextView contentLengthView;
    public TextView startTimeView;
    public TextView createButton;
    public PeriodAdapter periodAdapter = new PeriodAdapter();
    public ActivitiesCreatePresenter presenter = new ActivitiesCreatePresenter();
    public ProgressBar progressBar;
    /**
     * Edited in place by saveActivities; an empty id means it has not been created yet, which
     * selects the create path.
     */
    public ChatActivities activities;
    /**
     * The period whose count becomes the duration on create; null until periods arrive or one is
     * tapped.
     */
    public StatusInfo selectedPeriod;
    public String pos = "";


    public static ActivitiesCreateFragment newInstance(String pos, String roomId, ChatActivities activities) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", pos);
        bundle.putString("room_id", roomId);
        bundle.putParcelable("edit_activity", activities);

        ActivitiesCreateFragment fragment = new ActivitiesCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public String roomId = "";


    /**
     * Shared by the title, content and start-time views, so a change in any one re-checks all
     * three. For example, title "Quiz" with empty content and a picked time gives alpha 0.5 and a
     * disabled button.
     */
    public SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            String title = titleEditText.getText().toString();
            String content = contentEditText.getText().toString();
            String time = startTimeView.getText().toString();

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(time)) {
                createButton.setAlpha(1f);
                createButton.setEnabled(true);
            } else {
                createButton.setAlpha(0.5f);
                createButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detach();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_room_activities_create;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance; they are the only source for pos, room id and
        // the activity.
        this.pos = getArguments().getString("pos");
        this.roomId = getArguments().getString("room_id");
        this.activities = getArguments().getParcelable("edit_activity");
        if (this.activities == null) {
            this.activities = new ChatActivities();
        }

        this.initTitleBar();
        this.titleEditText = (EditText) findViewById(R.id.tv_activities_title);
        this.titleEditText.addTextChangedListener(this.textWatcher);

        this.contentEditText = (EditText) findViewById(R.id.tv_activities_content);
        this.contentEditText.addTextChangedListener(this.textWatcher);

        this.contentLengthView = (TextView) findViewById(R.id.tv_activities_content_length);
        // A second watcher on the content field only, showing its character count, e.g. 12 after
        // twelve characters are typed.
        this.contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                contentLengthView.setText(String.valueOf(text.length()));
            }
        });


        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked time is kept only as the view's text, which saveActivities later
                // parses with ActivityParser.
                DateTimePickerDialog.show(getActivity(), new DateTimePickerDialog.OnDateTimePickedListener() {
                    @Override
                    public void onPicked(String time) {
                        startTimeView.setText(time);
                    }
                });
            }
        });

        // Setting the picked time fires the shared watcher, which can enable the create button.
        startTimeView.addTextChangedListener(this.textWatcher);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_activities_time_period);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(periodAdapter);
        periodAdapter.setOnItemClickListener(new ItemClickListener<StatusInfo>() {
            @Override
            public void onClick(StatusInfo info, int index) {
                // Records the tap for saveActivities and passes it to the adapter's selectPeriod.
                selectedPeriod = info;
                periodAdapter.selectPeriod(info);
            }
        });

        this.createButton = (TextView) findViewById(R.id.btn_activities_create);
        this.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveActivities();
            }
        });

        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Attached before the prefill and fetch below; onDestroyView detaches it.
        this.presenter.attach(getContext(), this);

        // These setText calls fire the shared watcher, so they must come after every view it
        // reads, createButton included, has been bound. Title and content come from name and
        // avatar, which saveActivities writes back; remark is only shown.
        this.titleEditText.setText(activities.name);
        this.contentEditText.setText(activities.avatar);
        this.startTimeView.setText(activities.remark);

        // A non-empty id means editing: the time section is hidden, no periods are fetched and the
        // button reads save, enabled or not as the watcher computed from the prefilled text.
        // Otherwise the button starts disabled until the watcher sees all three fields filled.
        if (!TextUtils.isEmpty(activities.id)) {
            findViewById(R.id.rl_time_layout).setVisibility(View.GONE);
            this.createButton.setText(R.string.save);
        } else {
            this.presenter.fetchPeriods(roomId);
            createButton.setAlpha(0.5f);
            createButton.setEnabled(false);
        }
    }


    /**
     * The create path reads selectedPeriod.count, set by the fetch or by a tap; with no period,
     * nothing is created.
     */
    public final void saveActivities() {
        this.activities.name = this.titleEditText.getText().toString();
        this.activities.avatar = this.contentEditText.getText().toString();
        // Only new activities get a time and duration; an update sends the edited name and avatar
        // and leaves the time fields as they were.
        if (TextUtils.isEmpty(activities.id)) {
            if (this.selectedPeriod == null) {
                return;
            }
            this.activities.time = ActivityParser.getInstance().parseTime(this.startTimeView.getText().toString());
            this.activities.duration = this.selectedPeriod.count;

            // The analytics event goes out before the request, so it is recorded whether or not
            // creation later succeeds.
            EventTracker.roomEventCreate(pos, roomId, this.activities.duration, this.activities.time);

            this.presenter.createActivities(roomId, this.activities);
        } else {
            this.presenter.updateActivities(this.activities);
        }
    }


    public final void initTitleBar() {
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.back_btn_white);
        backButton.setOnClickListener(v -> getActivity().onBackPressed());

        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.create_room_activity);


        // The right slot shows a help icon instead of text; tapping it opens RulesDialog.
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        ImageView rightView = (ImageView) findViewById(R.id.iv_btn_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setImageResource(R.drawable.ic_questions_white);
        rightView.setOnClickListener(v -> RulesDialog.show(getActivity()));
    }

    @Override
    public void onFetchActivitiesPeriods(List<StatusInfo> times) {
        // An empty or null list leaves selectedPeriod null, so saving stays a no-op. Otherwise the
        // first period is the default, so a user who never taps still gets its duration.
        if (CollectionUtils.isNotEmpty(times)) {
            this.selectedPeriod = times.get(0);
            this.periodAdapter.addAll2(times);
        }
    }

    @Override
    public void onCreateActivities(String id) {
        // An empty id leaves this screen open with nothing started.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Opens the living list for the room with the new id, then backs out of this form,
        // skipping that when the fragment is detached.
        ActivitiesLivingActivity.start(roomId, id);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onUpdateActivities(String id) {
        // Code 0 is what ActivitiesLivingFragment listens for; it refreshes its list 500 ms later.
        EventBus.getDefault().post(new ActivitiesResultEvent(0));
        getActivity().onBackPressed();
    }

    @Override
    public void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissLoading() {
        this.progressBar.setVisibility(View.GONE);
    }
}
