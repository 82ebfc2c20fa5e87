/*
 * Holds one integer code in a mutable public field set by the constructor.
 */
package app.chatroom.luckywheel.model;

public class LuckyWheelCode {

    public int code;

    public LuckyWheelCode(int code) {
        this.code = code;
    }
}
