/*
 * Receives a batch's events after the server accepted their upload.
 */
package e.i0.eventlog;

import java.util.List;

public interface EventCallback {

    /**
     * 上传后回调
     */
    void onBatch(List<Event> events);
}
