package app.transfer.task;

import e.s.a.a_2;
import e.s.a.i_2;

/**
 * A download listener that hands each callback it doesn't override on to the listener set on it,
 * until that is set to null.
 */
public class BasePlayerListener extends i_2 {

    public i_2 listener;

    public void setListener(i_2 listener) {
        this.listener = listener;
    }

    @Override
    public void b(a_2 task) {
        if (listener != null) listener.b(task);
    }

    @Override
    public void d(a_2 task, Throwable e) {
        if (listener != null) listener.d(task, e);
    }

    @Override
    public void g(a_2 task, int soFarBytes, int totalBytes) {
        if (listener != null) listener.g(task, soFarBytes, totalBytes);
    }

    @Override
    public void h(a_2 task, int soFarBytes, int totalBytes) {
        if (listener != null) listener.h(task, soFarBytes, totalBytes);
    }
}
