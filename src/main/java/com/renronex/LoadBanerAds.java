/*
 * Background task that fetches the banner list from the server as JSON, keeps entries whose link
 * differs from this app's package, and stores them in the static adsList shared with
 * AllBanerActivity. doInBackground builds the list off the UI thread. When show is true and the
 * list is non-empty, onPostExecute reveals the grid, hides the loading frame and binds a new
 * BanerAdapter of banner image URLs.
 */
package com.renronex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.cs.lovelyart.MenuTall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBanerAds extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	/**
	 * Shared across instances and read by AllBanerActivity; each run replaces it with a new list.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	private static String url_all_baner = "get_all_baner.php";

	public static final String TAG_SUCCESS = "success";
	public static final String tag_link = "link";
	public static final String TAG_TABLE_ADS = "table_baner";
	public static final String TAG_PID = "pid";
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGE = "baner";
	public static final String tag_des = "description";

	JSONArray table_ads = null;
	Activity context;
	GridView lv;
	FrameLayout layoutLoad;
	BanerAdapter adapter;
	boolean show;

	public LoadBanerAds(Activity context) {
		this.context = context;
	}

	public LoadBanerAds(Activity context, GridView lv, FrameLayout layoutLoad,
			boolean show, BanerAdapter adapter) {
		this.context = context;
		this.lv = lv;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.adapter = adapter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... args) {
		// A fresh list per run; if the request returns null it stays empty, and onPostExecute
		// returns early, leaving the loading frame showing.
		adsList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		JSONObject json = jParser.makeHttpRequest(MenuTall.urlServer + url_all_baner, "GET",
				params);

		if (json == null)
			return "";
		Log.d("All Products: ", json.toString());

		try {
			// getInt and getString throw JSONException when a key is absent, which ends the loop;
			// entries already added stay in the list.
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				String myPackage = context.getPackageName();
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					String pid = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image = c.getString(TAG_IMAGE);
					String des = c.getString(tag_des);
					String link = c.getString(tag_link);
					// skip the ad that points to this app itself
					if (!link.equals(myPackage)) {
						// E.g. three rows where the second one's link equals this package leave
						// two entries.
						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_PID, pid);
						map.put(TAG_NAME, name);
						map.put(TAG_IMAGE, image);
						map.put(tag_des, des);
						map.put(tag_link, link);
						adsList.add(map);
					}
				}
			} else {
				// a Toast can only be shown from the UI thread
				context.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		if (show == true) {
			// With no entries the grid stays hidden and the loading frame stays visible.
			if (adsList.size() == 0)
				return;
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			context.runOnUiThread(new Runnable() {
				public void run() {
					String[] icon = new String[adsList.size()];
					String[] name = new String[adsList.size()];
					for (int i = 0; i < adsList.size(); i++) {
						icon[i] = MenuTall.urlServer + "image/baner/"
								+ adsList.get(i).get(TAG_IMAGE);
						name[i] = adsList.get(i).get(TAG_NAME);
					}
					adapter = new BanerAdapter(context, icon, name,
							MenuTall.witdhScreen,
							(int) (MenuTall.witdhScreen / 1.226));
					lv.setAdapter(adapter);
				}
			});
		}
	}
}
