/*
 * Empty marker type; ComboFlyManager keeps its instances in a listener list.
 */
package app.gift.combo;

public interface ComboFlyListener {

}
