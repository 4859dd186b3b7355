/*
 * Lists popup entries, each with display text and an int number, and hands the tapped entry to an
 * OnclickListener. Text gravity is applied once per holder in onCreateViewHolder, while binding
 * sets the text and a click handler on the row root.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

import java.util.List;

public class PopupViewAdapter extends RecyclerView.Adapter<PopupViewAdapter.ViewHolder> {
    public PopupViewAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
        // Field initializers run before the constructor body, so a new adapter starts centered,
        // not at -1.
        gravity = Gravity.CENTER;
    }
    private int gravity = -1;
    /**
     * Holders already created keep their old gravity; only rows inflated after this call pick up
     * the new value, so set it before the list is shown.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        LinearLayout mRoot;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }
    }

    public static class Data {
        public String text;
        /**
         * Not displayed in the row; it travels with the item to the click listener.
         */
        public int number;
        public Data(int number, String text) {
            this.text = text;
            this.number = number;
        }


    }

    private List<Data> mData;

    private Context mContext;

    @Override
    public PopupViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text = (TextView) view.findViewById(R.id.text);
        holder.mRoot = (LinearLayout) view.findViewById(R.id.root);
        holder.text.setGravity(gravity);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return holder;
    }

    private OnclickListener mListener;

    public interface OnclickListener {
        public void onClick(Data data);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // The item is fetched from mData at tap time using the position captured at this bind, so
        // the listener receives the whole Data, including its number.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClick(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mData == null || mData.size() < 1)
            return 0;
        else
            return mData.size();
    }

    /**
     * Rows already bound use the new listener too, because the handler reads mListener on every
     * tap.
     */
    public void setOnClickListener(OnclickListener listener) {
        mListener = listener;
    }
}
