/*
 * A searchable list indexed by letter. updateData turns raw strings into SortModel items keyed by
 * the upper-cased first letter of their pinyin, sorts them with "#" last, and feeds both the
 * adapter and the SortBar. Typing in the ClearEditText filters items by substring through
 * filterData, and touching a SortBar letter scrolls the ListView to that letter's first item. A
 * click is translated back into an index of the list last passed to updateData before it reaches
 * the outside listener. The constructors build the data objects before the views because initView
 * hands the existing adapter to the ListView.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 排序View
 */
public class SortView extends LinearLayout implements
        SortBar.OnTouchLetterChangeListener, AdapterView.OnItemClickListener, TextWatcher {

    private ClearEditText etClear;
    private ListView lvContent;
    private SortBar sortBar;// 自定义导航
    private TextView tvDialog;

    private SortAdapter sortAdapter;// 排序Adapter
    private SortModelComparator comparator;// 排序Model比较器
    /**
     * Kept so clicks can be reported as indices into the caller's list rather than into the sorted
     * one.
     */
    private List<String> list_data;// 原始数据集
    /**
     * Gets one model per non-empty entry on each updateData call. It is cleared first, so it holds
     * only the latest call's entries.
     */
    private List<SortModel> list_sort;// sort 原始数据
    /**
     * Null until the search text first changes; after that, onItemClick reads from it instead of
     * list_sort.
     */
    private List<SortModel> list_filter;// filter结果数据

    public SortView(Context context) {
        super(context);
        initData(context);
        initView(context);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView(context);
    }

    public SortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
        initView(context);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sort_view, null);
        etClear = (ClearEditText) view.findViewById(R.id.et_clear);
        lvContent = (ListView) view.findViewById(com.dalravex.assistance.community.R.id.lv_content);
        tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
        sortBar = (SortBar) view.findViewById(R.id.sort_bar);
        // The bar shows and hides this dialog itself during touches.
        sortBar.setTvDialog(tvDialog);
        lvContent.setAdapter(sortAdapter);
        sortBar.setOnTouchLetterChangeListener(this);
        etClear.addTextChangedListener(this);
        lvContent.setOnItemClickListener(this);
        lvContent.setAdapter(sortAdapter);
        addView(view);
    }

    private void initData(Context context) {
        // This same list object is handed to the adapter, so it must exist before initView
        // attaches the adapter.
        list_sort = new ArrayList<>();
        sortAdapter = new SortAdapter(list_sort, context);
        comparator = new SortModelComparator();
    }

    /**
     * 原始数据 list_data并排序
     * @param list 原始数据
     */
    public void updateData(List<String> list) {
        if (list == null) return;
        list_data = list;
        list_sort.clear();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Empty strings get no model, so they never appear in the list and no click can map to
            // them.
            if (list.get(i).isEmpty()) continue;// 空数据不参与排序
            SortModel sortModel = new SortModel();
            sortModel.setData(list.get(i));
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            String pinyin = null;
            try {
                // Converts the whole string to pinyin with no separator and keeps characters that
                // have no pinyin; e.g. 张三 gives "zhang1san1" and "Bob" stays "Bob".
                pinyin = PinyinHelper.toHanYuPinyinString(list.get(i), format, "", true);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Only the first character matters; upper-casing lets a lower-case pinyin letter pass
            // the [A-Z] test below.
            String sortStr = pinyin.substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-Z]") || sortStr.matches("[0-9]")) {// 正则表达式判断首字母
                sortModel.setPrimalLetter(sortStr);
                // letters collects each initial once, in order of first appearance; SortBar sorts
                // it later.
                if (!letters.contains(sortStr)) letters.add(sortStr);// 首字母集合
            } else {
                // Any other first character, such as punctuation, is grouped under "#".
                sortModel.setPrimalLetter("#");// 其他的符号归为一类
                if (!letters.contains("#")) letters.add("#");// 首字母集合
            }
            list_sort.add(sortModel);
        }
        // The bar receives only the initials that are present, so its cells match the adapter's
        // sections.
        sortBar.setList_letters(letters);// 设置“字母列表”
        // Sorting groups items by initial, which the adapter's header logic needs; items with
        // equal initials keep their input order because Collections.sort is stable.
        Collections.sort(list_sort, comparator);
        sortAdapter.updateData(list_sort);
    }

    /**
     * 根据关键词过滤显示对应的选项
     * @param keyWords 搜索输入框输入的字符
     */
    private void filterData(String keyWords) {
        list_filter = new ArrayList<>();
        // An empty query shows list_sort itself, so list_filter and list_sort are then the same
        // object.
        if (keyWords.isEmpty()) list_filter = list_sort;
        else {
            list_filter.clear();
            // Matching is a case-sensitive substring test on the original text, not on the pinyin.
            for (SortModel sortModel : list_sort) if (sortModel.getData().contains(keyWords)) list_filter.add(sortModel);
        }
        // 根据首字母进行排序
        Collections.sort(list_filter, comparator);
        // The adapter then shows list_filter, so click positions index into it.
        sortAdapter.updateData(list_filter);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {
        // Fires on every edit, including the clear icon's setText(""), which brings back the full
        // list.
        filterData(s.toString());// 根据输入框的变化进行过滤搜索
    }

    @Override
    public void onTouchLetterChange(String letter) {
        // The letter's char code is the section index, matching SortAdapter.getSectionForPosition;
        // a letter with no items gives -1 and the list stays where it is.
        int position = sortAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) lvContent.setSelection(position);
    }

    private OnItemClickListener listener;

    /**
     * 定制化监听器
     */
    public interface OnItemClickListener {
        public void OnItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener is ignored.
        if (listener != null) this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String data_item;
        // Picks the list the adapter is showing; once filtering has begun, that is list_filter.
        if (list_filter == null) data_item = list_sort.get(position).getData();
        else data_item = list_filter.get(position).getData();

        // indexOf maps the item back to the caller's list; with duplicate strings it gives the
        // first occurrence.
        int position_item = list_data.indexOf(data_item);
        if (listener != null) listener.OnItemClick(view, position_item);
    }
}
