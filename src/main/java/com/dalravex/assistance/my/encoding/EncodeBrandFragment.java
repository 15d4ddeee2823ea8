/*
 * Brand picker for device coding. It fetches the brands for the "type_id" argument on a pool
 * thread and hands the result to a handler that fills the SortView with brand names. Tapping a
 * brand writes "brand_id" and "brand_name" into the shared arguments bundle and opens
 * EncodeModelFragment on the back stack. If the fetch returns nothing, a toast is shown and the
 * screen pops itself.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.commom.widget.sortlistview.SortView;
import com.dalravex.assistance_core.httphelper.YkanHttp;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.yaokanbean.BrandsByTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备编码 – 品牌
 */

public class EncodeBrandFragment extends BaseTitleFragment implements SortView.OnItemClickListener{
    private Unbinder unbinder;
    @BindView(R.id.sort_view) SortView sortView;

    /**
     * The what-code that marks the brand list result in handleMessage.
     */
    private final int GET_DEVICE_BRAND = 1;
    private List<BrandsByTypeBean.BrandsByType> list_device_brand;
    private ProgressBarDialog progress;
    private ThreadPoolUtil.ThreadPoolProxy threadPoolProxy;

    private Bundle bundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadPoolProxy = ThreadPoolUtil.getDownloadPool();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        progress.setCancelable(false);
        bundle = getArguments();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with the container as root attaches the layout to the container directly.
        View rootView = inflater.inflate(R.layout.fragment_encode_brand, container);
        unbinder = ButterKnife.bind(this, rootView);

        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("品牌选择");
        sortView.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again when the user comes back from the
        // model screen.
        initData();
    }

    private void initData() {
        progress.show();
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                BrandsByTypeBean obj = YkanHttp.getInstance().getBrandsByType(bundle.getInt("type_id"));

                // The result goes through the handler so that the views are only touched on the
                // handler's thread.
                Message msg = handler.obtainMessage();
                msg.what = GET_DEVICE_BRAND;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * A Handler made with no arguments uses the Looper of the thread that constructs this
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_DEVICE_BRAND){
                BrandsByTypeBean brandsByTypeBean = (BrandsByTypeBean) msg.obj;
                if (brandsByTypeBean != null) {
                    list_device_brand = brandsByTypeBean.getRs();
                    List<String> lists = new ArrayList<>();
                    // Names are added in the same order as list_device_brand, which OnItemClick
                    // indexes by position.
                    for (BrandsByTypeBean.BrandsByType device : list_device_brand) {
                        lists.add(device.getName());
                    }
                    sortView.updateData(lists);
                } else {
                    ToastUtil.showMessage(getActivity(), "获取品牌失败");
                    back();
                }
            }
            // The progress dialog is closed on both success and failure.
            progress.dismiss();
        }
    };

    @Override
    public void back() {
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets sortView to null through the generated binding.
        unbinder.unbind();
    }

    @Override
    public void OnItemClick(View v, int position) {
        // Writes into the fragment's own arguments bundle. The next screen gets these keys
        // together with the earlier type_id.
        bundle.putInt("brand_id",list_device_brand.get(position).getBid());
        bundle.putString("brand_name",list_device_brand.get(position).getName());
        UIHelper.addFragmentToBack(getActivity(), R.id.fl_content_mine,
                EncodeModelFragment.class.getName(), bundle);
        LogUtil.e("onItemClick",list_device_brand.get(position).getName()+"--"+position);
    }
}
