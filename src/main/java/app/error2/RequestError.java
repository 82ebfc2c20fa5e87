/*
 * Holds a request failure as a numeric business code, a reason text and raw request detail, which
 * default to 0 and empty strings. create is a static shorthand for the two-argument constructor,
 * and toString prints all three fields.
 */
package app.error2;

/**
 * 网络请求错误信息
 * 该类需要和后台接口结合
 */
public class RequestError {

    /**
     * 错误业务码，该码为后台返回
     */
    public int code = 0;

    /**
     * 错误原因
     */
    public String reason = "";

    /**
     * 网络请求详情
     */
    public String raw = "";

    public RequestError() {
    }

    public RequestError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public static RequestError create(int code, String reason) {
        return new RequestError(code, reason);
    }

    @Override
    public String toString() {
        return "RequestError{" +
                "stCode=" + code +
                ", reason='" + reason + '\'' +
                ", raw='" + raw + '\'' +
                '}';
    }
}
