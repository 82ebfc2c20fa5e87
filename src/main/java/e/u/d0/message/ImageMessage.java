/*
 * Image message whose content holds the URL passed to create; its summary is always the fixed
 * label [Image].
 */
package e.u.d0.message;

public class ImageMessage extends Message2 {

    public ImageMessage(String content) {
        super("image", content);
    }

    public static ImageMessage create(String imageUrl, String currentUserId) {
        Message2 message = new ImageMessage(imageUrl);
        return message.setSenderId(currentUserId);
    }

    @Override
    public String getSummary() {
        return "[Image]";
    }
}
