/*
 * Checks the login screen. A seeded cashier logs in and the session fields are stored. A frozen
 * account gets the server's message in a dialog. Empty fields and a wrong password are refused
 * with toasts. Login still works with the plain-HTTP host cut off, and an HTML error page counts
 * as a server error.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.tool.SaveUserInfoTaken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void seededCashierLogsInAndTheSessionIsSaved() {
        MainActivity main = login("cashier01", "123456");
        SaveUserInfoTaken saved = SaveUserInfoTaken.instance();
        assertEquals("S1001", saved.getstoreId(main));
        assertEquals("U001", saved.getUserNumber(main));
        assertEquals("管理员：张三", saved.getUserName(main));
        // Only checked for being non-empty, since the backend makes a new code per login.
        assertTrue(saved.getVerifyCode(main).length() > 0);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frozenAccountShowsTheServersMessageInADialog() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.user_name_editext, "locked01");
        type(login, R.id.password_editext, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The message dialog appears after the reply, so the latest dialog is polled until its
        // text holds the server's frozen-account wording.
        await(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("冻结");
        });
        // A refused login starts no other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordToastsAndEmptyFieldsAreRefused() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.user_name_editext, "cashier01");
        // The empty password is refused before any request, so the toast can be read right after
        // the click.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password_editext, "bad");
        login.findViewById(R.id.login_btn).performClick();
        awaitToast("用户名或密码错误");
    }

    @Test
    public void loginGoesOverTlsAndAnErrorPageIsAServerError() {
        // Cutting the plain-HTTP host off still lets the login pass, so the login request must go
        // over https.
        Runnable cleartextDown = intercept("http://api.cashier.example", null);
        login("cashier01", "123456");
        cleartextDown.run();
        // An HTML page as the login reply is shown as a server error, not as a parse error.
        Runnable errorPage = intercept("user/login", "<html>error</html>");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.password_editext, "123456");
        login.findViewById(R.id.login_btn).performClick();
        awaitToast("服务器错误");
        errorPage.run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
