/*
 * Shows a single-choice list in a RecyclerView, where each row has a text and a mark image that is
 * visible only for selected items. Tapping a row rewrites the bSelected flag on every item in the
 * shared list so that only the tapped index is true. It then notifies the adapter so all rows
 * rebind and the marks follow. getData returns that same list, so a caller can read the current
 * choice from it. Items start unselected.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ag360.apk.R;

import java.util.List;

public class QiDongAdapter extends RecyclerView.Adapter<QiDongAdapter.ViewHolder> {
    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    public QiDongAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;

    }

    /**
     * Returns the list the click handlers modify, so its flags reflect the latest tap.
     */
    public List<Data> getData() {
        return mData;
    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }

        ImageView selected;
        View item;
    }

    public static class Data {
        public String text;
        public boolean bSelected;

        public Data(String text) {
            this.text = text;
            // With every flag false, no row shows a mark until one is tapped or the caller sets
            // one.
            this.bSelected = false;
        }

        public void setSelected(boolean select) {
            this.bSelected = select;
        }

        public boolean isSelected() {
            return bSelected;
        }

    }

    private List<Data> mData;

    private Context mContext;

    private Dialog mDialog;

    @Override
    public QiDongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qidong_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = (TextView) view.findViewById(R.id.text);
        holder.selected = (ImageView) view.findViewById(R.id.img);
        holder.item = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // Both branches set visibility, because a recycled holder may still carry the mark from
        // another item.
        if (mData.get(position).bSelected)
            holder.selected.setVisibility(View.VISIBLE);
        else
            holder.selected.setVisibility(View.GONE);

        // position is fixed at bind time; the full refresh below rebinds every row, so each
        // handler is replaced with one holding its current position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection: only the clicked item stays selected
                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(i).setSelected(true);
                    } else {
                        mData.get(i).setSelected(false);
                    }
                }
                // A full refresh is needed because both the newly selected row and the previously
                // selected row change appearance.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list.
        if (mData == null || mData.size() < 1)
            return 0;
        else
            return mData.size();
    }

}
