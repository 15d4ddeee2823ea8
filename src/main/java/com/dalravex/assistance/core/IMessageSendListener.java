/*
 * Callback for each ProtocolMessage that the gateway reports.
 */
package com.dalravex.assistance.core;

import com.solrono.assistance.ProtocolMessage;

/**
 * 网关上报消息的监听，按命令或设备名注册到MessageManager
 */
public interface IMessageSendListener {
    void OnReportReceived(ProtocolMessage msg);
}
