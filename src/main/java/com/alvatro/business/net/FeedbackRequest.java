/*
 * Posts the feedback text and a contact phone to /feedback/send. With no result type the callback
 * gets null and checks getCode(). A null argument goes out as an empty field.
 */
package com.alvatro.business.net;

import com.alvatro.business.request.BaseRequest;
import com.alvatro.business.request.RequestCallback;

public class FeedbackRequest extends BaseRequest {
    FeedbackRequest(RequestCallback callback) {
        super("/feedback/send", null, callback);
    }

    public static FeedbackRequest create(String content, String contactPhone, RequestCallback callback) {
        FeedbackRequest request = new FeedbackRequest(callback);
        request.put("content", content);
        request.put("contactPhone", contactPhone);
        return request;
    }
}
