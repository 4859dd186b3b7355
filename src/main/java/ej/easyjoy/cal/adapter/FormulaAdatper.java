/*
 * Lists formula strings in a RecyclerView and reports which row was tapped. Each row is inflated
 * from adapter_formula_layout, and binding sets its text and attaches a click handler to the row
 * root. The handler forwards the row's position to the OnclickListener registered through
 * setOnClickListener.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ag360.apk.R;

import java.util.List;

public class FormulaAdatper extends RecyclerView.Adapter<FormulaAdatper.ViewHolder> {
    public FormulaAdatper(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;

    }

    /**
     * Swaps the list reference only; the caller must notify the adapter for rows to rebind.
     */
    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        View root;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data {
        public String text;

        public Data(String text) {
            this.text = text;
        }

    }

    private List<Data> mData;

    private Context mContext;

    @Override
    public FormulaAdatper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_formula_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = (TextView) view.findViewById(R.id.text);
        holder.root =  view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }


    /**
     * Null until setOnClickListener is called, and taps are ignored while it is null; the handler
     * reads this field on each tap, so the listener can be set before or after rows are bound.
     */
    private OnclickListener mOnclick;

    public interface OnclickListener {
        public void onClick(int position);
    }

    public void setOnClickListener(OnclickListener listener) {
        mOnclick = listener;
    }

    @Override
    public void onBindViewHolder(FormulaAdatper.ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // The position is the one captured at this bind, and each rebind replaces the handler, so
        // after a refresh a tap reports the row's current index.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclick != null)
                    mOnclick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if (mData == null || mData.size() < 1)
            return 0;
        else
            return mData.size();
    }

}
