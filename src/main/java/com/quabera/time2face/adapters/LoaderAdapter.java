/*
 * Binds a list of string-keyed maps to rows that show a photo, a name plus branch name, an average
 * price and a five-icon rating, with two buttons per row. getView inflates or recycles a row and
 * fills it from the map at that position. While the busy flag is set, it fills only the photo and
 * a placeholder price. setStar draws the rating into the holder that getView last stored in the
 * shared viewHolder field, so it must run inside getView after that field is set. The buttons copy
 * the row's business fields into static fields of Commants, then either finish the hosting
 * Activity or open AddappointmentAllManIndexsActivity with the row's business_url.
 */
package com.quabera.time2face.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.image.ImageLoader;
import com.quabera.time2face.utils.Commants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderAdapter extends BaseAdapter
{

	private static final String TAG = "LoaderAdapter";

	private ImageLoader mImageLoader;

	/**
	 * Set through setFlagBusy; when true, getView skips the name, price and rating and shows a
	 * placeholder price instead.
	 */
	private boolean mBusy = false;

	private int mCount;

	/**
	 * Each map holds the row's strings under keys such as s_photo_url, name, branch_name,
	 * avg_price, avg_rating, business_id, latitude, longitude and business_url; values are cast to
	 * String when read.
	 */
	private List<? extends Map<String, ?>> data;
	
	/**
	 * Holds the row that getView is currently binding; setStar and its helpers read it, so it is
	 * meaningful only during a getView call.
	 */
	ViewHolder viewHolder = null;
	
	private Context mContext;

	public LoaderAdapter(int count, Context context, List<? extends Map<String, ?>> data)
	{
		this.mCount = count;
		this.mContext = context;
		this.data = data;
		// One loader per adapter, exposed through getImageLoader so callers reach the same
		// instance.
		mImageLoader = new ImageLoader(context);
	}

	public void setFlagBusy(boolean busy)
	{
		this.mBusy = busy;
	}
	public void updateListView(ArrayList<HashMap<String, String>> datalist){
		// Replaces the list reference; notifyDataSetChanged makes the list ask getCount and
		// getView again, so the rows come from datalist from now on.
		data=datalist;
		notifyDataSetChanged();
	}
	public ImageLoader getImageLoader()
	{
		return mImageLoader;
	}

	public int getCount()
	{
		// The row count comes from the current list, so it follows updateListView.
		return data.size();
	}

	public Object getItem(int position)
	{
		return data.get(position);
	}

	public long getItemId(int position)
	{
		// Rows are identified by position only.
		return position;
	}

	// 根据当前位置获取多项view
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new row has its child views looked up once and kept as a ViewHolder tag; a recycled
		// row reuses that tag, so findViewById runs once per row view.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listloader_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView_name = (TextView) convertView.findViewById(R.id.basssunname);
			viewHolder.mTextView_price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.mypicture_person_relabottomstarimage1 = (ImageView) convertView.findViewById(R.id.mypicture_person_relabottomstarimage1);
			viewHolder.mypicture_person_relabottomstarimage2 = (ImageView) convertView.findViewById(R.id.mypicture_person_relabottomstarimage2);
			viewHolder.mypicture_person_relabottomstarimage3 = (ImageView) convertView.findViewById(R.id.mypicture_person_relabottomstarimage3);
			viewHolder.mypicture_person_relabottomstarimage4 = (ImageView) convertView.findViewById(R.id.mypicture_person_relabottomstarimage4);
			viewHolder.mypicture_person_relabottomstarimage5 = (ImageView) convertView.findViewById(R.id.mypicture_person_relabottomstarimage5);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.mbt_xuanze = (Button) convertView.findViewById(R.id.reg_xuance);
			viewHolder.mbt_xiangqing = (Button) convertView.findViewById(R.id.reg_xiangqing);
			convertView.setTag(viewHolder);
		}
		else
				viewHolder = (ViewHolder) convertView.getTag();

		// Resets to the default avatar before loading, so a recycled row does not show the
		// previous row's photo while the new one loads.
		viewHolder.mImageView.setImageResource(R.drawable.bg_avatar_default);
		if (!mBusy)
		{
			mImageLoader.DisplayImage((String) data.get(position).get("s_photo_url"), viewHolder.mImageView, false);
			// The name text is the name and branch_name values joined with no separator.
			viewHolder.mTextView_name.setText((String) data.get(position).get("name")+(String) data.get(position).get("branch_name"));
			viewHolder.mTextView_price.setText((String) data.get(position).get("avg_price"));
			Log.d("geek", "-----"+(String) data.get(position).get("avg_rating"));
			// avg_rating is passed as text and matched exactly against fixed strings in setStar.
			setStar((String) data.get(position).get("avg_rating"));
		}
		else
		{
			mImageLoader.DisplayImage((String) data.get(position).get("s_photo_url"), viewHolder.mImageView, false);
			// While busy, only the photo is loaded and the price shows a placeholder built from
			// the position, for example "--3--FLING" at position 3; name and rating keep whatever
			// the recycled row held.
			viewHolder.mTextView_price.setText("--"+position+"--FLING");

		}
		// A new listener is set on every bind so it carries this row's position, replacing the one
		// from the view's earlier row.
		viewHolder.mbt_xuanze.setOnClickListener(new MyButtonListener(position));
		viewHolder.mbt_xiangqing.setOnClickListener(new MyButtonListener(position));
		return convertView;
	}

	/**
	 * Sets all five icons to heart03 first, so a recycled row never keeps stars from an earlier
	 * rating, then fills stars by exact string match in half steps from "0.5" to "5". For "2.5",
	 * icons one and two get dazhong_star, icon three gets red_start_03, and icons four and five
	 * stay heart03. "0" and any string not in the list, such as "2.0" or "3.7", leave all five at
	 * heart03.
	 */
	private void setStar(String string)
	{
		setHeartHALF(viewHolder.mypicture_person_relabottomstarimage1);
		setHeartHALF(viewHolder.mypicture_person_relabottomstarimage2);
		setHeartHALF(viewHolder.mypicture_person_relabottomstarimage3);
		setHeartHALF(viewHolder.mypicture_person_relabottomstarimage4);
		setHeartHALF(viewHolder.mypicture_person_relabottomstarimage5);
		if (!string.equals("0"))
		{
			if (string.equals("0.5"))
			{
				setStarHALF(viewHolder.mypicture_person_relabottomstarimage1);
			}
			else if (string.equals("1"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
			}
			else if (string.equals("1.5"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarHALF(viewHolder.mypicture_person_relabottomstarimage2);
			}
			else if (string.equals("2"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
			}
			else if (string.equals("2.5"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
				setStarHALF(viewHolder.mypicture_person_relabottomstarimage3);
			}
			else if (string.equals("3"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage3);
			}
			else if (string.equals("3.5"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage3);
				setStarHALF(viewHolder.mypicture_person_relabottomstarimage4);
			}
			else if (string.equals("4"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage3);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage4);
			}
			else if (string.equals("4.5"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage3);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage4);
				setStarHALF(viewHolder.mypicture_person_relabottomstarimage5);
			}
			else if (string.equals("5"))
			{
				setStarAll(viewHolder.mypicture_person_relabottomstarimage1);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage2);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage3);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage4);
				setStarAll(viewHolder.mypicture_person_relabottomstarimage5);
			}
		}
	}

	/**
	 * dazhong_star marks each whole point of the rating.
	 */
	private void setStarAll(ImageView iv)
	{
		iv.setImageResource(R.drawable.dazhong_star);
	}

	/**
	 * red_start_03 marks the half point that follows the whole stars.
	 */
	private void setStarHALF(ImageView iv)
	{
		iv.setImageResource(R.drawable.red_start_03);
	}

	private void setHeartAll(ImageView iv)
	{
		iv.setImageResource(R.drawable.heart01);
	}

	private void setHeartHALF(ImageView iv)
	{
		iv.setImageResource(R.drawable.heart03);
	}

	/**
	 * Holds a row's child views so getView does not search the layout each time the row is
	 * recycled.
	 */
	public static class ViewHolder
	{
		public TextView mTextView_name;
		public TextView mTextView_price;
		public ImageView mypicture_person_relabottomstarimage1;
		public ImageView mypicture_person_relabottomstarimage2;
		public ImageView mypicture_person_relabottomstarimage3;
		public ImageView mypicture_person_relabottomstarimage4;
		public ImageView mypicture_person_relabottomstarimage5;
		public ImageView mImageView;
		public Button mbt_xuanze;
		public Button mbt_xiangqing;
	}
	/**
	 * Keeps the position it was built with and reads that row from data only when clicked, so the
	 * click sees the list as it stands at click time.
	 */
	private final class MyButtonListener implements View.OnClickListener {
		private int position;

		public MyButtonListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Both buttons share one listener class, so the clicked view's id picks the action.
			switch (v.getId()) {
			case R.id.reg_xuance:
				// Fills the static Commants fields from the row, then finishes the hosting
				// Activity; mContext has to be an Activity or the cast throws ClassCastException.
				Commants.dianpingid =(String) data.get(position).get("business_id");
				Commants.location =(String) data.get(position).get("name");
				Commants.latitude =(String) data.get(position).get("latitude");
				Commants.longitude =(String) data.get(position).get("longitude");
				Log.e("", "Commants=="+Commants.location);
				((Activity) mContext).finish();
				break;
			case R.id.reg_xiangqing:
				String business_id =(String) data.get(position).get("business_id");
				// Sets the same Commants fields as the other button, then opens
				// AddappointmentAllManIndexsActivity with the row's business_url under the extra
				// key dianpingurl; the current Activity stays open.
				Commants.dianpingid =(String) data.get(position).get("business_id");
				Commants.location =(String) data.get(position).get("name");
				Commants.latitude =(String) data.get(position).get("latitude");
				Commants.longitude =(String) data.get(position).get("longitude");
				Intent i=new Intent(mContext,AddappointmentAllManIndexsActivity.class);
				i.putExtra("dianpingurl", (String) data.get(position).get("business_url"));
				mContext.startActivity(i);
				Log.e("business_id", "business_id=="+business_id);
				break;
			default:
				break;
			}

		}

	}

}
