package app.observable;

/**
 * Returning true stops Observable2 from passing the event to any later observer.
 */
public interface Observer2<T> {

    /**
     * 接收事件
     * @param data 发送的消息
     * @return boolean ,true表示消息被消费了，阻塞它，false代表消息没有被消费，继续向下发送
     */
    boolean onObservableChanged(T data);
}
