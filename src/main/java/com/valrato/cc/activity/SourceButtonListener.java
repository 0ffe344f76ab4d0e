/*
 * A tap starts the system contact picker with request code 1, and the choice returns to the
 * activity's onActivityResult under that code.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; PhoneAndMsgActivity.onActivityResult reads the picked number.
 */
final class SourceButtonListener implements View.OnClickListener {
    final PhoneAndMsgActivity activity;

    SourceButtonListener(final PhoneAndMsgActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
    }
}
