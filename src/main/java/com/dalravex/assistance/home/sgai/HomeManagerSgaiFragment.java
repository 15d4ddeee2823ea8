/*
 * Hosts two child fragments, a camera playback one and OtherSgaiFragment, placed in the camera and
 * other containers through the activity's fragment manager. Both are added in onCreate, with the
 * class name used both to create each fragment and as its tag. onDestroy finds them again by those
 * tags and removes them, with isLoaded guarding the removal.
 */
package com.dalravex.assistance.home.sgai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.home.sgai.camera.MediaPlayOnlineFragment;

public class HomeManagerSgaiFragment extends BaseFragment {
    private boolean isLoaded;
    protected ORIENTATION mOrientation = ORIENTATION.isNone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set once both children have been added, so onDestroy removes the child fragments only
        // once.
        isLoaded = true;
        replaceFg(R.id.camera_content, MediaPlayOnlineFragment.class.getName());
        replaceFg(R.id.other_content, OtherSgaiFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home_sgai, container, false);
    }

    /**
     * Uses the activity's fragment manager rather than a child manager. The class name passed as
     * the tag is what onDestroy later looks up.
     */
    private void replaceFg(int content, String name) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(getActivity(), name);
        ft.replace(content, fragment, name);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        if (isLoaded) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(MediaPlayOnlineFragment.class.getName());
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.remove(fragment);
            }
            Fragment other = fm.findFragmentByTag(OtherSgaiFragment.class.getName());
            if (other != null) {
                ft.remove(other);
            }
            ft.commitAllowingStateLoss();
            isLoaded = false;
        }
        super.onDestroy();
    }

    /**
     * mOrientation starts as isNone and nothing in this class changes it.
     */
    public enum ORIENTATION {
        isPortRait, isLandScape, isNone
    }
}
