/*
 * Builds the home page by placing SensorNewFragment and DataListFragment into two containers of
 * its layout, and removes them again when it is destroyed. Both are added to the hosting
 * activity's fragment manager with their class names as tags, which is how onDestroy finds them.
 */
package com.dalravex.assistance.home.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;

public class HomeManagerCommunityFragment extends BaseTitleFragment {
    /**
     * Set once the child fragments are committed, so onDestroy removes them only if they were
     * added.
     */
    private boolean isLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup group) {
        ViewGroup addView = (ViewGroup) inflater.inflate(R.layout.fragment_home_manager2, group, false);
        titleTextV.setText("主页");
        group.addView(addView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replaceFg(R.id.fl_sensor_content, SensorNewFragment.class.getName());
        replaceFg(R.id.fl_data_content, DataListFragment.class.getName());
        isLoaded = true;
    }

    private void replaceFg(int layoutRes, String className) {
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        // The class name doubles as the tag, and replace clears whatever fragment the container
        // held before.
        ft.replace(layoutRes, Fragment.instantiate(getActivity(), className),className);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        if (isLoaded) {
            // The children live in the activity's fragment manager, so they would outlive this
            // fragment unless they are removed here.
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment fragment1 = supportFragmentManager.findFragmentByTag(SensorNewFragment.class.getName());
            Fragment fragment2 = supportFragmentManager.findFragmentByTag(DataListFragment.class.getName());
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(fragment1);
            transaction.remove(fragment2);
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved, where commit would throw.
            transaction.commitAllowingStateLoss();
            isLoaded = false;

        }
        super.onDestroy();
    }
}
