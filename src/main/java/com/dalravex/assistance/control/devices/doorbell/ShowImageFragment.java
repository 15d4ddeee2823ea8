/*
 * Lists captured image files from the "list" argument. Each row shows a thumbnail, the device name
 * and a time decoded from the file name. Tapping a row opens PhotoViewActivity with just that
 * image; a long press asks to delete that one file, and the title-bar button asks to delete every
 * listed file. Deletion runs on a background thread. Then, on the UI thread, it trims the dirPaths
 * field, which is the same list the ImageAdapter reads, refreshes the rows and hides the progress
 * dialog built in addView.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShowImageFragment extends BaseTitleFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Shared with ImageAdapter by reference, so removals here appear in the list after
     * notifyDataSetChanged.
     */
    private ArrayList<String> dirPaths;
    private String label;
    private ImageAdapter imageAdapter;
    private ListView mListView;
    private TextView textView;
    private ProgressBarDialog deleatDialog;
    private String time;
    private String deviceName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to a default title and an empty device name. A missing list
            // becomes an empty one so the later size checks hold.
            label = bundle.getString("label", "查看详情");
            dirPaths = bundle.getStringArrayList("list");
            deviceName = bundle.getString("deviceName","");
            if (dirPaths == null) {
                dirPaths = new ArrayList<>();
            }
        }
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_show_image, container, false);
        showBackBtn(true);
        // label_settingBtn is the title-bar button from BaseTitleFragment, reused here as the
        // delete-all button handled in onClick.
        label_settingBtn.setText("删除");
        label_settingBtn.setOnClickListener(this);
        // Built once here so that dealDeleat, delFile and onDestroy all show and dismiss the same
        // instance.
        deleatDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        deleatDialog.setProgressName("删除图片...");
        container.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(label);
        mListView = (ListView) view.findViewById(R.id.show_image);
        mListView.setDivider(null);
        mListView.setOnItemLongClickListener(this);
        textView = (TextView)view. findViewById(R.id.notice);
        // The adapter, item click and delete button are set up only when there are paths.
        // Otherwise the notice text replaces the list, and INVISIBLE hides the button while
        // keeping its layout space. Long press is attached either way.
        if (dirPaths.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            imageAdapter = new ImageAdapter(dirPaths, getActivity());
            mListView.setAdapter(imageAdapter);
            mListView.setOnItemClickListener(this);
            label_settingBtn.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            label_settingBtn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = imageAdapter.getItem(position);
        time = getTime(getFileName(path));
        startPhotoViewActivity(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String path = imageAdapter.getItem(position);
        List<String> list = new ArrayList<>();
        list.add(path);
        dealDeleat(list, position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_settingBtn:
                if (dirPaths.size() > 0) {
                    // -1 marks delete-all. The field list itself is passed, so delFile deletes
                    // from and then trims that same list.
                    dealDeleat(dirPaths, -1);
                } else {
                    ToastUtil.showMessage(getActivity(), "数据为空");
                }
                break;
        }
    }

    private void startPhotoViewActivity(int position) {
        Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        // Only the tapped path goes into the list, so the viewer opens at index 0 of a one-page
        // pager.
        ArrayList<String> paths = new ArrayList<>();
        paths .add(dirPaths.get(position));
        bundle.putStringArrayList("list", paths);
        // putExtras copies the bundle's "list" into the intent. The putExtra calls that follow add
        // entries beside it, and PhotoViewActivity passes all of them on as the fragment
        // arguments.
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", 0);
        intent.putExtra("time", time);
        intent.putExtra("fragment", "photoView");
        startActivity(intent);
    }

    private void dealDeleat(final List<String> dirPaths, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("删除记录");
        if (position == -1) {
            builder.setMessage("确定要删除所有记录吗？");
        } else {
            builder.setMessage("确定要删除该项记录吗？");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // File deletion runs off the UI thread. The progress dialog shown next is
                // dismissed by the UI-thread step at the end of delFile.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        delFile(dirPaths, position);
                    }
                }.start();
                deleatDialog.show();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * A path counts as deleted when no file exists there after the attempt, whether the delete
     * succeeded or nothing was there. A directory is not deleted and still exists, so it is never
     * counted.
     */
    private void delFile(final List<String> dirPaths, final int position) {
        final List<String> lists = new ArrayList<>();
        for (int j = 0; j < dirPaths.size(); j++) {
            String path = dirPaths.get(j);
            File file = new File(path);
            if (file.isFile())
                file.delete();
            File myFile = new File(path);
            if (!myFile.exists() && position != -1) {
                lists.add(path);
            } else if (!myFile.exists() && position == -1) {
                lists.add(path);
            }
        }
        // The list, the adapter and the dialog may only be touched on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For delete-all, if every path went, the list is cleared. Otherwise only the
                // removed paths are taken out by value, so three paths with one failed delete
                // leave one row.
                if (position == -1) {
                    if (ShowImageFragment.this.dirPaths.size() == lists.size()) {
                        // Here dirPaths is the parameter, which for delete-all is the field list
                        // itself.
                        dirPaths.clear();
                    } else {
                        for (int i = 0; i < lists.size(); i++) {
                            ShowImageFragment.this.dirPaths.remove(lists.get(i));
                        }
                    }
                } else if (!lists.isEmpty()) {
                    // For a single item the row is removed by index, and only when its file is
                    // gone.
                    ShowImageFragment.this.dirPaths.remove(position);
                }
                imageAdapter.notifyDataSetChanged();
                deleatDialog.dismiss();
            }
        });
    }

    /**
     * Takes the text between the last "/" and the last ".", so "/dir/name.jpg" gives "name". A
     * path lacking either character gives null.
     */
    private String getFileName(String path) {
        int star = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (star != -1 && end != -1) {
            return path.substring(star + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Parses names written as yyyyMMddHHmmss and reformats them as yyyy-MM-dd HH:mm:ss. A null
     * name, or one that fails to parse, comes back unchanged, so the row shows the raw name or
     * null.
     */
    private String getTime(String fileName) {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date parse = null;
        try {
            if (fileName != null) {
                parse = format.parse(fileName);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parse == null) {
            return fileName;
        }

        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format1.format(parse);

    }

    /**
     * Holds the fragment's list itself, not a copy, so notifyDataSetChanged is enough to show
     * removals.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> dirPaths;

        public ImageAdapter(ArrayList dirPaths, Context context) {
            this.dirPaths = dirPaths;
            this.context = context;
        }

        @Override
        public int getCount() {
            return dirPaths.size();
        }

        @Override
        public String getItem(int i) {
            return dirPaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is offered. The holder kept in the tag
            // saves repeating the findViewById lookups.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.item_doorbell_message, null);
                viewHolder.typeImage = (ImageView) view.findViewById(R.id.message_type_image);
                viewHolder.infoImage = (ImageView) view.findViewById(R.id.message_info_image);
                viewHolder.checkedImage = (ImageView) view.findViewById(R.id.checked_image);
                viewHolder.tvTime = (TextView) view.findViewById(R.id.message_time);
                viewHolder.typetv = (TextView) view.findViewById(R.id.message_type_tv);
                viewHolder.tvLabel = (TextView) view.findViewById(R.id.message_label);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String fileName = getItem(position);
            String time = getTime(getFileName(fileName));
            Glide.with(getActivity()).load(fileName)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(viewHolder.infoImage);

            viewHolder.typeImage.setImageResource(R.mipmap.alarm_item);
            viewHolder.tvLabel.setText(deviceName);
            viewHolder.typetv.setText("抓拍记录");
            viewHolder.tvTime.setText(time);
            return view;
        }

        private class ViewHolder {
            private ImageView typeImage;
            private ImageView infoImage;
            private ImageView checkedImage;
            private TextView tvTime;
            private TextView typetv;
            private TextView tvLabel;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog with the fragment in case a delete is still showing it.
        deleatDialog.dismiss();
    }

    @Override
    public boolean onPressBack() {
        // In MessageInfoActivity a false return means the back key finishes the activity rather
        // than popping the back stack.
        return false;
    }
}
