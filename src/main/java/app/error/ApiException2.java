/*
 * Unchecked error carrying a numeric code and message; the base exception text reads, for example,
 * "code: 10007  msg: expired".
 */
package app.error;

public class ApiException2 extends RuntimeException {
    public String message;

    public int code;

    public ApiException2(int code, String message) {
        super("code: " + code + "  msg: " + message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
