/*
 * EventBus payload holding one integer, such as 3 when the seat guide closes.
 */
package app.chat.gift.guide;

public class GuideEvent {
    public int value;

    public static GuideEvent of(int value) {
        GuideEvent ev = new GuideEvent();
        ev.value = value;
        return ev;
    }
}
