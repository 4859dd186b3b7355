/*
 * Reuses everything from KxFragment and, once the view exists, hides the scientific key block.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ag360.apk.R;

/**
 * 标准计算器：与科学计算器同一布局、同一套按键处理和运算，只隐藏上方的科学函数键。
 */
public class BzFragment extends KxFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GONE frees the block's space for the remaining keys, unlike INVISIBLE.
        view.findViewById(R.id.kx_keys_layout).setVisibility(View.GONE);
    }
}
