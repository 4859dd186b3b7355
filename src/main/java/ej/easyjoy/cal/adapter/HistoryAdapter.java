/*
 * Shows saved history entries as one-line text with an optional time line. Each Data parses its
 * stored string into display text and a formatted time when it is constructed, so binding only
 * copies strings into an adapter_history_layout row. The time view is hidden for entries whose
 * time could not be parsed.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ag360.apk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public HistoryAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;

    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data {
        String text;
        String time;

        // Entry format: "<text>&<timestamp millis>"
        public Data(String text) {
            // Only the first two pieces are used: params[0] becomes the text and params[1] the
            // milliseconds; anything after a further "&" is ignored.
            String[] params = text.split("&");
            // The pattern renders year, month, day, hours and minutes.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd HH:mm");
            this.text = params[0];
            try {
                // An entry without "&", such as "3+4=7", has no params[1]; the out-of-bounds
                // exception is caught below, as is a non-numeric timestamp, and the time becomes
                // empty.
                time = formatter.format(new Date(Long.valueOf(params[1])));
            } catch (Exception e) {
                e.printStackTrace();
                time = "";
            }

        }

    }

    private List<Data> mData;

    private Context mContext;

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = (TextView) view.findViewById(R.id.text);
        holder.time = (TextView) view.findViewById(R.id.time);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {
        // Line breaks are stripped so a multi-line entry fits one line, e.g. "1+2\n=3" shows as
        // "1+2=3".
        String text = mData.get(position).text.replaceAll("\n", "");
        holder.text.setText(text);
        // An empty time string, set by the parse failure above, hides the time view.
        if (TextUtils.isEmpty(mData.get(position).time))
            holder.time.setVisibility(View.GONE);
        else {
            // A recycled holder may still be GONE from an entry without a time, so visibility is
            // set back explicitly.
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(mData.get(position).time);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null || mData.size() < 1)
            return 0;
        else
            return mData.size();
    }

}
