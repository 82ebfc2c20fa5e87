/*
 * Reads name and number pairs from the phone's contacts and fetches the known app users through
 * the handler registry. It merges the two lists twice: with IndexedContactMerger for the
 * "onFetchContactInfos" handler, and with DefaultContactMerger for the visible list. Rows without
 * a user are retyped, and a header row is put first before the adapter gets them. The contacts
 * read here are also the list that uploadContacts sends.
 */
package app.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;
import com.share.max.mvp.user.contact.ContactPresenter;
import com.syvano.TGUser;
import com.syvano.TogoContacts;
import com.syvano.activity.BaseActivity;

import app.contact.merge.DefaultContactMerger;
import app.contact.merge.IndexedContactMerger;
import app.contact.ui.holder.ContactListAdapter;
import app.dispatch.HandlerRegistry;
import app.userconfig.UploadTimeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts and lists them under the invite header, the app users among them
 * (handed in under "getProfiles") first. The app users alone go to "onFetchContactInfos", and the
 * contacts are uploaded when the upload interval has passed.
 */
public class ContactListView extends BaseContactView {
    public BaseActivity activity;
    public ContactPresenter presenter;
    public RecyclerView recyclerView;
    public ContactListAdapter adapter = new ContactListAdapter();
    public List<TogoContacts> contacts = new ArrayList<>();

    public ContactListView(BaseActivity activity, ContactPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_list_view;
    }

    @Override
    public void findViews() {
        recyclerView = rootView.findViewById(R.id.contact_list);
    }

    @Override
    public void bindViews() {
        // findViews must already have set recyclerView. contacts is kept in a field so that
        // uploadContacts sends this same list.
        contacts = loadContacts();
        List<TGUser> users = HandlerRegistry.getInstance().dispatch("getProfiles", null);
        // A null answer from "getProfiles" becomes an empty list, so both merges still run, with
        // contacts alone.
        if (users == null) {
            users = new ArrayList<>();
        }
        // Each merger gets its own copies of both lists, so whatever one merger does to its input
        // cannot reach the other merger or the contacts field.
        HandlerRegistry.getInstance().dispatch("onFetchContactInfos",
                new IndexedContactMerger().merge(new ArrayList<>(contacts), new ArrayList<>(users)));

        List<ContactItem> items = new DefaultContactMerger().merge(new ArrayList<>(contacts), new ArrayList<>(users));
        for (ContactItem item : items) {
            // Every row with no matched user is set to type 2, whatever the merger gave it; rows
            // with a user keep their type.
            if (item.getUser() == null) {
                item.setType(2);
            }
        }
        ContactItem header = new ContactItem();
        header.setType(3);
        // The type 3 header goes in at index 0, above every merged row.
        items.add(0, header);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.addItems(items);
        recyclerView.setAdapter(adapter);
        if (UploadTimeConfig.getInstance().shouldUploadContacts()) {
            uploadContacts();
        }
    }

    public void uploadContacts() {
        presenter.uploadContacts(contacts);
    }

    public final List<TogoContacts> loadContacts() {
        List<TogoContacts> list = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Columns 0 and 1 follow the projection's order. The phone data table has one row per
            // number, so a person with several numbers yields several contacts.
            TogoContacts contact = TogoContacts.create(0);
            contact.contactName = cursor.getString(0);
            contact.phone = cursor.getString(1);
            list.add(contact);
        }
        cursor.close();
        return list;
    }
}
