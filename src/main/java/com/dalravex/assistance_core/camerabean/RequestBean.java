package com.dalravex.assistance_core.camerabean;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 摄像头云请求体 {system:{ver,sign,appId,time,nonce}, params:{...}, id}, 由 Gson 序列化
 */
public class RequestBean {
    private Map<String, Object> system;
    private Map<String, Object> params = new HashMap<>();
    private String id;

    /** system 为 CameraHttpHelper.getSystem 给出的 JSON 文本, 以对象形式发送 */
    public void setSystem(String system) {
        this.system = JSON.parseObject(system);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setId(int id) {
        this.id = String.valueOf(id);
    }
}
