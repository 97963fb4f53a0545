/*
 * Serves as the entry menu. It records the screen size in static fields that LoadInforAds reads
 * when sizing grid cells, and starts the icon and banner list loads at once. It then shows two
 * buttons, each starting its own screen.
 */
package com.cs.lovelyart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renronex.AllBanerActivity;
import com.renronex.AllProductsActivity;
import com.renronex.LoadBanerAds;
import com.renronex.LoadInforAds;

public class MenuTall extends Activity {
	public static int witdhScreen;
	public static int heightScreen;
	/**
	 * Base url that every request path is appended to, so it must end with a slash; the tests
	 * reassign it before each run.
	 */
	public static String urlServer = "http://203.0.113.10/public_html/android_ads/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the platform requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		witdhScreen = metrics.widthPixels;
		heightScreen = metrics.heightPixels;
		new LoadInforAds(this).execute();
		new LoadBanerAds(this).execute();

		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.addView(menuButton("MORE APPS", AllProductsActivity.class));
		menu.addView(menuButton("BANNERS", AllBanerActivity.class));
		setContentView(menu);
	}

	private Button menuButton(String text, final Class<?> screen) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuTall.this, screen));
			}
		});
		return button;
	}
}
