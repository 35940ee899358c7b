/*
 * Posts one content field to /fans/sendMessage. There is no result type, so the callback result is
 * null and getCode() tells whether the server accepted the message.
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

/**
 * A text message to all fans.
 */
public class SendMessageRequest extends BaseRequest {
    SendMessageRequest(RequestCallback callback) {
        super("/fans/sendMessage", null, callback);
    }

    public static SendMessageRequest create(String content, RequestCallback callback) {
        SendMessageRequest request = new SendMessageRequest(callback);
        request.put("content", content);
        return request;
    }
}
