// Stand-in for the endless list library's refresh listener under its shrunk name: the same listener as
// com.aspsine.irecyclerview.OnRefreshListener.
package e.f.a.f;

import com.aspsine.irecyclerview.OnRefreshListener;

public interface c_2 extends OnRefreshListener {
}
