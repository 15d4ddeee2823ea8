/*
 * Shows a swipeable pager of images, one PhotoView page per path or URL in the "list" argument,
 * starting at "currentPosition" with a page counter and the "time" text. The layout is inflated
 * into the BaseTitleFragment container through addView; onViewCreated then finds the views and
 * binds the arguments. A page listener keeps currentPosition and the counter in step as the user
 * swipes, and tapping any image finishes the hosting activity.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;

import java.util.ArrayList;

public class PhotoViewFragment extends BaseTitleFragment {


    private PhotoViewPager viewPager;
    private MyImageAdapter adapter;
    private ArrayList<String> dirPaths;
    private int currentPosition;
    private TextView tvPage;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvLocation;
    private String time;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false and then added by hand, so it goes into the base
        // class's container exactly once.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_photo_view, container, false);
        showBackBtn(true);
        container.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleTextV.setText("查看详情");
        initView(view);
        initData();
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView(View view) {
        viewPager = (PhotoViewPager) view.findViewById(R.id.view_pager_photo);
        tvPage = (TextView) view.findViewById(R.id.page);
        tvTime = (TextView) view.findViewById(R.id.time);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments nothing is bound and the pager is left with no adapter.
        if (arguments != null) {
            currentPosition = arguments.getInt("currentPosition");
            dirPaths = arguments.getStringArrayList("list");
            adapter = new MyImageAdapter(dirPaths, getActivity());
            viewPager.setAdapter(adapter);
            time = arguments.getString("time");

            // Passing false jumps straight to the page with no scroll animation. The listener is
            // attached only afterwards, so this jump does not run onPageSelected.
            viewPager.setCurrentItem(currentPosition, false);
            // The addition runs before the string concatenation, so position 0 of a three-item
            // list shows "1/3".
            tvPage.setText(currentPosition + 1 + "/" + dirPaths.size());
            tvTime.setText("时间：" + time);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Only the counter follows the swipe; the time text stays the single value
                    // taken from the arguments.
                    currentPosition = position;
                    tvPage.setText(currentPosition + 1 + "/" + dirPaths.size());
                    tvTime.setText(time);
                }
            });
        }
    }

    @Override
    public boolean onPressBack() {
        return false;
    }

    /**
     * Each page key is the view itself: instantiateItem adds a PhotoView to the pager and returns
     * it, and destroyItem removes it again.
     */
    private class MyImageAdapter extends PagerAdapter {

        private ArrayList<String> imageUrls;
        private Context context;

        MyImageAdapter(ArrayList<String> imageUrls, Context context) {
            this.imageUrls = imageUrls;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(context);

            container.addView(photoView);
            String imageUrl = imageUrls.get(position);
            // Glide loads the path or URL asynchronously into the page, tied to the activity's
            // lifecycle.
            Glide.with(getActivity()).load(imageUrl).into(photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on any page closes the whole viewer activity, not just this fragment.
                    getActivity().finish();
                }
            });

            return photoView;
        }

        @Override
        public int getCount() {
            if (imageUrls != null) {
                return imageUrls.size();
            } else {
                return 0;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
            // keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
