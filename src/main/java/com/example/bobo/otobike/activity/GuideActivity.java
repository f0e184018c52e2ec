/*
 * Shows a first-run guide: a three-page swipe gallery with dot indicators and an enter control
 * that opens the map screen. The pager adapter builds one full-size ImageView per entry of
 * ImageList. Selecting a page updates the dots and shows the enter control only on the last page.
 * Both the enter control and a tap on the last image start the map screen with clear-top and
 * single-top flags, then finish this activity so Back does not return to the guide. ImageList and
 * RES_IMGS_IDS must stay the same length, since page positions index the dot ids.
 */
package com.example.bobo.otobike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;

public class GuideActivity extends Activity {

    private static final int[] ImageList = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
    /**
     * Dot view ids, one per guide image; index i marks page i.
     */
    private static final int[] RES_IMGS_IDS = {R.id.pager_dot1, R.id.pager_dot2, R.id.pager_dot3};
    private ViewPager mViewPager;
    private ImageView txGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request above must come before this call, because requesting a window
        // feature after content has been set throws.
        setContentView(R.layout.activity_guide);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new MyAdapter());
        txGo = (ImageView) findViewById(R.id.enter_app);
        txGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(GuideActivity.this, BasicMapActivity.class);
                // Clear-top together with single-top reuses a map activity that already exists in
                // the task instead of stacking a new one on top.
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }
        });
        // The pager does not report the first page as selected, so until the user swipes, the dots
        // and the enter control keep their layout state.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                onSelectedPos(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Marks exactly one dot. With pos 1, dot 1 gets the selected icon and dots 0 and 2 the normal
     * one. The enter control shows only when pos is 2, the last index.
     */
    private void onSelectedPos(int pos) {
        for (int i = 0; i < RES_IMGS_IDS.length; i++) {
            ImageView view = (ImageView) findViewById(RES_IMGS_IDS[i]);
            view.setImageResource(pos == i ? R.mipmap.ic_pager_dot_sel : R.mipmap.ic_pager_dot_nor);
        }

        txGo.setVisibility(pos == RES_IMGS_IDS.length - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The page objects are the ImageViews themselves. That is why isViewFromObject compares by
     * identity and destroyItem removes the object as a view.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ImageList.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            // The position indexes ImageList directly; getCount keeps it within range.
            imageView.setImageResource(ImageList[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewPager) view).addView(imageView, 0);
            // Only the last page's image reacts to taps, giving a second way into the app besides
            // the enter control.
            if (position == (ImageList.length - 1)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Intent it = new Intent(GuideActivity.this, BasicMapActivity.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        finish();

                    }
                });
            }
            return imageView;
        }
    }

}
