/*
 * Drives a family experience screen. fetchExp copies per-reward progress from server JSON into the
 * award list shared through FamilyManager. startCountdown ticks a main-thread Handler once a
 * second toward the next local midnight. Each tick shows the text held in the current message and
 * asks nextTickMessage for the following one. When that returns null the view is told to refresh
 * and the handler is cleared, and detachView must stop the handler so no tick reaches a detached
 * view.
 */
package app.family.exp

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.callback4.Callback
import app.error2.RequestError
import app.family.FamilyRepo
import app.family2.FamilyManager
import com.brivotec.family.exp.FamilyExpDetailView
import com.simple.mvp.SafePresenter
import org.json.JSONObject
import java.util.Calendar

class FamilyExpPresenter : SafePresenter<FamilyExpDetailView>() {
    private var mEndTimeSeconds: Long = 0
    private val expApi: FamilyRepo = FamilyRepo()

    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Building the next message also decrements the counter, so the text shown here was
            // formatted one step earlier.
            val next = nextTickMessage
            if (next != null) {
                val formatted = msg.obj as String
                val safe = if (TextUtils.isEmpty(formatted)) "" else formatted
                getView().onUpdateTime(safe)
                sendMessageDelayed(next, 1000)
            } else {
                getView().onRefreshExp()
                removeCallbacksAndMessages(null)
            }
        }
    }

    override fun detachView() {
        mHandler.removeCallbacksAndMessages(null)
        super.detachView()
    }

    fun fetchExp(familyId: String) {
        expApi.fetchFamilyExp2(familyId, object : Callback<JSONObject?> {
            override fun onComplete(error: RequestError?, data: JSONObject?) {
                if (data != null) {
                    for (reward in FamilyManager.getInstance().awards) {
                        // optInt yields 0 for a missing key, so rewards absent from the response
                        // are reset to zero progress.
                        reward.progress = data.optInt(reward.getNameKey())
                    }
                }
                // Called after both success and failure; on error or null data the awards keep
                // their previous progress.
                getView().onFetchExpComplete()
            }
        })
    }

    /**
     * Splits seconds into hours, minutes and seconds; for example, 3725 gives 62 minutes and 5
     * seconds, then 1 hour and 2 minutes, so "01:02:05".
     */
    private fun formatDuration(totalSeconds: Long): String {
        var seconds = totalSeconds.toInt()
        var minutes = 0
        var hours = 0
        if (seconds >= 60) {
            minutes = seconds / 60
            seconds %= 60
        }
        if (minutes >= 60) {
            hours = minutes / 60
            minutes %= 60
        }
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds)
    }

    private fun padTwoDigits(value: Int): String {
        return if (value < 10) "0$value" else "$value" + ""
    }

    // Counts one second down and formats the rest; null once the countdown is over
    private val nextTickMessage: Message?
        get() {
            // Once the counter has dropped below zero the countdown is over and the handler
            // refreshes the view instead of ticking.
            if (mEndTimeSeconds < 0) return null
            val message = Message()
            mEndTimeSeconds--
            message.obj = formatDuration(mEndTimeSeconds)
            return message
        }

    // Counts down to the next midnight
    fun startCountdown() {
        val cal = Calendar.getInstance()
        // Setting DAY_OF_YEAR past the end of the year rolls into the next year, because Calendar
        // is lenient by default.
        cal[Calendar.DAY_OF_YEAR] = cal[Calendar.DAY_OF_YEAR] + 1
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        val millis = cal.timeInMillis - System.currentTimeMillis()
        // Integer division drops the leftover milliseconds.
        mEndTimeSeconds = millis / 1000
        // Clears any running countdown so repeated calls don't stack extra ticks.
        mHandler.removeCallbacksAndMessages(null)
        val message = nextTickMessage
        if (message != null) {
            mHandler.sendMessage(message)
        }
    }
}
