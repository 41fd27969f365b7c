/*
 * Feeds a HorizontalListView with one image cell per AppointEntity, loading each cell's picture
 * from that entity's face picture URL. Each getView call inflates a new cell from
 * appointmentone_importent_hvitem rather than reusing convertView. The inflater, vv and image-view
 * fields therefore hold only the most recently built cell.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.widget.AsyncImageView3;
import com.quabera.time2face.widget.HorizontalListView;

import java.util.List;

public class AppointmentoneHvAdapter extends BaseAdapter {

	private List<AppointEntity> listVpItem;// 数据源
	private LayoutInflater inflater;
	private HorizontalListView appointmentone_hv_id;
	private View vv;
	private Context mcontext;
	private AsyncImageView3 appointmentone_importent_hvitemasyncivid;

	public AppointmentoneHvAdapter(Context context,
			HorizontalListView appointmentone_hv_id,
			List<AppointEntity> listitem) {
		listVpItem = listitem;
		this.appointmentone_hv_id = appointmentone_hv_id;
		mcontext = context;

	}

	@Override
	public int getCount() {
		// The count comes straight from the list passed to the constructor, so that list must not
		// be null.
		return listVpItem.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 for every position, so items can only be reached
		// through the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(mcontext);
		vv = inflater.inflate(R.layout.appointmentone_importent_hvitem, null);

		appointmentone_importent_hvitemasyncivid = (AsyncImageView3) vv
				.findViewById(R.id.appointmentone_importent_hvitemasyncivid);

		// The position indexes the list directly and must be below getCount().
		AppointEntity appointEntity2 = listVpItem.get(position);

		appointmentone_importent_hvitemasyncivid.asyncLoadBitmapFromUrl(
				appointEntity2.getFacepic(), false);

		return vv;
	}

}
