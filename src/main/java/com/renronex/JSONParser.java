/*
 * Sends one HTTP request with form-encoded parameters and parses the whole answer as a JSON
 * object.
 */
package com.renronex;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

	// GET sends the params in the query string, POST in a form body;
	// returns null when the server can't be reached or the answer isn't JSON
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			// Each name and value is URL-encoded and pairs are joined by '&', e.g. (a b, x&y) and
			// (c, 1) give a+b=x%26y&c=1.
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// With no params a GET url is left as given; a method other than GET or POST goes out
			// without the params.
			if (method.equals("GET") && query.length() > 0)
				url += "?" + query;
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			// The \A delimiter makes the whole body one token; an empty body throws and ends in
			// the null return.
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(json);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error " + e.toString());
			return null;
		}
	}
}
