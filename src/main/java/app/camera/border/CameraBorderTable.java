/*
 * Stores camera border stickers using the sticker table's column mapping, in the camera_borders
 * table.
 */
package app.camera.border;

public class CameraBorderTable extends StickerTable {

    public CameraBorderTable() {
        super("camera_borders");
    }
}
