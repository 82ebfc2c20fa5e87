// Stand-in for the sticker library's delete icon event under its shrunk name: a tap on the icon removes the
// current sticker.
package e.j0.a.a;

import com.xiaopo.flying.sticker.StickerView;

public class c_2 {

    public void onTap(StickerView view) {
        if (view.current != null) {
            view.y(view.current);
        }
    }
}
