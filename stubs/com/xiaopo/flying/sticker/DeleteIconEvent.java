// Stand-in for the sticker library's DeleteIconEvent: a tap on the icon removes the current sticker.
package com.xiaopo.flying.sticker;

public class DeleteIconEvent {

    public void onTap(StickerView view) {
        if (view.current != null) {
            view.remove(view.current);
        }
    }
}
