/*
 * Fills one day cell of a check-in list from a ChatCheckInItem. bind runs four helpers in a fixed
 * order, and each reads the item's completed and checked flags. Completed days are drawn larger
 * and bolder, with a wider or taller container, a 1.2 icon scale and a bold, darker label. Checked
 * days are faded and show the took marker, and the reward text appears only for certain reward
 * names.
 */
package app.checkin.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivotec.chat.R
import com.brivotec.domain.ChatCheckInItem
import app.image.loader.ImageLoader
import app.core.ui.DisplayUtils
import app.core.ui.context.AppContextHolder
import java.util.Locale

class CheckInItemViewHolder(internal val view: View) {
    companion object {
        /**
         * Base cell height in pixels; updateItemLayout uses it only when the container's layout
         * params are not ConstraintLayout params.
         */
        internal val ITEM_HEIGHT = DisplayUtils.dpToPx(80f)
    }

    /**
     * Falls back to the root view when the layout has no container_view, so the size and alpha
     * changes then apply to the whole cell.
     */
    private val containerView: View =
        view.findViewById<View>(R.id.container_view) ?: view
    private val giftIconView: ImageView =
        view.findViewById(R.id.gift_icon_iv)
    private val giftCountView: TextView =
        view.findViewById(R.id.gift_count_tv)
    private val durationView: TextView =
        view.findViewById(R.id.tv_duration)
    private val tookView: ImageView =
        view.findViewById(R.id.took_tv)

    fun bind(item: ChatCheckInItem?, position: Int) {
        // A null item returns early and leaves the cell showing whatever it was last bound to.
        if (item == null || view.context == null) return
        updateItemLayout(item, containerView)
        loadGiftIcon(item, giftIconView)
        bindDayLabel(item, durationView, view.context, position)
        bindRewardText(item, giftCountView)
    }

    private fun updateItemLayout(item: ChatCheckInItem, view: View) {
        view.isSelected = item.isCompleted
        view.alpha = if (item.isChecked) 0.6f else 1f
        val params: ViewGroup.LayoutParams
        if (view.layoutParams is ConstraintLayout.LayoutParams) {
            val cParams = view.layoutParams as ConstraintLayout.LayoutParams
            // Completed days get 20% more width, so 0.12 of the parent becomes 0.144, in step with
            // the 1.2 icon scale in loadGiftIcon.
            cParams.matchConstraintPercentWidth = if (item.isCompleted) {
                0.12f * 1.2f
            } else {
                0.12f
            }
            params = cParams
        } else {
            val simpleParams = view.layoutParams
            // Completed days are 10% taller; for example, if ITEM_HEIGHT is 240 px the height
            // becomes 264.
            simpleParams.height = if (item.isCompleted) {
                (ITEM_HEIGHT * 1.1f).toInt()
            } else {
                ITEM_HEIGHT
            }
            view.layoutParams = simpleParams
            params = simpleParams
        }
        view.layoutParams = params
    }

    private fun bindDayLabel(item: ChatCheckInItem, view: TextView, context: Context, position: Int) {
        val resources = context.resources
        view.typeface = if (item.isCompleted) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        view.setTextColor(
            resources.getColor(if (item.isCompleted) R.color.color_333333 else R.color.color_666666)
        )
        // position is zero-based, so the first cell reads day 1; Locale.US keeps the number in
        // ASCII digits whatever the device locale.
        val label = String.format(
            Locale.US,
            resources.getString(R.string.day_of_check_in),
            position + 1
        )
        view.text = label
        if (item.isChecked) {
            // The took marker is tied to isChecked, the same flag that fades the cell to 0.6
            // alpha.
            tookView.visibility = View.VISIBLE
        } else {
            tookView.visibility = View.GONE
        }
    }

    private fun bindRewardText(item: ChatCheckInItem, view: TextView) {
        val isCrystal = "crystal" == item.name
        val isTool = "tool" == item.name && item.isChecked
        // Visible only with a non-negative point count and either a crystal reward or a checked
        // tool reward; the text below is set even when the view is hidden.
        view.visibility = if (item.points >= 0 && (isCrystal || isTool)) View.VISIBLE else View.GONE
        val text = if (isCrystal) {
            // For example, points 50 with bonus 3, unchecked, gives "50 x3"; a checked item or a
            // bonus of 1 or less gives "50 " with a trailing space.
            val bonus = if (item.bonus > 1 && !item.isChecked) "x${item.bonus}" else ""
            String.format(Locale.US, "%d %s", item.points, bonus)
        } else {
            // Every non-crystal name, tool included, shows the day count followed by the icon
            // value.
            String.format(Locale.US, "%d %s", item.days, item.icon)
        }
        view.text = text
    }

    private fun loadGiftIcon(item: ChatCheckInItem, view: ImageView) {
        // Checked items load title and others load subtitle; the default gift drawable covers both
        // the wait and a failed load.
        ImageLoader.with(AppContextHolder.getContext())
            .load(if (item.isChecked) item.title else item.subtitle)
            .error(R.drawable.icon_gift_default)
            .placeholder(R.drawable.icon_gift_default)
            .into(view)
        view.scaleX = if (item.isCompleted) 1.2f else 1f
        view.scaleY = if (item.isCompleted) 1.2f else 1f
    }
}
