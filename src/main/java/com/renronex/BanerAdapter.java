/*
 * Adapts an array of banner image URLs to grid cells, each a frame holding one image of a fixed
 * sizex by sizey, fetched through ImageLoader by URL.
 */
package com.renronex;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cs.lovelyart.R;

public class BanerAdapter extends BaseAdapter {
	private Context activity;
	private String[] link;
	private String[] name;
	int sizex;
	int sizey;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public BanerAdapter(Context a, String[] link, String[] name, int sizex, int sizey) {
        activity = a;
        this.link = link;
        this.sizex=sizex;
        this.sizey = sizey;
        this.name = name;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}
	@Override
	public int getCount() {
		// Row count is the length of link; getItem and getItemId both return the position itself.
		return link.length;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A recycled view is reused when given; sizes are set on every call so a reused view still
		// takes this adapter's sizes.
		if(convertView==null)
			vi = inflater.inflate(R.layout.item_frame, null);
		FrameLayout frame = vi.findViewById(R.id.layout_item);
		frame.getLayoutParams().width = sizex;
		frame.getLayoutParams().height = sizey;
		ImageView image=vi.findViewById(R.id.icon);
		FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(sizex, sizey);
		parameter.gravity=Gravity.CENTER_HORIZONTAL;
		image.setLayoutParams(parameter);
		imageLoader.DisplayImage(link[position], image);
		return vi;
	}

}
