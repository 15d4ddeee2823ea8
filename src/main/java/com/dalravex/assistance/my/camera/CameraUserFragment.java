/*
 * Shows which phone number is bound as the camera user of the current gateway and lets the user
 * bind a new one. Each network call runs on its own thread and posts its result to mHandler, whose
 * switch on msg.what picks the next step on the main thread. Pressing the button starts a chain:
 * fetch the device list, then check that the entered name is registered, then set the binding. A
 * non-empty device list ends the chain early, and so does an unregistered name, which opens a
 * registration screen instead. The fields userName, bundle and cameraUserBean carry state between
 * these steps.
 */
package com.dalravex.assistance.my.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.camerabean.DeviceListBean;
import com.dalravex.assistance_core.camerabean.UserTokenBean;
import com.dalravex.assistance_core.httpbaen.CameraUserBean;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.List;

/**
 * 网关对应摄像头用户
 */

public class CameraUserFragment extends BaseTitleFragment {
    @BindView(R.id.text_cur_userName)
    TextView text_cur_userName;
    @BindView(R.id.edit_newUser)
    EditText edit_newUser;
    @BindView(R.id.btn_certain)
    Button btn_certain;

    private Unbinder unbinder;
    private CameraHttp cameraHttp;
    /**
     * The four codes below tag Message.what so mHandler can tell which background call produced
     * msg.obj; they must stay distinct.
     */
    private final int GET_USER_INFO = 0;
    private final int SET_USER_INFO = 1;
    private final int CHECK_USER_REGISTER = 2;
    private final int CHECK_NEXT_CAMERA = 3;
    /**
     * Last binding read by getCameraUserInfo; it stays null until that reply arrives or if the
     * call returned null, and onClick then treats the gateway as unbound.
     */
    private CameraUserBean cameraUserBean;
    /**
     * Starts as the logged-in account name and is overwritten with the edit text on each valid
     * click; later steps in the chain read this field, not a value captured at click time.
     */
    private String userName = "";
    private ProgressBarDialog progress;
    /**
     * Arguments handed to CameraRegisterUserFragment when registration is required; seeded with
     * the account name in onCreate and refreshed with the entered name in onClick.
     */
    private Bundle bundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraHttp = CameraHttp.getInstance();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        userName = AppContext.getZytInfo().getUserName();
        bundle = new Bundle();
        bundle.putString("userName", userName);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_camera_user, container);
        unbinder = ButterKnife.bind(this, view);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("添加摄像头用户");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the registration screen reloads the displayed
        // binding.
        getCameraUserInfo();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, which is why the handler null-checks them:
        // replies can arrive after the view is gone.
        unbinder.unbind();
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment; the UI
     * calls in handleMessage rely on that being the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_USER_INFO:
                    cameraUserBean = (CameraUserBean) msg.obj;
                    if (cameraUserBean != null && text_cur_userName != null) {
                        text_cur_userName.setText("当前绑定用户：" + cameraUserBean.getExtdata().getPhoneNum());
                    }
                    break;
                case SET_USER_INFO:
                    CameraUserBean curCameraUser = (CameraUserBean) msg.obj;
                    // Only a result of 1 counts as success, and null covers a failed request; on
                    // failure the button is re-enabled so the user can try again.
                    if (curCameraUser == null || curCameraUser.getResult() != 1) {
                        ToastUtil.showMessage(getActivity(), "用户切换失败");
                        if (btn_certain != null) btn_certain.setEnabled(true);
                    } else {
                        // An empty number in the reply falls back to the name that was submitted,
                        // so the camera manager gets that name rather than an empty string.
                        if ("".equals(curCameraUser.getExtdata().getPhoneNum())) {
                            AppContext.getZytCore().getmCameraManager().setPhoneNumber(userName);

                        } else {
                            AppContext.getZytCore().getmCameraManager().setPhoneNumber(curCameraUser.getExtdata().getPhoneNum());
                        }
                        ToastUtil.showMessage(getActivity(), "用户切换成功");
                        back();
                    }
                    // The dialog is dismissed on both outcomes because onClick showed it before
                    // the chain began.
                    progress.dismiss();
                    break;
                case CHECK_USER_REGISTER:
                    UserTokenBean userTokenBean = (UserTokenBean) msg.obj;
                    if (userTokenBean == null) {
                        ToastUtil.showMessage(getActivity(), "网络不给力");
                        if (btn_certain != null) btn_certain.setEnabled(true);
                        progress.dismiss();
                    } else {
                        // A code other than "0" means the name is not registered: the bundle with
                        // the entered name goes to the registration screen and the chain stops.
                        // Code "0" goes on to set the binding.
                        if (!userTokenBean.getResult().getCode().equals("0")) {
                            ToastUtil.showMessage(getActivity(), "请先注册");
                            UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraRegisterUserFragment.class.getName(), bundle);
                            progress.dismiss();
                        } else {
                            setCameraUserInfo(userName);
                        }
                    }
                    break;
                case CHECK_NEXT_CAMERA:
                    DeviceListBean deviceListBean = (DeviceListBean) msg.obj;
                    if (deviceListBean != null) {
                        // Any device still listed blocks the change: the user is told to delete
                        // the cameras first and the screen closes. An empty or null list goes on
                        // to the registration check.
                        List<?> list = deviceListBean.getResult().getData().getDevices();
                        if (list != null && list.size() != 0) {
                            ToastUtil.showMessage(getActivity(), "请先删除所有摄像头");
                            back();
                            progress.dismiss();
                        } else {
                            checkUserRegister(userName);
                        }
                    } else {
                        ToastUtil.showMessage(getActivity(), "网络不给力");
                        if (btn_certain != null) btn_certain.setEnabled(true);
                        progress.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the current binding for the gateway ID with the user token; the reply, possibly null,
     * is handled under GET_USER_INFO.
     */
    private void getCameraUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraUserBean userBean = LoginHttp.getInstance().getCameraUser(AssistanceManager.
                        getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), AppContext.getZytInfo().getUserToken());
                Message message = mHandler.obtainMessage();
                message.what = GET_USER_INFO;
                message.obj = userBean;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Last step of the chain: asks the server to bind the given name to the gateway. It is reached
     * only after the registration check returned code "0".
     */
    private void setCameraUserInfo(final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraUserBean resultBean = LoginHttp.getInstance().setCameraUser(AssistanceManager.
                                getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), userName,
                        AppContext.getZytInfo().getUserToken());
                LogUtil.e("setCameraUserInfo", resultBean == null ? "null" : resultBean.getResult() + "----" + resultBean.getMsg());
                Message message = mHandler.obtainMessage();
                message.what = SET_USER_INFO;
                message.obj = resultBean;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Looks up a token for phoneNum; a null bean reaches the handler as a network failure.
     */
    private void checkUserRegister(final String phoneNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserTokenBean userTokenBean = cameraHttp.getUserToken(phoneNum);
                // only the result code is logged, the token itself stays out of the log
                LogUtil.e("checkUserRegister", userTokenBean == null || userTokenBean.getResult() == null
                        ? "null" : userTokenBean.getResult().getCode());
                Message message = mHandler.obtainMessage();
                message.what = CHECK_USER_REGISTER;
                message.obj = userTokenBean;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * First step of the chain started by onClick; it uses the camera manager's token.
     */
    private void checkNextCamera(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceListBean deviceListBean = cameraHttp.deviceList("1-50", token);
                // String.valueOf keeps the log call from failing when the reply is null.
                LogUtil.e("checkNextCamera", String.valueOf(deviceListBean));
                Message message = mHandler.obtainMessage();
                message.what = CHECK_NEXT_CAMERA;
                message.obj = deviceListBean;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @OnClick(R.id.btn_certain)
    public void onClick() {
        userName = edit_newUser.getText().toString();
        // An empty name stops here without disabling the button or showing progress.
        if (userName.isEmpty()) {
            ToastUtil.showMessage(getActivity(), "用户名不能为空");
        } else {
            // The button stays disabled until a failure branch in mHandler re-enables it, so a
            // second tap cannot start a parallel chain.
            btn_certain.setEnabled(false);
            // If the gateway already has a bound number, the screen closes instead of rebinding; a
            // null cameraUserBean (not yet loaded, or the load failed) falls through to the chain.
            if (cameraUserBean != null && !cameraUserBean.getExtdata().getPhoneNum().isEmpty()) {
                ToastUtil.showMessage(getActivity(), "此网关已有摄像头用户，无需重新添加");
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            } else {
                // The reply is handled on this same main thread, so the bundle updates below are
                // finished before mHandler can read them.
                checkNextCamera(AssistanceManager.getmAssistanceManager().getmZytCore().getmCameraManager().getToken());
                if (bundle == null) bundle = new Bundle();
                bundle.putString("userName", userName);
                bundle.putBoolean("isUser", true);
                progress.show();
            }
        }
    }

}
