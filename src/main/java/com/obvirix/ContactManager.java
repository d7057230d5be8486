package com.obvirix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obvirix.models.social.Contact;
import com.obvirix.services.ContactUploaderService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Reads the phone's contacts (one row per number, by name) and hands them to the upload service.
 */
public class ContactManager {

    public Observable<List<Contact>> loadContacts(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        return Observable.fromCallable(() -> readContacts(resolver)).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the contacts off the main thread, then starts ContactUploaderService with them.
     */
    public void uploadContacts(Activity activity) {
        loadContacts(activity).subscribe(contacts -> {
            Intent intent = new Intent(activity, ContactUploaderService.class);
            intent.putParcelableArrayListExtra("contactList", new ArrayList<>(contacts));
            activity.startService(intent);
        }, Throwable::printStackTrace);
    }

    private static List<Contact> readContacts(ContentResolver resolver) {
        List<Contact> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return contacts;
    }
}
