/*
 * Binds a list of advert entries to rows that show a name, description and icon, and starts a
 * download through Tools when a row is tapped. The adapter stores the list it is given by
 * reference, so the caller owns the list and must notify the adapter after changing it.
 */
package ej.easyfone.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {
	/**
	 * Looks up the row's views once per inflation so binding does not repeat the lookups.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public TextView name;
		public ImageView icon;
		public TextView desc;

		public ViewHolder(View view) {
			super(view);
			root = view.findViewById(R.id.root);
			name = (TextView) view.findViewById(R.id.name);
			icon = (ImageView) view.findViewById(R.id.icon);
			desc = (TextView) view.findViewById(R.id.desc);
		}

	}

	/**
	 * Posts back to the thread that created the adapter and is handed to the download code; it
	 * adds no message handling of its own.
	 */
	Handler mUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	private Context mContext;
	private List<AdvertManager.PackageInfo> mData;

	public PackageAdapter(Context context, List<AdvertManager.PackageInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_package_item, parent, false);
		ViewHolder vh = new ViewHolder(v);
		Log.i("easySender", "onCreateViewHolder : " + viewType);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// info is final, so each click listener captures the entry from this bind even after the
		// holder is rebound to another position.
		final AdvertManager.PackageInfo info = mData.get(position);
		holder.name.setText(info.name);
		holder.desc.setText(info.desc);
		holder.icon.setImageResource(info.drawable);

		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.downLoadFile(mContext, info, mUpdateHandler);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows instead of throwing.
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}
}
