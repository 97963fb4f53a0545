/*
 * Shows a full-screen grid of app icons with names, each opening that app's Play Store page when
 * tapped, between a top title bar and a bottom bar with Exit, RATE and Back. onCreate sizes all
 * views from the MenuTall screen dimensions and shows a spinning loading icon until data is
 * present. If LoadInforAds.adsList already has entries, the LazyAdapter is built at once from
 * their "image" and "name" values; otherwise a LoadInforAds task is started with the grid and
 * loading frame. Taps read the same list by position, so adapter order must match list order.
 */
package com.renronex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.lovelyart.MenuTall;
import com.cs.lovelyart.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends Activity {

	GridView lv;
	LazyAdapter adapter;
	FrameLayout layoutLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.all_products);
		lv = findViewById(R.id.grid);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps while the shared list is missing or empty, as it is while a load
				// runs.
				if(LoadInforAds.adsList==null || LoadInforAds.adsList.size() ==0) return;
				try{
        			// The "link" value of the entry at the tapped position is appended to the Play
        			// Store details URL as the package id.
        			String url = "https://play.google.com/store/apps/details?id=" + LoadInforAds.adsList.get(position).get("link");
        			Intent intent = new Intent(Intent.ACTION_VIEW);
        			intent.setData(Uri.parse(url));
        			AllProductsActivity.this.startActivity(intent);
        			// Runs only after startActivity returned without throwing.
        			new UpdateThongKe(LoadInforAds.adsList.get(position).get("link"),"1").execute();//update so luong click vao icon
        		}
        		catch(Exception e){
        			// Any failure, such as no app able to handle the view intent, ends here with a
        			// toast instead of a crash.
        			Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
        		}

			}
		});
		// This one LayoutParams instance is shared by the grid and the loading frame, so both
		// cover the same area, 84% of the height below a 6% top margin, and a later change to it
		// affects both.
		FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
				MenuTall.witdhScreen, (int) (MenuTall.heightScreen * 0.84));
		parameter.topMargin = (int) (MenuTall.heightScreen * 0.06);
		parameter.leftMargin = 0;
		lv.setLayoutParams(parameter);
		// Grid spacing is 1% of the screen height in both directions, e.g. 12 px at 1200 px.
		lv.setVerticalSpacing((int) (MenuTall.heightScreen * 0.01));
		lv.setHorizontalSpacing((int) (MenuTall.heightScreen * 0.01));
		FrameLayout frame = findViewById(R.id.frameRoot);
		frame.getLayoutParams().height = MenuTall.heightScreen;
		frame.getLayoutParams().width = MenuTall.witdhScreen;

		FrameLayout forContent = new FrameLayout(this);
		FrameLayout.LayoutParams foContentLay = new FrameLayout.LayoutParams(
				MenuTall.witdhScreen, (int) (MenuTall.heightScreen * 0.06));
		foContentLay.topMargin = (int) (MenuTall.heightScreen * 0.00);
		foContentLay.leftMargin = 0;
		forContent.setLayoutParams(foContentLay);
		forContent.setBackgroundColor(Color.parseColor("#ef5959"));
		frame.addView(forContent);

		FrameLayout.LayoutParams parameterTitle = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		parameterTitle.gravity = Gravity.CENTER;
		final TextView txtTitle = new TextView(this);
		txtTitle.setText("PHOTO APP STUDIO");
		txtTitle.setTextAppearance(this,
				android.R.style.TextAppearance_Large);
		txtTitle.setLayoutParams(parameterTitle);
		txtTitle.setTextColor(Color.WHITE);
		forContent.addView(txtTitle);
		lv.setVisibility(View.INVISIBLE); // визуально ее пока не показываем
		layoutLoad = findViewById(R.id.frame_loading);
		layoutLoad.setLayoutParams(parameter);
		ImageView iconLoad = findViewById(R.id.load_icon);
		iconLoad.getLayoutParams().width = (int) (MenuTall.witdhScreen * 0.3);
		iconLoad.getLayoutParams().height = (int) (MenuTall.witdhScreen * 0.3);
		// Two turns in 4 seconds, the same speed as one turn per 2 seconds, repeating until
		// cleared.
		Animation an = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(4000);
		an.setRepeatCount(Animation.INFINITE);
		iconLoad.setAnimation(an);

		// With gravity BOTTOM, FrameLayout places the bar against the bottom edge and ignores the
		// top margin, so it fills the last 10%, directly under the grid that ends at 90%; at 1000
		// px it spans y=900 to 1000.
		FrameLayout forContentLeft = new FrameLayout(this);
		FrameLayout.LayoutParams fragLay = new FrameLayout.LayoutParams(
				MenuTall.witdhScreen, (int) (MenuTall.heightScreen * 0.10));
		fragLay.topMargin = (int) (MenuTall.heightScreen * 0.88);
		fragLay.leftMargin = 0;
		fragLay.gravity = Gravity.BOTTOM;
		forContentLeft.setLayoutParams(fragLay);
		forContentLeft.setBackgroundColor(Color.parseColor("#ef5959"));
		frame.addView(forContentLeft);

		final TextView tvExit = new TextView(this);
		FrameLayout.LayoutParams exitLay = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		exitLay.gravity = Gravity.CENTER_VERTICAL;
		// Exit sits at the left and Back at the right, each inset by a tenth of the screen width,
		// with RATE in the centre.
		exitLay.leftMargin = (int) (MenuTall.witdhScreen * 0.1);
		tvExit.setText("Exit");
		tvExit.setLayoutParams(exitLay);
		tvExit.setTextAppearance(this, android.R.style.TextAppearance_Large);
		tvExit.setTextColor(Color.WHITE);
		forContentLeft.addView(tvExit);

		final TextView textRate = new TextView(this);
		FrameLayout.LayoutParams rateLay = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		rateLay.gravity = Gravity.CENTER;
		textRate.setText("RATE");
		textRate.setLayoutParams(rateLay);
		textRate.setTextAppearance(this, android.R.style.TextAppearance_Large);
		textRate.setTextColor(Color.WHITE);
		forContentLeft.addView(textRate);

		final TextView textback = new TextView(this);
		FrameLayout.LayoutParams topLay = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		topLay.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		topLay.rightMargin = (int) (MenuTall.witdhScreen * 0.1);
		textback.setText("Back");
		textback.setLayoutParams(topLay);
		textback.setTextAppearance(this, android.R.style.TextAppearance_Large);
		textback.setTextColor(Color.WHITE);
		forContentLeft.addView(textback);
		textback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finishAffinity closes this activity and the ones below it in the task that share
				// its affinity, not just this screen.
				finishAffinity();
			}
		});
		textRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the store page of this app's own package, read at runtime from
				// getPackageName.
				String url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				final Intent data = new Intent(Intent.ACTION_VIEW);
				data.setData(Uri.parse(url));
				startActivity(data);
			}
		});

		// A non-empty list left by an earlier load is reused without a network request; icon URLs
		// are the server base plus image/icon/ plus each entry's "image" value.
		if (LoadInforAds.adsList != null && LoadInforAds.adsList.size() != 0) {
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			iconLoad.clearAnimation();
			String[] icon = new String[LoadInforAds.adsList.size()];
			String[] name = new String[LoadInforAds.adsList.size()];
			for (int i = 0; i < LoadInforAds.adsList.size(); i++) {
				icon[i] = MenuTall.urlServer + "image/icon/"
						+ LoadInforAds.adsList.get(i).get("image");
				name[i] = LoadInforAds.adsList.get(i).get("name");
			}
			adapter = new LazyAdapter(this, icon, name,
					(int) (MenuTall.witdhScreen * 0.32), (int) (MenuTall.witdhScreen * 0.32 *1.31));
			lv.setAdapter(adapter);
		} else {
			// An empty list is set before the task runs, so taps while loading hit the size check
			// and do nothing.
			LoadInforAds.adsList = new ArrayList<HashMap<String, String>>();
			LoadInforAds loadInfor = new LoadInforAds(this, lv, layoutLoad,
					true, adapter);
			loadInfor.execute();
		}
	}
}
