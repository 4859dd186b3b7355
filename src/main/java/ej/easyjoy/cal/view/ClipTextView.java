/*
 * A TextView that copies its current text to the clipboard on a long press, using the clip label
 * "Label", and shows a short toast. The long press is consumed by returning true. Only the
 * attribute constructor, which layout inflation uses, stores the context and installs the
 * listener, so a view built with the one-argument constructor has no copy behaviour.
 */
package ej.easyjoy.cal.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

public class ClipTextView extends TextView{

    private Context mContext;

    public ClipTextView(Context context) {
        super(context);
    }

    public ClipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        // Adds 20 px of vertical padding, which enlarges the area that accepts the long press.
        setPadding(0, 20, 0, 20);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", getText().toString()));
                Toast.makeText(mContext, mContext.getString(R.string.al_copy), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }
}
