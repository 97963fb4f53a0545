/*
 * Posts the link and type as a form to update_thongke.php on a background thread and ignores the
 * answer.
 */
package com.renronex;

import android.os.AsyncTask;

import com.cs.lovelyart.MenuTall;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// counts a tap on an ad on the server: type "1" an icon, "2" a banner
public class UpdateThongKe extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	String link;
	String type;

	public UpdateThongKe(String link, String type) {
		this.link = link;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("link", link));
		params.add(new BasicNameValuePair("type", type));
		// Any failure is only logged by JSONParser; the tap then goes uncounted and nothing is
		// retried.
		jParser.makeHttpRequest(MenuTall.urlServer + "update_thongke.php",
				"POST", params);
		return null;
	}
}
