/*
 * Builds and locates image files for sharing feeds and user profiles. drawShareImage turns a feed
 * picture into a card: an author header with avatar, name and logo above the picture, and a footer
 * with badges and the title. It saves the card as a JPEG at the path that createSharedImage or
 * createSavedImage picks in the shared or saved directory. createUserProfileImage draws a
 * fixed-size profile card onto a canvas in the same way. The remaining helpers map a feed to
 * files: a local path taken from its fileUrl, the image loader or feed cache, or fixed names
 * inside the two app directories.
 */
package app.feed.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import app.camera.util.ImageSaveThread;
import app.common.storage.file.AppFileUtils;
import app.core.util.io.FileUtils;
import app.image.loader.ImageLoader;
import app.feed.cache.CacheFiles;
import app.userconfig.UserSession;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;
import com.syvano.TGUser;

import java.io.File;

public final class ShareImageBuilder {

    /**
     * Deletes the whole shared-image directory on a new thread, so this returns before the
     * deletion has run. A caller that writes into the directory right afterwards cannot rely on it
     * being empty yet.
     */
    public static void clearSharedImageDir() {
        new Thread("clearSharedImageDir") {
            @Override
            public void run() {
                File shareDir = getSharedImageDir(ShareMaxApp.getInstance());
                FileUtils.delete(shareDir);
            }
        }.start();
    }

    /**
     * Writes the card to <feedId>_saved.jpg, the same path getSavedFile returns, and falls back to
     * imageFile whenever drawShareImage does.
     */
    public static File createSavedImage(Feed feed, File imageFile) {
        File savedDir = getSavedImageDir(ShareMaxApp.getInstance());
        File sharedImage = new File(savedDir, feed.feedId + "_saved.jpg");
        return drawShareImage(feed, imageFile, sharedImage);
    }

    /**
     * Same as createSavedImage, but the target is <feedId>_shared.jpg in the directory that
     * clearSharedImageDir removes.
     */
    public static File createSharedImage(Feed feed, File imageFile) {
        File shareDir = getSharedImageDir(ShareMaxApp.getInstance());
        File sharedImage = new File(shareDir, feed.feedId + "_shared.jpg");
        return drawShareImage(feed, imageFile, sharedImage);
    }

    /**
     * Scales by the display density and truncates toward zero. At density 2.75, 6 dp is 16.5 px
     * and becomes 16.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns null when feed or srcImage is missing or srcImage does not exist. Returns destImage
     * once the JPEG is saved. Otherwise it returns srcImage, both when saving reports an empty
     * path and when any step throws.
     */
    public static File drawShareImage(Feed feed, File srcImage, File destImage) {
        if (feed == null || srcImage == null || !srcImage.exists()) return null;
        Options options = new Options();
        // Decodes the source and the avatar without alpha, at 2 bytes per pixel instead of the
        // default 4.
        options.inPreferredConfig = Config.RGB_565;

        Context context = ShareMaxApp.getInstance();
        File shareImage = srcImage;
        try {
            int segmentPadding = dpToPx(context, 6);
            int avatarWidth = dpToPx(context, 36);
            int userSegmentHeight = dpToPx(context, 45);
            // The footer band is as tall as the header, so the card height is the picture height
            // plus two 45 dp bands.
            int watermarkHeight = userSegmentHeight;


            String userName = feed.author.nickname;
            if (userName.length() > 20) {
                // user name max length: 20
                userName = userName.substring(0, 20);
            }
            context.getResources().getString(R.string.share_app_name);
            int textSize = spToPx(context, 16);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize((float) textSize);


            // A file that fails to decode yields null here, and the getHeight call below then
            // throws; the catch turns that into a srcImage return.
            Bitmap image = BitmapFactory.decodeFile(srcImage.getAbsolutePath(), options);
            float imageWidth = dpToPx(context, 300);
            // Keeps the source aspect ratio at a fixed 300 dp width. At density 3, a 1080x1920
            // image becomes 900 x 1600 px.
            float imageHeight = image.getHeight() * imageWidth / image.getWidth();
            // In the same example the canvas is 135 + 135 + 1600 = 1870 px tall, and the picture
            // occupies rows 135 to 1735.
            float shareImageHeight = (float) (userSegmentHeight + watermarkHeight) + imageHeight;

            int intImageWidth = (int)imageWidth;
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, intImageWidth, (int)imageHeight, true);

            Bitmap sharedImageBitmap = Bitmap.createBitmap(intImageWidth, (int) shareImageHeight, Config.RGB_565);
            Canvas sharedCanvas = new Canvas(sharedImageBitmap);
            textPaint.setColor(Color.WHITE);
            sharedCanvas.drawColor(Color.WHITE);


            Bitmap avatarBitmap = null;
            // Uses the image loader's cached avatar file when one exists. The bundled drawable is
            // used when there is no such file or decoding returns null.
            File avatarFile = ImageLoader.getInstance(ShareMaxApp.getInstance()).findCachedFile(feed.author.avatarUrl);
            if(avatarFile != null && avatarFile.exists()) {
                avatarBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath(), options);
            }

            if(avatarBitmap == null){
                avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sharemax);
            }

            Bitmap avatarScaled = Bitmap.createScaledBitmap(avatarBitmap, avatarWidth, avatarWidth, true);
            if(avatarBitmap != null) {
                avatarBitmap.recycle();
            }

            //### Draw user avatar.
            Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader samples the avatar from the current canvas origin, so the translate below
            // moves the image and the circle together. A circle whose radius is half the avatar
            // width then crops it round.
            avatarPaint.setShader(new BitmapShader(avatarScaled, TileMode.CLAMP, TileMode.CLAMP));
            float radius = 1.0f * avatarWidth / 2;
            sharedCanvas.save();
            // Indents by segmentPadding and centres the 36 dp avatar in the 45 dp header,
            // (45-36)/2 dp down, using integer pixel division.
            sharedCanvas.translate((float)segmentPadding, (float)((userSegmentHeight - avatarWidth)/2));
            sharedCanvas.drawCircle(radius, radius, radius, avatarPaint);
            sharedCanvas.restore();
            if(avatarScaled != null){
                avatarScaled.recycle();
            }

            //### draw user name
            float userNameLeftPadding = avatarWidth * 1.5f;
            textPaint.setColor(Color.BLACK);
            // The name starts at 1.5 avatar widths (54 dp), clear of the 6 dp indent plus the 36
            // dp avatar. drawText takes a baseline, which sits 15 dp above the header's bottom
            // edge.
            sharedCanvas.drawText(userName, (int) userNameLeftPadding, (float)(userSegmentHeight - dpToPx(context, 15)), textPaint);

            //### draw watermark logo
            double watermarkHeightScale = 0.6;
            // The logo keeps its 167:44 dp shape at 0.6 scale. At density 3 that is (int)(501*0.6)
            // = 300 by (int)(132*0.6) = 79 px.
            int logoWidth = (int)(dpToPx(context, 167) * watermarkHeightScale);
            int logoHeight = (int)(dpToPx(context, 44) * watermarkHeightScale);
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_logo);
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, true);
            sharedCanvas.save();
            // Right-aligns the logo segmentPadding from the edge and centres it vertically in the
            // header.
            sharedCanvas.translate((float)(intImageWidth - logoWidth - segmentPadding), (float)((userSegmentHeight - logoHeight)/2));
            sharedCanvas.drawBitmap(logoBitmap, 0, 0, textPaint);
            sharedCanvas.restore();
            logoBitmap.recycle();

            //### story image
            sharedCanvas.drawBitmap(scaledImage, 0, userSegmentHeight, textPaint);

            //### draw yoyo at lower left.
            double yoyoWidthScale = 0.6;
            // The badge is 114x38 dp at 0.6 scale, so 205 x 68 px at density 3.
            int yoyoWidth = (int)(dpToPx(context, 114) * yoyoWidthScale);
            int yoyoHeight = (int)(dpToPx(context, 38) * yoyoWidthScale);
            Bitmap yoyoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_yoyo);
            if(yoyoBitmap != null) {
                yoyoBitmap = Bitmap.createScaledBitmap(yoyoBitmap, yoyoWidth, yoyoHeight, true);
                // The badge bottom lies 20 px above the footer's top edge, so it overlays the
                // bottom-left of the picture rather than sitting in the footer.
                float yoyoTop = shareImageHeight - (float) userSegmentHeight - 20.0f - (float)yoyoBitmap.getHeight();
                sharedCanvas.save();
                sharedCanvas.translate((float)segmentPadding, yoyoTop);
                sharedCanvas.drawBitmap(yoyoBitmap, 0, 0, textPaint);
                sharedCanvas.restore();
                yoyoBitmap.recycle();
            }

            //### draw google play at lower right.
            double gpWidthScale = 0.7;
            int gpWidth = (int)(dpToPx(context, 133) * gpWidthScale);
            int gpHeight = (int)(dpToPx(context, 40) * gpWidthScale);
            Bitmap googlePlayBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_googleplay);
            // Stays 0 if the drawable fails to decode, which gives the title line the whole footer
            // width minus padding.
            int playBitmapWidth = 0;
            if(googlePlayBitmap != null) {
                googlePlayBitmap = Bitmap.createScaledBitmap(googlePlayBitmap, gpWidth, gpHeight, true);
                playBitmapWidth = googlePlayBitmap.getWidth();
                // Centres the badge vertically in the footer, halving each height with integer
                // division first.
                float top = shareImageHeight - (float) (userSegmentHeight / 2) - (float) (googlePlayBitmap.getHeight() / 2);
                sharedCanvas.save();
                sharedCanvas.translate(( intImageWidth - playBitmapWidth - segmentPadding ), top);
                sharedCanvas.drawBitmap(googlePlayBitmap, 0, 0, textPaint);
                sharedCanvas.restore();
                googlePlayBitmap.recycle();
            }

            //### description
            if(!TextUtils.isEmpty(feed.title) || !TextUtils.isEmpty(feed.getCateTag().name)){
                // Joins the title with " #" and the category name: "Sunset" and "travel" give
                // "Sunset #travel". A category alone gives " #travel", with a leading space.
                String topicTag = (TextUtils.isEmpty(feed.title) ? "" : feed.title) + (TextUtils.isEmpty(feed.getCateTag().name) ? "" : " #" + feed.getCateTag().name);
                if(!TextUtils.isEmpty(topicTag)){
                    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    float title_size = 16.0f;
                    paint.setTextSize(spToPx(context, title_size));
                    paint.setColor(Color.BLACK);

                    // The layout width leaves room for the right-hand badge and for padding on
                    // both sides, so the title shares the footer row with the badge.
                    StaticLayout layout = new StaticLayout(topicTag,
                            paint,
                            intImageWidth - playBitmapWidth - (2 * segmentPadding),
                            Alignment.ALIGN_NORMAL,
                            1.0f,
                            0.0f,
                            true);

                    // When the title wraps, getLineEnd(0) gives the character offset where the
                    // first line ends. The last three characters before that offset are swapped
                    // for "...". A first line shorter than three characters makes substring throw,
                    // and the whole card then falls back to srcImage.
                    if(layout.getLineCount() > 1) {
                        int endLine = layout.getLineEnd(0);
                        topicTag = topicTag.substring(0, endLine - 3) + "...";
                        layout = new StaticLayout(topicTag,
                                paint,
                                intImageWidth - playBitmapWidth - (2 * segmentPadding),
                                Alignment.ALIGN_NORMAL,
                                1.0f,
                                0.0f,
                                true);
                    }

                    sharedCanvas.save();
                    // Draws the title 6 dp from the left, centred vertically in the footer by
                    // subtracting half the layout height.
                    sharedCanvas.translate((float)(dpToPx(context, 6)), shareImageHeight - (float) (userSegmentHeight / 2) - (float) (layout.getHeight() / 2));

                    layout.draw(sharedCanvas);
                    sharedCanvas.restore();
                }
            }


            if(scaledImage != null && !scaledImage.isRecycled()) {
                scaledImage.recycle();
            }

            // Saves at JPEG quality 80. Only a non-empty returned path switches the result from
            // srcImage to destImage.
            String sharedImagePath = ImageSaveThread.saveBitmap(sharedImageBitmap, destImage.getAbsolutePath(), 80);
            if (!TextUtils.isEmpty(sharedImagePath)) {
                shareImage = destImage;
            }

        } catch (Throwable e) {
            // Catches Throwable, so out-of-memory errors during decoding also land here. It
            // returns whichever file shareImage holds at that point.
            e.printStackTrace();
            return shareImage;
        }


        try {
            // Logs the destination even when saving failed and srcImage is returned.
            Log.e("", "### share image : " + destImage.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return shareImage;
    }

    /**
     * Builds the <feedId>_thumbnail.jpg path in the shared directory; it neither creates nor
     * checks the file.
     */
    public static File getThumbnailFile(Context context, Feed feed) {
        File shareDir = getSharedImageDir(context);
        File sharedThumbnail = new File(shareDir, feed.feedId + "_thumbnail.jpg");
        return sharedThumbnail;
    }

    /**
     * Returns the <feedId>.gif path in the saved directory without checking that it exists.
     */
    public static File getGifFile(Feed feed) {
        ShareMaxApp context = ShareMaxApp.getInstance();
        File savedDir = getSavedImageDir(context);
        String imageName = feed.feedId + ".gif";
        return new File(savedDir, imageName);
    }

    /**
     * Copies the feed's image into the shared directory, naming the copy from the source name and
     * the feed format. Returns null when no existing image is found or any step throws.
     */
    public static File exportToShareDir(Feed feed) {
        try {
            File imageFile = findFeedImage(feed);
            ShareMaxApp context = ShareMaxApp.getInstance();
            if (imageFile != null && imageFile.exists()) {
                String imageName = imageFile.getName();
                String suffix = feed.format;
                // A MIME-style format such as "image/gif" is cut to "gif" after the last slash. An
                // empty format, or the literal text "null" in any case, becomes "webp".
                if (TextUtils.isEmpty(suffix) || "null".equalsIgnoreCase(suffix)) {
                    suffix = "webp";
                } else {
                    if (suffix.contains("/")) {
                        suffix = suffix.substring(suffix.lastIndexOf("/") + 1);
                    }
                }
                File shareDir = getSharedImageDir(context);
                // The suffix is appended to the full source name, so "abc123" becomes
                // "abc123.gif", and a name that already has an extension gets a second one.
                File shareFile = new File(shareDir, imageName + "." + suffix);
                FileUtils.copy(imageFile, shareFile);
                return shareFile;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the local file first and then the image loader cache. GIFs are looked up by fileUrl
     * and other feeds by getUrl(). A cached file returned here is not checked for existence;
     * exportToShareDir checks it. The result is null when nothing is found or the lookup throws.
     */
    public static File findFeedImage(Feed feed) {
        File imageFile = getLocalFile(feed);
        if (imageFile != null) {
            return imageFile;
        }

        try {
            ShareMaxApp context = ShareMaxApp.getInstance();
            if (feed.isGif()) {
                String gifUrl = feed.fileUrl;
                return ImageLoader.getInstance(context).findCachedFile(gifUrl);
            } else {
                imageFile = ImageLoader.getInstance(context).findCachedFile(feed.getUrl());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Draws a 360x252 dp profile card and returns its path in the shared directory, or null if
     * anything throws or the card is not saved.
     */
    public static File createUserProfileImage(TGUser user) {
        // Stays null unless saving reports a non-empty path.
        File result = null;
        try {
            // Default options, so the avatar decodes with alpha here, unlike in drawShareImage.
            Options options = new Options();
            Context context = ShareMaxApp.getInstance();
            int shareImageWidth = dpToPx(context, 360);
            int shareImageHeight = dpToPx(context, 252);
            Bitmap shareImage = Bitmap.createBitmap(shareImageWidth, shareImageHeight, Config.RGB_565);
            Canvas sharedCanvas = new Canvas(shareImage);
            sharedCanvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            //#### Draw header background.
            int mainColor = Color.parseColor("#ffa318");
            paint.setColor(mainColor);
            // Fills the 66 dp header band with solid orange; the background image is then painted
            // over the same rectangle.
            sharedCanvas.drawRect(0, 0, shareImageWidth, dpToPx(context, 66), paint);

            Bitmap userBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_author_bg);
            // The background is scaled to 0.4 of 1080x321 dp, which is 432 x 128 dp. That is
            // larger than the 360 x 66 dp band, so the shader shows only its top-left part.
            int bgWidth = (int) (dpToPx(context, 1080) * 0.4f);
            int bgHeight = (int) (dpToPx(context, 321) * 0.4f);
            Bitmap userBgBitmap = Bitmap.createScaledBitmap(userBg, bgWidth, bgHeight, true);

            // reset clears the colour and the earlier shader but also the flags, so anti-aliasing
            // is set again after each reset.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(userBgBitmap, TileMode.CLAMP, TileMode.CLAMP));
            sharedCanvas.drawRect(0, 0, shareImageWidth, dpToPx(context, 66), paint);
            userBgBitmap.recycle();

            //#### Draw avatar.
            int headerRightPadding = 25;
            int userAvatarSize = 80;
            // The avatar is 80 dp and is drawn as a circle like the one in drawShareImage.
            int avatarWidth = dpToPx(context, userAvatarSize);

            Bitmap avatarBitmap = null;
            File avatarFile = ImageLoader.getInstance(ShareMaxApp.getInstance()).findCachedFile(user.avatarUrl);
            if (avatarFile != null && avatarFile.exists()) {
                avatarBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath(), options);
            }

            if (avatarBitmap == null) {
                avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sharemax);
            }

            Bitmap scaledAvatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarWidth, avatarWidth, true);
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(scaledAvatarBitmap, TileMode.CLAMP, TileMode.CLAMP));

            float radius = 1.0f * avatarWidth / 2;
            sharedCanvas.save();
            // Places the avatar 25 dp from the right and top edges, so it spans 25 to 105 dp
            // vertically and crosses the header's bottom edge at 66 dp.
            sharedCanvas.translate(shareImageWidth - dpToPx(context, headerRightPadding) - avatarWidth, (float)dpToPx(context, headerRightPadding));
            sharedCanvas.drawCircle(radius, radius, radius, paint);

            //#### Draw stroke.
            paint.reset();
            // The 1 dp white ring is drawn before restore, so it shares the avatar's translation.
            // The reset above removed the shader, so the ring is plain white.
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(dpToPx(context, 1));
            sharedCanvas.drawCircle(radius, radius, radius, paint);
            sharedCanvas.restore();

            if(scaledAvatarBitmap != null){
                scaledAvatarBitmap.recycle();
            }

            //#### Draw user name.
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextSize(spToPx(context, 18.0f));
            // The name wraps within 224 dp starting at x = 16 dp, so it ends at 240 dp, 15 dp
            // before the avatar's left edge at 255 dp.
            StaticLayout layout = new StaticLayout(user.nickname,
                    textPaint,
                    shareImageWidth - dpToPx(context, 136),
                    Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    true);

            sharedCanvas.save();
            sharedCanvas.translate((float)dpToPx(context, 16), (float)dpToPx(context, 75));
            layout.draw(sharedCanvas);
            sharedCanvas.restore();


            //#### Draw user intro.
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(Color.parseColor("#666666"));
            textPaint.setTextSize(spToPx(context, 13.0f));
            int introMaxWidth = shareImageWidth - dpToPx(context, 32);
            // The intro spans the card width minus 16 dp margins. Its top is at 85 dp plus the
            // name height, 10 dp below the name.
            StaticLayout introLayout = new StaticLayout(user.intro, textPaint, introMaxWidth, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            sharedCanvas.save();
            sharedCanvas.translate((float)dpToPx(context, 16), (float)dpToPx(context, 85) + layout.getHeight());
            introLayout.draw(sharedCanvas);
            sharedCanvas.restore();

            //#### Draw 2 or 3 section
            int userInfoSegmentWidth;
            // The signed-in user's own card gets three columns and others get two. At density 3
            // that is (1080 - 96) / 3 = 328 px or 984 / 2 = 492 px.
            if(UserSession.getSession().isCurrentUser(user.id)) {
                userInfoSegmentWidth = (shareImageWidth - (dpToPx(context, 16) * 2)) / 3;
            }else{
                userInfoSegmentWidth = (shareImageWidth - (dpToPx(context, 16) * 2)) / 2;
            }


            //##### Draw segment meta info.
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextSize(spToPx(context, 18.0f));

            //####### Draw segment number info.
            StaticLayout postNumberLayout = new StaticLayout(String.valueOf(user.postCount),
                    textPaint,
                    userInfoSegmentWidth,
                    Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true);

            StaticLayout followersLayout = new StaticLayout(String.valueOf(user.followers),
                    textPaint,
                    userInfoSegmentWidth,
                    Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true);

            StaticLayout levelLayout = null;
            if(UserSession.getSession().isCurrentUser(user.id)) {
                // levelLayout holds the following count and is built only for the signed-in user,
                // matching the third column.
                levelLayout = new StaticLayout(String.valueOf(user.following),
                        textPaint,
                        userInfoSegmentWidth,
                        Alignment.ALIGN_CENTER,
                        1.0f,
                        0.0f,
                        true);
            }

            // The numbers row sits at 150 dp; the labels row below reuses this variable at 175 dp.
            int segmentInfoTopPadding = dpToPx(context, 150);
            sharedCanvas.save();
            sharedCanvas.translate((float)(dpToPx(context, 16)), (float)(segmentInfoTopPadding));
            postNumberLayout.draw(sharedCanvas);
            sharedCanvas.restore();

            sharedCanvas.save();
            // Column n starts at n segment widths plus the 16 dp left margin.
            sharedCanvas.translate((float)(userInfoSegmentWidth + dpToPx(context, 16)), (float)(segmentInfoTopPadding));
            followersLayout.draw(sharedCanvas);
            sharedCanvas.restore();

            if(levelLayout != null) {
                sharedCanvas.save();
                sharedCanvas.translate((float)(userInfoSegmentWidth * 2 + dpToPx(context, 16)), (float)(segmentInfoTopPadding));
                levelLayout.draw(sharedCanvas);
                sharedCanvas.restore();
            }

            //####### Draw label of segment info.
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.parseColor("#999999"));
            // The labels are grey 12 sp text, centred under each number in the same column widths.
            textPaint.setTextSize(spToPx(context, 12.0f));

            StaticLayout posLabeltLayout = new StaticLayout(context.getString(com.brivotec.iap.R.string.user_profile_posts),
                    textPaint,
                    userInfoSegmentWidth,
                    Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true);
            StaticLayout followersLabelLayout = new StaticLayout(context.getString(com.brivotec.iap.R.string.followers),
                    textPaint,
                    userInfoSegmentWidth,
                    Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true);
            StaticLayout followingLayout = null;

            if(UserSession.getSession().isCurrentUser(user.id)){
                followingLayout = new StaticLayout(context.getString(R.string.following),
                        textPaint,
                        userInfoSegmentWidth,
                        Alignment.ALIGN_CENTER,
                        1.0f,
                        0.0f,
                        true);
            }

            segmentInfoTopPadding = dpToPx(context, 175);
            sharedCanvas.save();
            sharedCanvas.translate((float)(dpToPx(context, 16)), (float)(segmentInfoTopPadding));
            posLabeltLayout.draw(sharedCanvas);
            sharedCanvas.restore();

            sharedCanvas.save();
            sharedCanvas.translate((float)(userInfoSegmentWidth + dpToPx(context, 16)), (float)(segmentInfoTopPadding));
            followersLabelLayout.draw(sharedCanvas);
            sharedCanvas.restore();


            if(followingLayout != null) {
                sharedCanvas.save();
                sharedCanvas.translate((float)(userInfoSegmentWidth * 2 + dpToPx(context, 16)), (float)(segmentInfoTopPadding));
                followingLayout.draw(sharedCanvas);
                sharedCanvas.restore();
            }

            //### Draw 43 dp footer background.
            paint.reset();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#f4f4f4"));
            sharedCanvas.save();
            // Moves to the top of the 43 dp footer band at the bottom edge of the card.
            sharedCanvas.translate(0,  shareImageHeight - dpToPx(context, 43));
            sharedCanvas.drawRect(0, 0, shareImageWidth, dpToPx(context, 43), paint);
            sharedCanvas.restore();

            //### Draw logo at footer center.
            double logoScale = 0.65;
            // The logo is 0.65 of 167x44 dp. At density 3 that is 325 x 85 px, placed at x =
            // (1080-325)/2 = 377 and y = 627 + (129-85)/2 = 649.
            int logoWidth = (int)(dpToPx(context, 167) * logoScale);
            int logoHeight =(int)(dpToPx(context, 44) * logoScale);
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_logo);
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, true);
            sharedCanvas.save();
            sharedCanvas.translate((float)((shareImageWidth - logoWidth) / 2), (float)(shareImageHeight - dpToPx(context, 43) + (dpToPx(context, 43) - logoBitmap.getHeight())/2));
            sharedCanvas.drawBitmap(logoBitmap, 0, 0, paint);
            sharedCanvas.restore();
            logoBitmap.recycle();

            File shareDir = getSharedImageDir(context);
            // The file name uses the signed-in user's id, not user.id, so cards for different
            // users are written to one path.
            File sharedImageFile = new File(shareDir, UserSession.getSession().getCurrentUser().id + "_shared.jpg");
            // Set only once saveBitmap reports a non-empty path.
            String savedPath = ImageSaveThread.saveBitmap(shareImage, sharedImageFile.getAbsolutePath(), 80);
            if (!TextUtils.isEmpty(savedPath)) {
                result = sharedImageFile;
            }
            // Recycled only after saving; the catch path skips this.
            shareImage.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same name and directory that createSavedImage writes to; existence is not checked.
     */
    public static File getSavedFile(Feed feed) {
        File savedDir = getSavedImageDir(ShareMaxApp.getInstance());
        String imageName = feed.feedId + "_saved.jpg";
        File savedFile = new File(savedDir, imageName);
        return savedFile;
    }

    public static File getSavedImageDir(Context context) {
        // Resolved by AppFileUtils under this fixed folder name; every saved-image path in this
        // class is built on it.
        File resultDir = AppFileUtils.getDir(context, "@YoYo_Images");
        return resultDir;
    }

    public static File getSharedImageDir(Context context) {
        // The folder holding every shared card, copy and thumbnail path built here;
        // clearSharedImageDir deletes it.
        File resultDir = AppFileUtils.getDir(context, "@YoYo_shared_images");
        return resultDir;
    }

    /**
     * Checks the local file and then CacheFiles, not the image loader cache that findFeedImage
     * uses. Returns null when neither exists.
     */
    public static File resolveFeedFile(Feed feed) {
        File feedFile = getLocalFile(feed);
        // file exists in local. no need to download.
        if (feedFile != null && feedFile.exists()) {
            return feedFile;
        }

        feedFile = CacheFiles.getCachedFile(feed);
        // file exists in cache directory. no need to download.
        if (feedFile != null && feedFile.exists()) {
            return feedFile;
        }
        return null;
    }

    @Nullable
    public static File getLocalFile(Feed feed) {
        if (feed.fileUrl.startsWith("file://")) {
            String[] array = feed.fileUrl.split("file://");
            if (array != null && array.length == 2) {
                File file = new File(array[1]);
                if (file.exists()) {
                    return file;
                }
            }
        }

        Log.e("", "### parseLocalFile : " + feed.fileUrl);

        // Any value not starting with "http", which also excludes "https", is tried as a plain
        // path.
        if (!feed.fileUrl.startsWith("http")) {
            File file = new File(feed.fileUrl);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
