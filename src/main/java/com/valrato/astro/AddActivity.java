/*
 * Collects a new person's profile (name, sex, relation, permission, birth date and time,
 * daylight-saving choices, time zone and two places), checks it and passes it to api().save. A
 * selfMode extra hides the name and relation rows and saves under a fixed name. onCreate binds the
 * widgets and attaches helper listeners to the date and time fields and both place views.
 * onCreateDialog builds the pickers that report to the stored set listeners. Place picks come back
 * through onActivityResult via shared app vars, and save() reads the same vars.
 */
package com.valrato.astro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valrato.cc.model.Item;
import com.valrato.cc.util.DateUtil;
import com.valrato.cc.util2.CityDataHelper;
import com.valrato.cc.util2.CommonUtils2;

import java.util.Calendar;
import java.util.Date;

public class AddActivity extends ZhiXinLuActivity {
	
	LinearLayout nameRow;
	LinearLayout catRow;

	EditText nameInput;
	RadioGroup sexGroup;
	RadioButton sexFemaleButton;
	RadioButton sexMaleButton;
	Spinner relationSpinner;
	Spinner permissionSpinner;
	EditText dateInput;
	EditText timeInput;
	RadioGroup dstGroup;
	RadioButton dstYesButton;
	RadioButton dstNoButton;
	Spinner timezoneSpinner;	
	TextView placeView;
	TextView cplaceView;
	
	RadioGroup autoDstGroup;
	RadioButton autoDstTrueButton;
	RadioButton autoDstFalseButton;
	
	Button saveButton;
	ProgressDialog progressDialog;
	/**
	 * When non-null, onCreateDialog seeds both pickers from its birth fields; left null, they open
	 * on today's date at 12:00.
	 */
	Item item;
	
	/**
	 * Set in onCreate when the launching intent carries a selfMode extra. It hides the name and
	 * relation rows, replaces the typed name in save(), and lets a blank category fall back to
	 * 00self.
	 */
	boolean isSelfMode;
	
	/**
	 * Both listeners are created in onCreate and handed to the pickers in onCreateDialog, so they
	 * must exist before any dialog is requested.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private TimePickerDialog.OnTimeSetListener timeSetListener;

	/**
	 * The null and count checks keep it from selecting index 0 on a missing or empty spinner.
	 */
	public void setSpinnerSelectFirst(Spinner spinner){
		if(spinner !=null && spinner.getCount()>0){
			spinner.setSelection(0);
		}
	}

	@Override
	public void onBackPressed(){
		// Back does not leave directly; the keyboard bound to the name field is hidden first, then
		// tryFinish gets a prompt message to show.
		hideSoftKeyboard(nameInput);
		tryFinish("再按一次放弃创建,点右上角可保存档案.");
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		// Id 10401 is the id onOptionsItemSelected maps to save(), so the two numbers must stay
		// equal.
		MenuItem item = menu.add(Menu.NONE, 10401, Menu.NONE,
				"SAVE")
				.setTitle(getString(R.string.app_save));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Starts true so the save item counts as consumed; any other id takes the superclass
		// result.
		boolean handled = true;

		switch (item.getItemId()) {
		case 10401:
			save();

			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	public void setSpinnerSelectLast(Spinner spinner){
		// For an empty spinner getCount()-1 would be -1, so the count check keeps the index valid.
		if(spinner !=null && spinner.getCount()>0){
			spinner.setSelection(spinner.getCount()-1);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Only the presence of the selfMode extra matters, not its value; the title is changed
		// before the layout is set.
		if(getIntent().hasExtra("selfMode")){
			isSelfMode = true;
			getSupportActionBar().setTitle(getString(R.string.luck_empty_set_mine_msg));
		}
		
		setContentView(R.layout.add);		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		
		nameRow	= (LinearLayout) this.findViewById(R.id.name_row);
		catRow	= (LinearLayout) this.findViewById(R.id.cat_row);
        if(isSelfMode){
        	nameRow.setVisibility(View.GONE);
        	catRow.setVisibility(View.GONE);
        }
        
		nameInput				= (EditText)    this.findViewById(R.id.itemname);
		
		sexGroup				= (RadioGroup)  this.findViewById(R.id.itemsex);
		sexFemaleButton			= (RadioButton) this.findViewById(R.id.itemsexf);
		sexMaleButton			= (RadioButton) this.findViewById(R.id.itemsexm);
		
		relationSpinner			= (Spinner)		this.findViewById(R.id.itemrelation);
		
		permissionSpinner		= (Spinner)		this.findViewById(R.id.itempermission);
		
		ArrayAdapter<String> permSpinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, CityDataHelper.getPermissionList());
		permissionSpinner.setAdapter(permSpinnerArrayAdapter);
		
		timezoneSpinner			= (Spinner)	    this.findViewById(R.id.timezone);
		
		dateInput				= (EditText)    this.findViewById(R.id.itemdate);
		timeInput				= (EditText)    this.findViewById(R.id.itemtime);
		
		dstGroup				= (RadioGroup)  this.findViewById(R.id.itemisdt);
		dstYesButton			= (RadioButton) this.findViewById(R.id.itemdt);
		dstNoButton				= (RadioButton) this.findViewById(R.id.itemst);
		placeView 				= (TextView) 	this.findViewById(R.id.add_place_info);
		cplaceView 				= (TextView) 	this.findViewById(R.id.add_cplace_info);
		
		placeView.setOnClickListener(new AddBirthplaceClickListener(this));
		cplaceView.setOnClickListener(new AddCurrentPlaceClickListener(this));
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, getResources()
				.getStringArray(R.array.relation));
		relationSpinner.setAdapter(spinnerArrayAdapter);
		// Refreshes itemList so the emptiness check below sees current data. With no saved items,
		// the relation spinner is locked on position 1, so the first profile takes whatever
		// relation sits at that index.
		app().refreshItemDataSource();
		if(app().itemList.size() ==0){
			relationSpinner.setClickable(false);
			relationSpinner.setSelection(1);
		}
		
		ArrayAdapter<String> timeSpinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, CityDataHelper.getTimezoneList());
		timezoneSpinner.setAdapter(timeSpinnerArrayAdapter); 
		// The default time zone is position 5, the sixth entry of getTimezoneList(), so that list
		// needs at least six entries.
		timezoneSpinner.setSelection(5);
		
		dateInput.setOnTouchListener(new AddDateFieldTouchListener(this));
		timeInput.setOnTouchListener(new AddTimeFieldTouchListener(this));
		
	    this.dateSetListener = new AddDateSetListener(this);
	    this.timeSetListener = new AddTimeSetListener(this);
	    
	    autoDstGroup =  (RadioGroup)  this.findViewById(R.id.itemautodt);
	    autoDstTrueButton =  (RadioButton)  this.findViewById(R.id.autodt_true);
	    autoDstFalseButton =  (RadioButton)  this.findViewById(R.id.autodt_false);
	    
	    // Automatic daylight-saving checking starts on, which enables the consistency check in
	    // save() for time zone id -8.
	    autoDstTrueButton.setChecked(true);
	
	    saveButton 			= (Button)		   this.findViewById(R.id.add_save_btn);
	    
	    saveButton.setOnClickListener(new AddSaveClickListener(this));
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 202603 is handled, whatever the request code was.
		switch (resultCode) {
            case 202603:
            	String place_prefix = app().var("place_prefix");
            	// Any place_prefix other than cplacevar, including null, counts as placevar, so a
            	// missing prefix updates the birthplace view. The text is read from the key
            	// prefix_place, the same key save() reads.
            	if(place_prefix == null || !place_prefix.equals("cplacevar")){
            		place_prefix = "placevar";
            	}
            	if(place_prefix.equals("placevar")){
            		placeView.setText(app().var(place_prefix+"_place"));
            	}else{
                	cplaceView.setText(app().var(place_prefix+"_place"));
            	}
            	break;
            default:
            	break;
		}

		// The superclass is called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Checks run in a fixed order: name, blank date, blank time, date not in the past, blank
	 * category, then daylight saving. Each failure shows one alert and returns. Only after all
	 * pass is the progress dialog shown and the API called. Any exception goes to the catch, which
	 * shows the message in an alert.
	 */
	public void save(){
		try{
			String name		= nameInput.getText().toString();
			
			// In self mode the typed name is ignored, so the blank-name check applies only in
			// normal mode.
			if(isSelfMode){
				name = getString(R.string.home);
			}else{
				if(name==null || name.equals("")){
					alert(getString(R.string.no_set_name));
					return;
				}
			}
		
			// Anything other than a checked male button gives f, including when neither button is
			// checked.
			String sex	    = sexMaleButton.isChecked()?"m":"f";
			boolean isdt    = dstYesButton.isChecked();		
			// Place names and coordinates come from app vars as strings, under the keys
			// onActivityResult uses to display them.
			String place	 	= app().var("placevar_place");
			String cplace	 	= app().var("cplacevar_place");
			
			String placeX	 	= app().var("placevar_x");
			String placeY	 	= app().var("placevar_y");
			String cplaceX	 	= app().var("cplacevar_x");
			String cplaceY	 	= app().var("cplacevar_y");
			
			// The spinners show labels; CityDataHelper turns the selected labels back into the ids
			// the API receives.
			String timezone	= CityDataHelper.getTimezoneId((String)timezoneSpinner.getSelectedItem());
			String category	= CityDataHelper.getRelationId((String)relationSpinner.getSelectedItem());
			
			// A blank category becomes "00self" in self mode or when there are no items. Otherwise
			// it stays blank and is rejected below.
			if(CommonUtils2.isBlank(category)){
				if(isSelfMode || app().itemList ==null || app().itemList.size() ==0){
				    category = "00self";
			    }
			}
			String permission	= CityDataHelper.getPermissionId((String)permissionSpinner.getSelectedItem());
			String date		= dateInput.getText().toString();
			String time		= timeInput.getText().toString();
			
			// The blank date and time checks come first. The next one rejects any date and time
			// that is not earlier than now.
			if(date==null || date.equals("")){
				alert(getString(R.string.no_offer_date));
				return;
			}else if(time==null || time.equals("")){
				alert(getString(R.string.no_offer_time));
				return;
			}else if(DateUtil.isLessCurTime(date+" "+time,"yy/MM/dd HH:mm")==false){
				alert(getString(R.string.normal_four));
				return;
			}else if(CommonUtils2.isBlank(category)){
				alert(getString(R.string.not_select_catogerat));
				return;
			}
			
			// Date and time are joined with a space, as in the past-time check above, then parsed
			// into one Date.
			Date datetime = CommonUtils2.parse(date+" "+time);
			
			Calendar c = Calendar.getInstance();
			
		    c.setTime(datetime);
		    
		    int year = c.get(Calendar.YEAR);
			// Calendar months start at 0, so a March date gives MONTH 2 and month 3 here; the API
			// receives 1-based months.
			int month = c.get(Calendar.MONTH)+1;  
			int day = c.get(Calendar.DAY_OF_MONTH);
			int hour = c.get(Calendar.HOUR_OF_DAY); 
			int minute = c.get(Calendar.MINUTE);
			
			// with automatic detection on, the chosen daylight-saving flag must match the date
			if(timezone.equals("-8") && autoDstTrueButton.isChecked()){
				boolean daylightSaving = CommonUtils2.isDT(year,month,day);
				// The check passes when the computed and chosen flags agree: isDT true with Yes
				// checked, or false with No checked. For example, a date that isDT reports false
				// with Yes checked is rejected.
				boolean okDaylight = (daylightSaving && isdt) || (daylightSaving ==false && isdt==false);
				if(okDaylight==false){
					alert("夏令时设置可能有误,请调整设置或关闭自动检测");
					return;
				}
			}
			
			// The dialog is shown only after every check passes, so an early return never leaves
			// it open.
			progressDialog = ProgressDialog.show(this,
		    		getString(R.string.save_file), getString(R.string.saving_waite));
		    
		    // The two empty strings fill fixed positions in the API call, and the coordinates are
		    // sent as the strings read from the vars. CreateItemCallback receives this activity
		    // and the sex code.
		    api().save(name,sex,category,permission,"","",year,month,day,hour,minute,
		    		isdt,place,cplace,placeX,placeY,cplaceX,cplaceY,timezone,
		    		new CreateItemCallback(this,sex));
	    
		}catch(Exception e){
		   // progressDialog is still null if the failure came before it was shown; the inner try
		   // absorbs that, so the alert still appears.
		   try{
		       progressDialog.dismiss();
		   }catch(Exception e2){};
		   alert("系统错误:"+e.getMessage());
	    }
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        
		Calendar c = Calendar.getInstance();
		
		// item holds a 1-based month, hence the minus one: item.month 7 sets Calendar.MONTH 6.
		if(item!=null){
		    c.set(Calendar.YEAR,item.year);
		    c.set(Calendar.MONTH,item.month-1);
		    c.set(Calendar.DAY_OF_MONTH,item.day);
		    c.set(Calendar.HOUR_OF_DAY,item.hour);
		    c.set(Calendar.MINUTE,item.minute);
		}else{
	        // Without an item, the date stays today and the time is set to 12:00.
	        c.set(Calendar.HOUR_OF_DAY,12);
	        c.set(Calendar.MINUTE,0);
		}
		
	    int year = c.get(Calendar.YEAR);
		// Left 0-based because DatePickerDialog takes a 0-based month.
		int month = c.get(Calendar.MONTH);  
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY); 
		int minute = c.get(Calendar.MINUTE);
		
        // Id 1 gives the date picker and id 2 the 24-hour time picker; any other id returns null.
        switch (id) {
        case 1:
            return new DatePickerDialog(this,
                    dateSetListener,
                    year, month, day);
        case 2:
            return new TimePickerDialog(this,
                    timeSetListener,
                    hour, minute, true);
        }
        return null;
    }
	
	@Override
	public void onResume() {
		super.onResume();
	};

}
