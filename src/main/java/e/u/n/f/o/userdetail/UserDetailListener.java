/*
 * One callback, onResult, with no arguments and no return value.
 */
package e.u.n.f.o.userdetail;

public interface UserDetailListener {
    void onResult();
}
