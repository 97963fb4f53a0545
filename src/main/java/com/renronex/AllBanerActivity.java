/*
 * Shows a full-screen, single-column grid of banner images, each opening a Play Store page when
 * tapped. onCreate sizes every view from the MenuTall screen dimensions, builds a header bar with
 * a title and a back icon, and shows a spinning loading icon over the grid area. If
 * LoadBanerAds.adsList already holds entries, the adapter is built at once; otherwise a
 * LoadBanerAds task fills that shared static list and binds the adapter itself. Taps read the same
 * list by position, so grid rows and list entries must stay in the same order.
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

public class AllBanerActivity extends Activity {
	GridView lv;
	BanerAdapter adapter;
	FrameLayout layoutLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		// initGallery must run before the code below, since it assigns lv, which is then hidden
		// and later given an adapter.
		initGallery();

		// Loading area is 84% of the screen height below the 6% header; with a height of 1000 px
		// it is 840 px tall from y=60.
		FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
				MenuTall.witdhScreen, (int) (MenuTall.heightScreen * 0.84));
		parameter.topMargin = (int) (MenuTall.heightScreen * 0.06);
		parameter.leftMargin = 0;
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
		
		ImageView imBack = new ImageView(this);
		imBack.setBackgroundResource(R.drawable.icon_back);
		// The back icon is a square a tenth of the screen width, e.g. 72 px on a 720 px wide
		// screen, in the header's top-left corner.
		imBack.setLayoutParams(new FrameLayout.LayoutParams((int) (MenuTall.witdhScreen*0.1), (int) (MenuTall.witdhScreen*0.1)));
		forContent.addView(imBack);
		imBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv.setVisibility(View.INVISIBLE); // визуально ее пока не показываем
		layoutLoad = findViewById(R.id.frame_loading);
		layoutLoad.setLayoutParams(parameter);
		ImageView iconLoad = findViewById(R.id.load_icon);
		iconLoad.getLayoutParams().width = (int) (MenuTall.witdhScreen * 0.3);
		iconLoad.getLayoutParams().height = (int) (MenuTall.witdhScreen * 0.3);
		// Spins the loading icon about its own centre, one turn every 2 seconds, until cleared.
		Animation an = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(2000);
		an.setRepeatCount(Animation.INFINITE);
		iconLoad.setAnimation(an);

		// A non-empty list left by an earlier load is reused without a network request; banner
		// URLs are the server base plus image/baner/ plus each entry's image value.
		if (LoadBanerAds.adsList != null && LoadBanerAds.adsList.size() != 0) {
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			layoutLoad.clearAnimation();
			String[] icon = new String[LoadBanerAds.adsList.size()];
			String[] name = new String[LoadBanerAds.adsList.size()];
			for (int i = 0; i < LoadBanerAds.adsList.size(); i++) {
				icon[i] = MenuTall.urlServer + "image/baner/"
						+ LoadBanerAds.adsList.get(i).get(
								LoadBanerAds.TAG_IMAGE);
				name[i] = LoadBanerAds.adsList.get(i).get(LoadBanerAds.TAG_NAME);
			}
			adapter = new BanerAdapter(this, icon, name, MenuTall.witdhScreen,
					(int) (MenuTall.witdhScreen/1.226));
			lv.setAdapter(adapter);
		} else {
			// An empty list is set before the task runs, so taps during loading hit the size check
			// in the click listener and do nothing.
			LoadBanerAds.adsList = new ArrayList<HashMap<String, String>>();
			LoadBanerAds loadBaner = new LoadBanerAds(this, lv, layoutLoad,
					true, adapter);
			loadBaner.execute();
		}
	}

	public void initGallery() {
		lv = findViewById(R.id.grid);
		lv.setBackgroundColor(Color.parseColor("#282828"));
		// Padding is 1/120 of the screen height above and below, and rows are spaced by 1/100; at
		// 1200 px that is 10 px and 12 px.
		lv.setPadding(0, MenuTall.heightScreen / 120, 0 , MenuTall.heightScreen / 120);
		// The grid fills the 94% of the height below the 6% header.
		FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(MenuTall.witdhScreen, (int) (MenuTall.heightScreen*0.94));
		parameter.topMargin = (int) (MenuTall.heightScreen*0.06);
		lv.setLayoutParams(parameter);
		lv.setNumColumns(1);
		lv.setVerticalSpacing(MenuTall.heightScreen / 100);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {
				if(LoadBanerAds.adsList==null || LoadBanerAds.adsList.size() ==0) return;
				try{
        			// position indexes the shared list directly, which holds because the adapter
        			// arrays were built from it in the same order.
        			String url = "https://play.google.com/store/apps/details?id=" + LoadBanerAds.adsList.get(position).get(LoadBanerAds.tag_link);
        			Intent intent = new Intent(Intent.ACTION_VIEW);
        			intent.setData(Uri.parse(url));
        			AllBanerActivity.this.startActivity(intent);
        			// Runs only after startActivity returned without throwing.
        			new UpdateThongKe(LoadBanerAds.adsList.get(position).get(LoadBanerAds.tag_link),"2").execute();//update so luong click vao banner
        		}
        		catch(Exception e){
        			// Any failure, such as no app able to handle the view intent, ends here with a
        			// short toast instead of a crash.
        			Toast.makeText(AllBanerActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
        		}

			}
		});

	}

	public void getRandomPicturePath(GridView gv) {
		LoadBanerAds loadBaner = new LoadBanerAds(this, gv, layoutLoad, true,
				adapter);
	}
}
