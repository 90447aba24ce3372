package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.entity.ContactPerson;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.InviteContactActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Inviting phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    /** The phone's address book: two contacts with one number each. */
    public static class AddressBook extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{selection.endsWith("= 1") ? "13900000062" : "13900000063"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[]{"1", "Lin"});
            contacts.addRow(new Object[]{"2", "Mo"});
            return contacts;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The Buddies tab's invite entry lists the contacts of the address book; one whose number (stored
     * without the country code) has signed up is not offered an invitation; inviting another opens the SMS.
     */
    @Test
    public void contactsAreListedAndInvited() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Session.register("008613900000062", "pwd");
        Session.login("008613900000061");
        MainActivity main = BuddyJobsTest.buddiesTab(false);
        Views.tap(main.findViewById(R.id.invite_buddy_btn));
        Activity invite = AppRunner.next(main, 2000);
        assertEquals(InviteContactActivity.class, invite.getClass());
        Session.settle(3000);
        ListView list = (ListView) invite.findViewById(R.id.list_invite_contact);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ContactPerson) {
                names.add(((ContactPerson) item).name + " " + ((ContactPerson) item).phone);
            }
        }
        assertEquals(Arrays.asList("Lin 13900000062", "Mo 13900000063"), names);
        View row = (View) Views.onScreen(Views.withText(list, "Lin")).getParent();
        TextView button = (TextView) Views.onScreen(row.findViewById(R.id.relation_invite));
        assertEquals(invite.getString(R.string.invited), button.getText().toString());
        // the first invite asks in a dialog, whose button opens the SMS to the contact
        row = (View) Views.onScreen(Views.withText(list, "Mo")).getParent();
        Views.tap(row.findViewById(R.id.relation_invite));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Views.onScreen(dialog.findViewById(R.id.alert_content));
        Views.tap(dialog.findViewById(R.id.invite_iv));
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("13900000063", sms.getStringExtra("address"));
    }
}
