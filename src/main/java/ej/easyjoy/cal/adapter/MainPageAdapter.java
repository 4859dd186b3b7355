/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page is added to the container when
 * instantiated and removed by position when destroyed. The view itself serves as the page key,
 * which isViewFromObject matches by identity.
 */
package ej.easyjoy.cal.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MainPageAdapter extends PagerAdapter {

    private List<View> datas;

    public MainPageAdapter(List<View> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = datas.get(position);
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(datas.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
