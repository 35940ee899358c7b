/*
 * A subclass passes a path and a result type to the protected constructor, adds fields with put,
 * then calls send, which adds it to one shared Volley queue. Volley reads the fields through
 * getParams and runs parseNetworkResponse on its worker thread, which stores code and message. The
 * converted result, or a ParseError, then comes back to the RequestCallback through
 * deliverResponse or deliverError.
 */
package com.alvatro.business.request;

import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.CommonParams;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to the server path, with the login ticket and merchant code added. The reply is
 * {"code":..,"message":..,"data":..}; on code 200 data becomes resultType (null type: no result).
 * Any code is delivered through onRequestComplete, so callers check getCode().
 */
public class BaseRequest extends Request<Object> {
    static final Gson GSON = new Gson();

    private static RequestQueue queue;

    final RequestCallback callback;

    final Type resultType;

    final Map<String, String> params = new HashMap<String, String>();

    int code;

    String message;

    static class Reply {
        int code;
        String message;
        JsonElement data;
    }

    /**
     * The common parameters are copied first, so a subclass put with the same name replaces them.
     * Caching is off, and the retry policy allows one try with a 10000 ms timeout and no retries.
     */
    protected BaseRequest(String path, Type resultType, RequestCallback callback) {
        super(Method.POST, UhuiApplication.getServerUrl() + path, null);
        this.resultType = resultType;
        this.callback = callback;
        params.putAll(CommonParams.getBaseParams());
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Built on first use from the application context and shared by every request. It is
     * synchronized so that two simultaneous first calls can't build two queues.
     */
    static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(UhuiApplication.getAppContext());
        }
        return queue;
    }

    /** Adds a form field; null goes out as an empty value. */
    protected void put(String name, Object value) {
        params.put(name, value == null ? "" : String.valueOf(value));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Reply reply = GSON.fromJson(json, Reply.class);
            code = reply.code;
            message = reply.message;
            Object result = null;
            // data is parsed only when code is 200, a type was given and data is present.
            // Otherwise result stays null: code 500 gives null, yet it still arrives as a success.
            if (code == 200 && resultType != null && reply.data != null) {
                result = GSON.fromJson(reply.data, resultType);
            }
            return Response.success(toResult(result), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /** What the callback receives as result; subclasses that answer with their own item override it. */
    protected Object toResult(Object data) {
        return data;
    }

    @Override
    protected void deliverResponse(Object result) {
        // fromCache is always false because caching is switched off.
        callback.onRequestComplete(result, this, false);
    }

    @Override
    public void deliverError(VolleyError error) {
        callback.onRequestError(error, this);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void send() {
        getQueue().add(this);
    }
}
