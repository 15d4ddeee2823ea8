package com.dalravex.assistance.control;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance_core.dbbean.SpacesEntity;

import java.util.List;

/**
 * 电器页的内容：“我的收藏”加上每个有电器的空间各一页，每页是一个 ControlSpaceFragment
 */
public class ControlFragmentContent extends BaseFragment {
    private List<SpacesEntity> spaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_content, container, false);
        spaces = AppContext.getDBManager().getSpacesList(AppContext.getZytInfo().getGwID(), true);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_control);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("spaceName", spaces.get(position).getName());
                bundle.putInt("position", position);
                return Fragment.instantiate(getActivity(), ControlSpaceFragment.class.getName(), bundle);
            }

            @Override
            public int getCount() {
                return spaces.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return spaces.get(position).getLabel();
            }
        });
        pager.setCurrentItem(AbstractControlFragment.currentView);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AbstractControlFragment.currentView = position;
            }
        });
        ((TabLayout) view.findViewById(R.id.tl_control)).setupWithViewPager(pager);
        return view;
    }
}
