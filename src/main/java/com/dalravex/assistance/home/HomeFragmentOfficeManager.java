/*
 * Hosts the home page: in onCreate it adds three child fragments to the activity's fragment
 * manager and keeps each one in an observer list. A pull to refresh walks that list and hands
 * every child the shared SwipeRefreshLayout through updateUI, so each child refetches its own data
 * and stops the spinner itself. The instance is retained, so the tags list outlives activity
 * recreation, and onAttach uses it to re-register the children the activity rebuilt.
 */
package com.dalravex.assistance.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentOfficeManager extends BaseRefreshFragment{
    /**
     * Children told of a refresh; emptied on each attach, then filled again by onAttach or
     * loadFragment.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Tag of each child asked for in onCreate, in call order; onAttach looks each one up again
     * after recreation.
     */
    private List<String> tags = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity recreates the children as new instances; register the current ones.
        observers.clear();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        for (String tag : tags) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                attach((Observer) fragment);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across activity recreation, so onCreate and these
        // three loads run once for it and tags gets each tag once.
        setRetainInstance(true);
        loadFragment(OfficeSensorFragment.class.getName(),"","",0,0);
        loadFragment(InfoModelFragment.class.getName(),"安防信息","\ue705",1, R.mipmap.home_security_new);
        loadFragment(InfoModelFragment.class.getName(),"预约信息","\ue6a7",2,R.mipmap.home_meeting_new);
    }



    @Override
    public void addView(LayoutInflater inflater,ViewGroup viewGroup) {
        // The layout is inflated without a parent and then added to the container the base class
        // passes in.
        viewGroup.addView((ViewGroup) inflater.inflate(R.layout.home_fragment_manager,null,false));
    }

    @Override
    public void refresh() {
        // Each child refetches on its own thread and stops mPtrFrame in its handler, so this log
        // line runs before any reply comes back.
        notifyDataChange();
        LogUtil.e("HomeFragmentOfficeManager","refresh"+mPtrFrame.isRefreshing());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleTextV.setText("主页");
    }

    /**
     * @param fragmentClassName 传入类的名字
     * @param t 标题
     * @param c 尾图片内容
     * @param id 子类型
     * @param img 默认图片
     */
    private void loadFragment(String fragmentClassName,String t,String c,int id,int img) {
        Bundle bundle = new Bundle();
        bundle.putString("title", t);
        bundle.putString("icon",c);
        bundle.putInt("subType" , id);
        bundle.putInt("default_img",img);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The tag is class name, colon, subtype; the second call gives InfoModelFragment's full
        // name followed by ":1", and the distinct subtypes 0, 1 and 2 keep the three tags apart.
        String tag = fragmentClassName + ":" + id;
        tags.add(tag);
        Fragment existing = manager.findFragmentByTag(tag);
        // A child restored with this page has no view yet and is kept; one left by an earlier
        // instance of this page still holds its old view and is replaced.
        if (existing != null && existing.getView() == null) {
            attach((Observer) existing);
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (existing != null) {
            ft.remove(existing);
        }
        // The named class must implement Observer, or the cast in attach throws
        // ClassCastException.
        Fragment fragment = Fragment.instantiate(getActivity(),fragmentClassName);
        fragment.setArguments(bundle);
        attach((Observer) fragment);
        // Children are added to linearLayout_home_page in the order of the loadFragment calls.
        ft.add(R.id.linearLayout_home_page,fragment,tag);
        ft.commit();
    }

    private void notifyDataChange() {
        for(Observer observer : observers) {
            observer.updateUI(mPtrFrame);
        }
    }

    private void attach(Observer observer) {
        observers.add(observer);
    }

    /**
     * Children receive the shared refresh layout here so they can end the refresh once their data
     * arrives.
     */
    interface Observer {
        void updateUI(SwipeRefreshLayout mPtrFrame);
    }

}
