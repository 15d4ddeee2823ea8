/*
 * Performs fragment navigation for a FragmentActivity. Each method creates a fragment from its
 * class name, with the Bundle as its arguments, then adds it to or replaces a container's content
 * in one support FragmentTransaction. The methods differ in add versus replace, the tag, the
 * custom animations, and whether the transaction goes on the back stack under the class name.
 * replaceFragmentToBack also checks its className first. commit() schedules the change rather than
 * running it at once, and it must be called before the activity saves its state.
 */
package com.dalravex.assistance.commom.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dalravex.assistance.R;

public class UIHelper {

	/**
	 * add fragment without anims
	 * @param containerId fragment容器id
	 * @param className start class name
	 */
	public static void addFragment(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		// Fragment.instantiate loads the class by name and needs a public no-argument constructor;
		// the bundle becomes the fragment's arguments.
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		// add keeps any fragments already in the container attached. With no back stack entry,
		// Back does not remove this one.
		transaction.add(containerId, fragment);
		transaction.commit();
	}

	/**
	 * add fragment without anims
	 * @param containerId fragment容器id
	 * @param className start class name
	 * @param tag fragment tag
	 */
	public static void addFragment(FragmentActivity activity, int containerId,
			String className, Bundle bundle,String tag) {
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		// The tag lets callers find this fragment later with findFragmentByTag(tag).
		transaction.add(containerId, fragment,tag);
		transaction.commit();
	}
	
	
	/**
	 * 添加fragment并加入回退栈
	 * @param containerId fragment容器id
	 * @param className start class name
	 */
	public static void addFragmentToBack(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		// The arguments are enter, exit, popEnter and popExit; a popEnter of 0 means the fragment
		// revealed on Back appears without animation.
		transaction.setCustomAnimations(
				R.anim.anim_in, R.anim.anim_out_500,
				0, R.anim.anim_left_to_right);
		transaction.add(containerId, fragment);
		// The entry is named by the class name, so Back undoes this add and removes the fragment.
		transaction.addToBackStack(className);
		transaction.commit();
	}
	
	/**
	 * fragment跳转，没有回退栈
	 * @param containerId fragment容器id
	 * @param className start class name
	 */
	public static void replaceFragment(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();		
		transaction.setCustomAnimations(
				R.anim.anim_in, R.anim.anim_out_500,
				0, R.anim.anim_left_to_right);
		// replace removes every fragment in the container first. Tagging with className lets
		// findFragmentByTag(className) find the new one. With no back stack entry, the removed
		// fragments cannot return on Back.
		transaction.replace(containerId, fragment,className);
		transaction.commit();
	}
	
	/**
	 * fragment跳转，没有回退栈，没有动画效果
	 * @param containerId fragment容器id
	 * @param className start class name
	 */
	public static void replaceFragmentNoAnim(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment,className);
		transaction.commit();
	}
	
	/** 
	 * 即使是同一个fragment,在新的跳转后也看不到效果
	 */
	public static void replaceFragment1(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		// Performs the same transaction as replaceFragmentNoAnim.
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();		
		transaction.replace(containerId, fragment,className);
		transaction.commit();
	}
	
	/**Activity中fragment的切换以及新fragment的加入----Fragment的置换以及回退栈添加，fragment退出时，res中的动画，自动到队底，
	 */
	public static void replaceFragmentRightInLeftOut(FragmentActivity activity, int containerId,
			String className, Bundle bundle){
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();		
		// The pop pair mirrors the forward pair: anim_left_in and anim_right_out play on Back,
		// against anim_right_in and anim_left_out going forward.
		transaction.setCustomAnimations(R.anim.anim_right_in,    
				R.anim.anim_left_out, R.anim.anim_left_in,    
				R.anim.anim_right_out);  
		transaction.replace(containerId, fragment,className);
		// Back pops this entry, reversing the replace and bringing back the fragments it removed.
		transaction.addToBackStack(className);
		transaction.commit();  
	}
	
	/**
	 * fragment跳转，没有回退栈，由左侧滑入，右侧滑出
	 * @param containerId fragment容器id
	 * @param className start class name
	 */
	public static void replaceFragmentLeftInRigthOut(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		// Uses the same four animations as replaceFragmentRightInLeftOut with the forward and pop
		// pairs swapped, and adds no back stack entry.
		transaction.setCustomAnimations(R.anim.anim_left_in,    
				R.anim.anim_right_out, R.anim.anim_right_in,    
				R.anim.anim_left_out);  
		transaction.replace(containerId, fragment,className);
		transaction.commit();
	}
	
	/**
	 * fragment跳转，有回退栈,在新的fragment中不会影响下面的fragment
	 * @param containerId fragment容器id
	 * @param className start class name
	 */
	public static void replaceFragmentToBack(FragmentActivity activity, int containerId,
			String className, Bundle bundle) {
		// A null or empty class name returns before anything is instantiated or committed; it is
		// the only method here that checks this.
		if (className==null||className.isEmpty()) {
			return;
		}
		Fragment fragment = Fragment.instantiate(activity, className,
				bundle);
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_in, R.anim.anim_out_500,
				0, R.anim.anim_left_to_right);	
		transaction.replace(containerId, fragment,className);
		// On Back, the removed fragments return with anim_left_to_right as the pop exit of the new
		// one.
		transaction.addToBackStack(className);
		transaction.commit();	
		
	}
	
	
}
