/*
 * Formats a countdown in seconds as a zero-padded clock string and declares the view callbacks
 * that a countdown screen implements.
 */
package com.brivotec.chat.task;

import androidx.annotation.NonNull;

import com.simple.mvp.SafePresenter;

import app.mvp.view.MvpView;

public class ChatTaskCountDownPresenter extends SafePresenter<ChatTaskCountDownPresenter.CountdownMvpView> {

    public ChatTaskCountDownPresenter() {
    }

    /**
     * Splits seconds into minutes and hours by division and remainder, and drops the hour part
     * when it is zero; 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so
     * 01:02:05, while 125 gives 02:05.
     */
    public static String formatCountdown(Long totalSeconds) {
        int seconds = totalSeconds.intValue();
        int minutes;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        } else {
            minutes = 0;
        }

        int hours;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes %= 60;
        } else {
            hours = 0;
        }

        String hour = hours > 0 ? String.format("%s:", padTwoDigits(hours)) : "";

        StringBuilder builder = new StringBuilder();
        builder.append(hour);
        builder.append(padTwoDigits(minutes));
        builder.append(":");
        builder.append(padTwoDigits(seconds));
        return builder.toString();
    }

    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : value + "";
    }

    public interface CountdownMvpView extends MvpView {
        void updateTime(@NonNull String time);

        void refreshData();
    }
}
