/*
 * Mutable description of one gift: display data, price, source, and flags for animation, combo,
 * highlight and notification. Instances are assembled through chained with* methods that return
 * the same object, plus plain setters. Equality and the hash code use only the id, so two
 * instances with the same id match in sets and maps even when their other fields differ.
 */
package app.gift.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class GiftInfo {

    /**
     * Local drawable resource, kept alongside the icon string.
     */
    @DrawableRes
    public int iconRes;

    /**
     * Starts empty rather than null, as source, extra, tag and theme also do.
     */
    public String type = "";

    public String name;

    public String icon;

    public Label effect;

    /**
     * Final, and the only input to equals and hashCode.
     */
    public final int id;

    public int price;

    /**
     * Only the exact value crystal makes isCrystal return true.
     */
    public String source = "";

    public boolean animated;

    public boolean comboEnabled;

    public boolean highlight;

    public boolean notifyEnabled;

    /**
     * Separate from GiftSendData.sendType; setting this one dispatches no event.
     */
    public int sendType;

    /**
     * GiftSendRequest.canCombo requires this to be at most 1. decreaseComboCount lowers it by the
     * request's base count and never takes it below 0.
     */
    public int comboCount;

    public String extra = "";

    public String tag = "";

    public String theme = "";

    public int receiveCount;

    public GiftInfo(int id) {
        this.id = id;
    }

    public void setComboEnabled(boolean comboEnabled) {
        this.comboEnabled = comboEnabled;
    }

    public void setDelay(long delay) {

    }

    public void setInterval(long interval) {

    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns this so a gift can be built in one expression, for example new
     * GiftInfo(3).withName(n).withPrice(10).
     */
    public GiftInfo withIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public GiftInfo withIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public GiftInfo withTitle(String title) {
        return this;
    }

    public GiftInfo withName(String name) {
        this.name = name;
        return this;
    }

    public GiftInfo withTimestamp(long timestamp) {
        return this;
    }

    public GiftInfo withDuration(long duration) {
        return this;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public GiftInfo withPrice(int price) {
        this.price = price;
        return this;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public Label getEffect() {
        return effect;
    }

    public int getSendType() {
        return sendType;
    }

    public int getComboCount() {
        return comboCount;
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public String getTag() {
        return tag;
    }

    public int getId() {
        return id;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public int getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    /**
     * A null or empty theme reads as default, so after setTheme("") getTheme returns "default".
     */
    public String getTheme() {
        return TextUtils.isEmpty(theme) ? "default" : theme;
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Case-sensitive, so a source of Crystal returns false. A null source also returns false,
     * because the call is made on the literal.
     */
    public boolean isCrystal() {
        return "crystal".equals(source);
    }

    public boolean isComboEnabled() {
        return comboEnabled;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public GiftInfo withEffect(Label effect) {
        this.effect = effect;
        return this;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof GiftInfo)) {
            return false;
        }
        return this.id == ((GiftInfo) obj).id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: two gifts with id 7 hash alike, whatever their names or prices.
        return id;
    }
}
