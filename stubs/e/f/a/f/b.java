// Stand-in for the endless list library's load-more listener under its shrunk name: the same listener as
// com.aspsine.irecyclerview.OnLoadMoreListener.
package e.f.a.f;

import com.aspsine.irecyclerview.OnLoadMoreListener;

public interface b extends OnLoadMoreListener {
}
