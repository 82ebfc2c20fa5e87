/*
 * Checks that a push item built from a message's payload bundle keeps its fields once it is
 * carried as an intent extra and read back. The intent is written to a Parcel and recreated from
 * it, as happens when the notification's click intent is delivered.
 */
package com.brivotec.push.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushItemTest {

    @Test
    public void aPushReadFromItsPayloadSurvivesTheClickIntent() {
        Bundle data = new Bundle();
        data.putString("push_id", "p1");
        data.putString("type", "comment");
        data.putString("title", "New comment");
        data.putString("feed_id", "f9");
        data.putString("feed_type", "video");
        data.putString("tags", "[\"horn\"]");
        data.putBoolean("discard", true);
        // The payload covers each key the item is expected to carry, including a JSON array string
        // for tags and a boolean flag.
        PushItem item = PushItem.a(data, true);
        // The notification id is set after the item is built, so the round trip must also carry a
        // field that does not come from the payload.
        item.notificationId = "12";

        // Writing the whole intent to a parcel and reading it back from position 0 forces the item
        // through its own Parcelable code instead of passing the same object along.
        Intent intent = new Intent().putExtra("key_push_item", item);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PushItem clicked = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("key_push_item");
        parcel.recycle();

        assertEquals("p1", clicked.d);
        assertEquals("comment", clicked.type);
        assertEquals("New comment", clicked.i);
        assertEquals("f9", clicked.targetId);
        assertTrue(clicked.c());
        assertTrue(clicked.n);
        // The tags string is parsed into a JSON array, so its first element reads "horn" and not
        // the raw text.
        assertEquals("horn", clicked.tags.optString(0));
        assertEquals("12", clicked.notificationId);
        // A null payload yields no item.
        assertNull(PushItem.a(null, false));
    }
}
