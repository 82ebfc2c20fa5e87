package app.callback4;

import app.error2.RequestError;

/**
 * @param <D> 数据类型
 */
public interface Callback<D> {

    /**
     * 回调
     *
     * @param error 错误信息
     * @param data  数据
     */
    void onComplete(RequestError error, D data);
}
