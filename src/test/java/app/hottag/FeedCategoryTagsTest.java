/*
 * Parses a category's tags from JSON, reads them back by index and shows one in CateTagViewHolder.
 * A second test sends a tag through a Parcel and checks that its name, hot flag and image URL
 * survive.
 */
package app.hottag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.widget.TextView;

import com.syvano.CateTag;
import com.syvano.FeedCategory;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedCategoryTagsTest {

    @Test
    public void aCategorysTagsAreParsedAndShownByName() throws Exception {
        FeedCategory category = new FeedCategory("Hot", "hot");
        // The second array entry is a plain string rather than an object, so it yields no tag.
        // "title" becomes name and image.url becomes imageUrl.
        category.setTags(new JSONArray("[{\"id\":\"7\",\"title\":\"Funny cats and dogs\",\"is_hot\":true,"
                + "\"is_ranking\":true,\"image\":{\"url\":\"http://img/7.png\"}},\"not a tag\"]"));

        assertEquals(1, category.getTags().size());
        CateTag tag = category.getTag(0);
        assertEquals("Funny cats and dogs", tag.name);
        assertTrue(tag.isHot && tag.isRanking);
        assertEquals("http://img/7.png", tag.imageUrl);
        // past the last tag the empty tag stands in
        assertEquals("", category.getTag(3).id);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView titleView = new TextView(activity);
        // attachItem writes the tag's name into the given TextView. The 19-character name is
        // expected as "Funny \ncats and dogs ", with a break after the first word and a trailing
        // space.
        new CateTagViewHolder(titleView).attachItem(tag, 0);
        // a name longer than ten characters is broken into two lines
        assertEquals("Funny \ncats and dogs ", titleView.getText().toString());
    }

    @Test
    public void aTagKeepsItsNameAndFlagsThroughAParcel() {
        CateTag tag = new CateTag("3", "music");
        tag.isHot = true;
        tag.imageUrl = "http://img/3.png";
        Parcel parcel = Parcel.obtain();
        tag.writeToParcel(parcel, 0);
        // Rewinds to the start before reading, since writing leaves the position at the end of the
        // data.
        parcel.setDataPosition(0);
        CateTag copy = CateTag.CREATOR.createFromParcel(parcel);
        assertEquals("music", copy.name);
        assertTrue(copy.isHot);
        assertEquals("http://img/3.png", copy.imageUrl);
    }
}
