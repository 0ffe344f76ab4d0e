/*
 * Loads one stored archive into the add layout, lets the user change it, and sends the update.
 * onCreate fills the fields from the item and seeds the shared placevar_ and cplacevar_ app
 * variables. When a picker returns 202603, onActivityResult copies the picked name into the view
 * that the place_prefix variable names. save reads the fields and those variables back, checks
 * them in order, and calls updateitem. The date and time fields open dialogs 1 and 2, which start
 * from the current field text.
 */
package com.valrato.astro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrato.cc.model.Item3;
import com.valrato.cc.util.DateUtil;
import com.valrato.cc.util2.CityDataHelper;
import com.valrato.cc.util2.CommonUtils2;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for changing a stored archive, on the same layout as AddActivity. The fields start from the
 * item of the "itemId" extra, and its places are copied to the place variables that the pickers
 * overwrite.
 */
public class EditActivity extends ZhiXinLuActivity {

	EditText nameInput;
	RadioButton sexMaleButton;
	RadioButton sexFemaleButton;
	Spinner relationSpinner;
	Spinner permissionSpinner;
	Spinner timezoneSpinner;
	EditText dateField;
	EditText timeField;
	RadioButton dstYesButton;
	RadioButton autoDstTrueButton;
	TextView placeView;
	TextView cplaceView;

	/**
	 * Stays null until save passes every check and shows it.
	 */
	ProgressDialog progressDialog;
	Item3 editItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);

		// The title and every field below come from this item, so it must be loaded before the
		// views are filled.
		editItem = app().getItem(getIntent().getStringExtra("itemId"));
		getSupportActionBar().setTitle(editItem.name);

		nameInput = (EditText) findViewById(R.id.itemname);
		sexMaleButton = (RadioButton) findViewById(R.id.itemsexm);
		sexFemaleButton = (RadioButton) findViewById(R.id.itemsexf);
		relationSpinner = (Spinner) findViewById(R.id.itemrelation);
		permissionSpinner = (Spinner) findViewById(R.id.itempermission);
		timezoneSpinner = (Spinner) findViewById(R.id.timezone);
		dateField = (EditText) findViewById(R.id.itemdate);
		timeField = (EditText) findViewById(R.id.itemtime);
		dstYesButton = (RadioButton) findViewById(R.id.itemdt);
		autoDstTrueButton = (RadioButton) findViewById(R.id.autodt_true);
		placeView = (TextView) findViewById(R.id.add_place_info);
		cplaceView = (TextView) findViewById(R.id.add_cplace_info);

		relationSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.relation)));
		permissionSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, CityDataHelper.getPermissionList()));
		timezoneSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, CityDataHelper.getTimezoneList()));
		// astrocmd token 5 is the summer-time flag and token 6 the zone as the server counts it
		// (GMT+8 is -8); the list runs from GMT+13 down, so zone z stands at 13 + z.
		String[] cmd = editItem.astrocmd.trim().split(" ");
		// Example: zone token "-8" selects 13 + (-8) = 5. The int cast drops any fraction toward
		// zero, so "-5.5" becomes -5 and selects row 8.
		timezoneSpinner.setSelection(13 + (int) Double.parseDouble(cmd[6]));

		nameInput.setText(editItem.name);
		sexMaleButton.setChecked("m".equals(editItem.sex));
		// Exactly one sex button ends up checked. Any value other than "m", null included, checks
		// female.
		sexFemaleButton.setChecked(!"m".equals(editItem.sex));
		// There is no break, so if several rows map to the stored relation id the last one wins.
		// With no match, the spinner keeps its first row.
		for (int i = 0; i < relationSpinner.getCount(); i++) {
			if (CityDataHelper.getRelationId((String) relationSpinner.getItemAtPosition(i)).equals(editItem.relation)) {
				relationSpinner.setSelection(i);
			}
		}
		// The same last-match rule holds for the permission rows.
		for (int i = 0; i < permissionSpinner.getCount(); i++) {
			if (CityDataHelper.getPermissionId((String) permissionSpinner.getItemAtPosition(i)).equals(editItem.permission)) {
				permissionSpinner.setSelection(i);
			}
		}
		// Date and time come from one Date. save and onCreateDialog join the two texts with a
		// space and parse them back.
		Date birth = CommonUtils2.getBirthDate(editItem);
		dateField.setText(CommonUtils2.formatAsDate(birth));
		timeField.setText(CommonUtils2.formatAsTime(birth));
		// Only token 5 equal to "1" checks summer time. Auto-detection starts on for every item.
		dstYesButton.setChecked("1".equals(cmd[5]));
		autoDstTrueButton.setChecked(true);

		// Seeding both variable sets lets save send the stored places and coordinates unchanged
		// unless a picker overwrites them.
		app().setvar("placevar_place", editItem.place);
		app().setvar("placevar_x", editItem.x);
		app().setvar("placevar_y", editItem.y);
		app().setvar("cplacevar_place", editItem.cplace);
		app().setvar("cplacevar_x", editItem.cx);
		app().setvar("cplacevar_y", editItem.cy);
		placeView.setText(editItem.place);
		cplaceView.setText(editItem.cplace);

		placeView.setOnClickListener(new BirthplaceClickListener(this));
		cplaceView.setOnClickListener(new CurrentPlaceClickListener(this));
		dateField.setOnTouchListener(new DateFieldTouchListener(this));
		timeField.setOnTouchListener(new TimeFieldTouchListener(this));
		findViewById(R.id.add_save_btn).setOnClickListener(new SaveClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The place_prefix variable picks the view. Any prefix other than "cplacevar", unset
		// included, updates the birthplace view.
		if (resultCode == 202603) {
			if ("cplacevar".equals(app().var("place_prefix"))) {
				cplaceView.setText(app().var("cplacevar_place"));
			} else {
				placeView.setText(app().var("placevar_place"));
			}
		}
		// super runs for every result, not just the place result.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Checks the form as AddActivity does, then sends the update; UpdateItemCallback stores the
	 * reply and closes the screen.
	 */
	public void save() {
		try {
			String name = nameInput.getText().toString();
			if (name.equals("")) {
				alert(getString(R.string.no_set_name));
				return;
			}
			String sex = sexMaleButton.isChecked() ? "m" : "f";
			boolean isdt = dstYesButton.isChecked();
			// The ids are mapped from the shown spinner labels, so a label CityDataHelper does not
			// know changes what is sent.
			String timezone = CityDataHelper.getTimezoneId((String) timezoneSpinner.getSelectedItem());
			String category = CityDataHelper.getRelationId((String) relationSpinner.getSelectedItem());
			String permission = CityDataHelper.getPermissionId((String) permissionSpinner.getSelectedItem());
			// For example "1990/03/07" and "08:05" become "1990/03/07 08:05", which is then
			// checked against the "yy/MM/dd HH:mm" pattern.
			String datetime = dateField.getText().toString() + " " + timeField.getText().toString();

			// The checks run in order, and only the first one that fails shows an alert. A false
			// result from isLessCurTime stops the save before the category is looked at.
			if (DateUtil.isLessCurTime(datetime, "yy/MM/dd HH:mm") == false) {
				alert(getString(R.string.normal_four));
				return;
			} else if (CommonUtils2.isBlank(category)) {
				alert(getString(R.string.not_select_catogerat));
				return;
			}

			Calendar c = Calendar.getInstance();
			c.setTime(CommonUtils2.parse(datetime));
			int year = c.get(Calendar.YEAR);
			// Calendar months are zero-based. The +1 gives 1 to 12 for isDT and updateitem.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);

			// This check applies only to zone id "-8" with auto-detection checked. When isDT
			// disagrees with the summer-time button, the save stops.
			if (timezone.equals("-8") && autoDstTrueButton.isChecked()
					&& CommonUtils2.isDT(year, month, day) != isdt) {
				alert("夏令时设置可能有误,请调整设置或关闭自动检测");
				return;
			}

			progressDialog = ProgressDialog.show(this,
					getString(R.string.save_file), getString(R.string.saving_waite));
			// Place names and coordinates come from the app variables, not from the text views.
			// UpdateItemCallback receives the new name and sex.
			api().updateitem(editItem.itemId, name, sex, category, permission, "", "",
					year, month, day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), isdt,
					app().var("placevar_place"), app().var("cplacevar_place"),
					app().var("placevar_x"), app().var("placevar_y"),
					app().var("cplacevar_x"), app().var("cplacevar_y"), timezone,
					new UpdateItemCallback(this, name, sex));
		} catch (Exception e) {
			// Any exception above, a parse failure included, lands here. The dialog may still be
			// null at that point, and the inner catch keeps that from blocking the alert.
			try {
				progressDialog.dismiss();
			} catch (Exception e2) {
			}
			alert("系统错误:" + e.getMessage());
		}
	}

	/**
	 * Id 1 is the date picker and id 2 the time picker, both starting at the form's values.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// If the field text does not parse, the Calendar keeps the current time, so the pickers
		// open at now.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(CommonUtils2.parse(dateField.getText() + " " + timeField.getText()));
		} catch (ParseException e) {
		}
		switch (id) {
		case 1:
			return new DatePickerDialog(this, new DateSetListener(this),
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		case 2:
			// The final true makes the time picker use 24-hour mode, matching the HH pattern.
			return new TimePickerDialog(this, new TimeSetListener(this),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		}
		// Any id other than 1 or 2 gets no dialog.
		return null;
	}
}
