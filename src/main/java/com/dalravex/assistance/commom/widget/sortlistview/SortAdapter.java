/*
 * A list adapter over SortModel items that shows each item's text and, above the first item of
 * each initial, a letter header. Headers come from the SectionIndexer methods.
 * getSectionForPosition returns the initial's char code, and getPositionForSection scans for the
 * first item with that initial. Each header therefore appears only once per initial, and the list
 * must already be grouped by initial, as SortView's sort ensures.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalravex.assistance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序数据适配器
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list_model;
	private Context context;
	
	public SortAdapter(List<SortModel> list, Context context){
		this.context = context;
		// A null list is replaced by an empty one, so getCount and getView always have a list to
		// read.
		if (list != null) list_model = list;
		else list_model = new ArrayList<>();
	}
	
	public void updateData(List<SortModel> list){
		// A null list is ignored and the current data stays on screen.
		if (list == null) return;
		list_model = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_model.size();
	}

	@Override
	public Object getItem(int position) {
		return list_model.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_item, null);
			holder.tv_primal_letter = (TextView) convertView.findViewById(R.id.tv_primal_letter);
			holder.tv_sort_name = (TextView)convertView.findViewById(R.id.tv_sort_name);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Example: items with initials A, A, B give sections 65, 65, 66. Positions 0 and 2 are the
		// first positions of their sections and show a header, while position 1 hides it.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.tv_primal_letter.setVisibility(View.VISIBLE);
			holder.tv_primal_letter.setText(list_model.get(position).getPrimalLetter());
		}
		else {
			holder.tv_primal_letter.setVisibility(View.GONE);
		}
		holder.tv_sort_name.setText(list_model.get(position).getData());
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_primal_letter;//首字母标签  
        TextView tv_sort_name;//数据内容
	}
	
	//sectionIndexer 字母 转换 首个位置
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < list_model.size(); i++) {  
            String sortStr = list_model.get(i).getPrimalLetter();
            // Each initial must be non-empty. The scan returns the first match, so it costs up to
            // one pass over the list per call.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) return i;// position 下标  
        }
		// -1 means no item has that initial; SortView checks for it before scrolling.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section index is the initial's char value, e.g. 'B' gives 66, which is what
		// getPositionForSection compares against.
		return list_model.get(position).getPrimalLetter().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
