package com.valrato.cc.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrato.astro.AddActivity;

final class AddContactDialogListener implements DialogInterface.OnClickListener {


    final SyncCallback dialogOwner;

    AddContactDialogListener(final SyncCallback ap) {
        dialogOwner = ap;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();


        // Opens AddActivity in self mode. This is reached when sync finds no self item and the
        // user confirms.
        final Intent intent = new Intent(dialogOwner.activity, AddActivity.class);
        intent.putExtra("selfMode", true);
        dialogOwner.activity.startActivity(intent);
    }
}
