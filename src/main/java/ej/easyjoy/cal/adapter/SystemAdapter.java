/*
 * Shows unit and number entries in rows built from unit_cal_layout_v, with each row's label
 * reading "unit:number". Data has an optional index that only the three-argument constructor sets;
 * otherwise it stays 0. An entry's number can be changed in place with setNumber before the caller
 * refreshes the list, and setData swaps the whole list reference.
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

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder> {
    public SystemAdapter(Context context, List<Data> mData){
        this.mContext = context;
        this.mData = mData;
    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView unit;
        LinearLayout mRoot;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data{
        public int index;
        public String unit;
        public String number;
        /**
         * Leaves index at its default of 0.
         */
        public Data(String unit, String number){
            this.unit = unit;
            this.number = number;
        }
        public Data(int index, String unit, String number){
            this.index = index;
            this.unit = unit;
            this.number = number;
        }

        /**
         * Mutates the shared item, so the new value appears once the caller notifies the adapter.
         */
        public void setNumber(String number){
            this.number = number;
        }
    }

    private List<Data> mData;

    private Context mContext;

    @Override
    public SystemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_cal_layout_v, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.unit = (TextView) view.findViewById(R.id.text);
        holder.number = (TextView) view.findViewById(R.id.number);
        holder.mRoot = (LinearLayout) view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }




    @Override
    public void onBindViewHolder(SystemAdapter.ViewHolder holder, int position) {
        // Both values go into the unit view, e.g. unit "HEX" and number "FF" produce "HEX:FF"; a
        // null number is printed as "null" by string concatenation.
        holder.unit.setText(mData.get(position).unit + ":" + mData.get(position).number);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash on size().
        if (mData == null || mData.size() < 1)
            return 0;
        else
            return mData.size();
    }

}
