/*
 * Shows the current user's profile screen: a head picture, four uploaded pictures, a name and four
 * counts, taken from ZhiXinLuApplication's static fields in onCreate. Pictures load through a
 * "round" ImageLoader for the head and a "general" one for the uploads. Both pass this activity as
 * the ImageLoadCallback, whose getImageSuccess places each bitmap by flag. onResume redraws
 * pictures from pendingIds. Taps on a picture open the picture screen for it, and taps on a count
 * row open its web page.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.astro.R;
import com.valrato.astro.WebActivity;
import com.valrato.astro.ZhiXinLuActivity;
import com.valrato.astro.ZhiXinLuApplication;
import com.valrato.cc.fragment.callback.ImageLoadCallback;
import com.valrato.cc.cache.ImageLoader;
import com.valrato.cc.net.ApiClient2;
import com.valrato.cc.util.PictureBitmapUtil;

public class OptionActivityNew extends ZhiXinLuActivity implements View.OnClickListener,ImageLoadCallback{

	
	private LinearLayout honorLayout,contentLayout,fanLayout,followLayout;
	
	/**
	 * Static, so getImageSuccess always writes to the views of the instance created last.
	 */
	private static ImageView uploadIcon1,uploadIcon2,uploadIcon3,uploadIcon4,headIcon;
	private TextView nameText;
	private TextView  honorCountText,contentCountText,fanCountText,followCountText;

	private ImageLoader roundImageLoader,generalImageLoader;
	
	/**
	 * Upload images use this base, then the icon name, then iconSuffix. Example: icon name "abc"
	 * gives the base followed by "abc.png".
	 */
	private String iconBaseUrl = ApiClient2.host("http://media.starchart.example") + "/";
	private String iconSuffix = ".png";
	
	private SharedPreferences userPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_self_new);
		userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		
		honorLayout = (LinearLayout) findViewById(R.id.ll_self_info1);
		contentLayout = (LinearLayout) findViewById(R.id.ll_self_info2);
		fanLayout = (LinearLayout) findViewById(R.id.ll_self_info3);
		followLayout = (LinearLayout) findViewById(R.id.ll_self_info4);
		
		uploadIcon1 = (ImageView) findViewById(R.id.iv_upload1);
		uploadIcon2 = (ImageView) findViewById(R.id.iv_upload2);
		uploadIcon3 = (ImageView) findViewById(R.id.iv_upload3);
		uploadIcon4 = (ImageView) findViewById(R.id.iv_upload4);
		
		headIcon = (ImageView) findViewById(R.id.iv_myself_icon);
		
		nameText = (TextView) findViewById(R.id.tv_myself_name);
		
		honorCountText = (TextView) findViewById(R.id.self_number1);
		contentCountText = (TextView) findViewById(R.id.self_number2);
		fanCountText = (TextView) findViewById(R.id.self_number3);
		followCountText = (TextView) findViewById(R.id.self_number4);
		
		roundImageLoader = ImageLoader.getImageLoader("round", this);
		generalImageLoader = ImageLoader.getImageLoader("general", this);
		
		
		headIcon.setOnClickListener(this);
		
		uploadIcon1.setOnClickListener(this);
		uploadIcon2.setOnClickListener(this);
		uploadIcon3.setOnClickListener(this);
		uploadIcon4.setOnClickListener(this);
		
        // The count rows only get listeners when currentUserInfo exists, because onClick reads
        // their URLs from it. Without it, tapping them does nothing.
        if(ZhiXinLuApplication.currentUserInfo != null){
			
			honorLayout.setOnClickListener(this);
			contentLayout.setOnClickListener(this);
			fanLayout.setOnClickListener(this);
			followLayout.setOnClickListener(this);
		}
		
		if(ZhiXinLuApplication.currentUser != null){
			// The head uses the full URL from getIconUrl. An upload is loaded only when its name
			// is not empty; otherwise the view keeps its layout image.
			roundImageLoader.DisplayImage(ZhiXinLuApplication.currentUser.getIconUrl(), headIcon, false, this);
			
			 if( ! ZhiXinLuApplication.currentUser.getIcon1().equals("")){
			  generalImageLoader.DisplayImage(iconBaseUrl + ZhiXinLuApplication.currentUser.getIcon1() + iconSuffix, uploadIcon1, false, this);
             }
             if( ! ZhiXinLuApplication.currentUser.getIcon2().equals("")){
			  generalImageLoader.DisplayImage(iconBaseUrl + ZhiXinLuApplication.currentUser.getIcon2() + iconSuffix, uploadIcon2, false, this);
             }
             if( ! ZhiXinLuApplication.currentUser.getIcon3().equals("")){
			  generalImageLoader.DisplayImage(iconBaseUrl + ZhiXinLuApplication.currentUser.getIcon3() + iconSuffix, uploadIcon3, false, this);
             }
             if( ! ZhiXinLuApplication.currentUser.getIcon4().equals("")){
			  generalImageLoader.DisplayImage(iconBaseUrl + ZhiXinLuApplication.currentUser.getIcon4() + iconSuffix, uploadIcon4, false, this);			 
             }
			nameText.setText(ZhiXinLuApplication.currentUser.getName());
		}

		if(ZhiXinLuApplication.currentUserInfo != null ){
			// Concatenating with "" turns each count into text.
			honorCountText.setText(""+ZhiXinLuApplication.currentUserInfo.getHonorCount());
			contentCountText.setText(""+ZhiXinLuApplication.currentUserInfo.getContentCount());
			fanCountText.setText(""+ZhiXinLuApplication.currentUserInfo.getFanCount());
			followCountText.setText(""+ZhiXinLuApplication.currentUserInfo.getFollowCount());
		}
		
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Index 0 goes to the head and 1 to 4 go to the uploads. Empty entries and later indexes
		// are skipped. Entries are used as given, with no base or suffix added.
		if(ZhiXinLuApplication.pendingIds !=null )
			for (int i = 0; i < ZhiXinLuApplication.pendingIds.size(); i++) {
				String id = ZhiXinLuApplication.pendingIds.get(i);

	
				if (!id.equals("")) {

					switch(i){
					case 0:
					   roundImageLoader.DisplayImage(id, headIcon,
						false, this);
					   break;
					   
					case 1:
						 generalImageLoader.DisplayImage(id, uploadIcon1,
									false, this);										
					   break;
					   
					case 2:
						 generalImageLoader.DisplayImage(id, uploadIcon2,
									false, this);
					   break;
					   
					case 3:
						 generalImageLoader.DisplayImage(id, uploadIcon3,
									false, this);
					   break;
					case 4:
						 generalImageLoader.DisplayImage(id, uploadIcon4,
									false, this);
					   break;
					default:
					   break;
					}
					
				}
			}

	}



	@Override
	public void onClick(View v) {
		// A fresh pair of intents is built on every click; only the one for the clicked view is
		// started.
		Intent urlintent = new Intent(this,WebActivity.class);
		Intent imageIntent = new Intent(this,SelfImageCilckActivity.class);
		// The picture screen opens without a transition animation.
		imageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		switch (v.getId()) {
		case R.id.iv_myself_icon:
			imageIntent.putExtra("image", "HeadPhoto");
			startActivity(imageIntent);
			break;
		case R.id.iv_upload1:
			imageIntent.putExtra("image", "icon1");
			startActivity(imageIntent);
			break;
		case R.id.iv_upload2:
			imageIntent.putExtra("image", "icon2");
			startActivity(imageIntent);
			break;
		case R.id.iv_upload3:
			imageIntent.putExtra("image", "icon3");
			startActivity(imageIntent);
			break;
		case R.id.iv_upload4:
			imageIntent.putExtra("image", "icon4");
			startActivity(imageIntent);
			break;
			
		case R.id.ll_self_info1:
			
             urlintent.putExtra("title", getString(R.string.friend_info_honour));
			
			 // The web page URL is a fixed site prefix plus the path from currentUserInfo. The
			 // row's title string goes in the "title" extra.
			 urlintent.putExtra("url","http://www.starchart.example"+ ZhiXinLuApplication.currentUserInfo.getHonorUrl());
			 startActivity(urlintent);
			break;			
		case R.id.ll_self_info2:
			urlintent.putExtra("title", getString(R.string.friend_info_special));			
			urlintent.putExtra("url","http://www.starchart.example"+ ZhiXinLuApplication.currentUserInfo.getContentUrl());
			startActivity(urlintent);
			break;	
		case R.id.ll_self_info3:				
			urlintent.putExtra("title",getString(R.string.friend_info_funs));
			urlintent.putExtra("url","http://www.starchart.example"+ ZhiXinLuApplication.currentUserInfo.getFanUrl());
			startActivity(urlintent);
			break;
		case R.id.ll_self_info4:			
			urlintent.putExtra("title", getString(R.string.friend_info_attention));
			urlintent.putExtra("url","http://www.starchart.example"+ ZhiXinLuApplication.currentUserInfo.getFollowUrl());
			startActivity(urlintent);
			break;
		default:
			break;
		}
		
	}



	@Override
	public void getImageSuccess(Bitmap bmp, String flag) {
		// The flags "icon1" to "icon4" and "HeadPhoto" are the same strings onClick sends. Any
		// other flag is ignored.
		if(flag.equals("icon1"))	
		uploadIcon1.setImageBitmap(bmp);
		else if(flag.equals("icon2"))	
		uploadIcon2.setImageBitmap(bmp);
		else if(flag.equals("icon3"))	
		uploadIcon3.setImageBitmap(bmp);
		else if(flag.equals("icon4"))	
		uploadIcon4.setImageBitmap(bmp);
		else if(flag.equals("HeadPhoto")){	
			// Only the head picture is rounded before display.
			Bitmap roundbmp = PictureBitmapUtil.toRoundBitmap(bmp);
			headIcon.setImageBitmap(roundbmp);
		}
	}
}
