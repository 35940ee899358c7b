/*
 * Logs in twice under Robolectric with the test as callback: the right password must give code 200
 * and a service ticket, and a wrong one must give code 400, a message and a null result.
 */
package com.alvatro.business.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvatro.business.AppTest;
import com.alvatro.business.bean.CommonLogin;
import com.alvatro.business.request.RequestCallback;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest implements RequestCallback {
    Object result, request;

    public void onRequestError(VolleyError error, Object request) {
        // An error puts the VolleyError into request, so the wait still ends and the assertSame
        // below then fails on it.
        this.request = error;
    }

    public void onRequestComplete(Object result, Object request, boolean fromCache) {
        this.result = result;
        this.request = request;
    }

    @Test
    public void loginReachesServerAndComesBackParsed() {
        LoginResponse login = LoginResponse.create("13800000000", "abc12345", this);
        login.send();
        AppTest.waitFor(() -> request != null);
        assertSame(login, request);
        assertEquals(200, login.getCode());
        assertFalse(((CommonLogin) result).getServiceTicket().isEmpty());

        // Cleared so the next wait does not end at once on the first reply.
        request = null;
        LoginResponse wrong = LoginResponse.create("13800000000", "wrong1234", this);
        wrong.send();
        AppTest.waitFor(() -> request != null);
        assertSame(wrong, request);
        assertEquals(400, wrong.getCode());
        assertFalse(wrong.getMessage().isEmpty());
        // The null replaces the first call's CommonLogin, so the refusal arrived through
        // onRequestComplete, not onRequestError.
        assertNull(result);
    }
}
