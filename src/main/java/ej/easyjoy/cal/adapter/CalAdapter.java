/*
 * Shows a list of unit and number string pairs in a RecyclerView, one unit_cal_layout row per Data
 * item. onCreateViewHolder inflates the row and stores its text views in the holder, and
 * onBindViewHolder copies the item's number and unit into them. The list is shared by reference
 * with the caller, which can edit values through setNumber or swap the whole list with setData.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

import java.util.List;

public class CalAdapter extends RecyclerView.Adapter<CalAdapter.ViewHolder> {
    public CalAdapter(Context context, List<Data> mData){
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Only replaces the list reference; rows already on screen change after the caller notifies
     * the adapter.
     */
    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView unit;
        LinearLayout mRoot;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            // The holder's view fields are assigned by onCreateViewHolder right after
            // construction, not here.
            super(view);
        }
    }

    public static class Data{
        String unit;
        String number;
        public Data(String unit, String number){
            this.unit = unit;
            this.number = number;
        }

        /**
         * Edits the item in place, so a caller holding the same list can change a row's value and
         * then notify.
         */
        public void setNumber(String number){
            this.number = number;
        }
    }

    private List<Data> mData;

    private Context mContext;

    @Override
    public CalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_cal_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.unit = (TextView) view.findViewById(R.id.text);
        holder.number = (TextView) view.findViewById(R.id.number);
        holder.mRoot = (LinearLayout) view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }




    @Override
    public void onBindViewHolder(CalAdapter.ViewHolder holder, int position) {
        holder.number.setText(mData.get(position).number);
        holder.unit.setText(mData.get(position).unit);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        if (mData == null || mData.size() < 1)
            return 0;
        else
            return mData.size();
    }

}
