/*
 * Exercises the screens under the Mine tab: the push, voice and takeaway-housekeeper switches, the
 * password reset and About Us. Each test reaches its screen from mineTab() and picks up the
 * started activity with open(). It then checks the toasts, dialogs and saved settings, plus the
 * log that printed() returns, where JPush calls and speech are recorded. The password test follows
 * the order in which fields are validated, and it shows that a successful change logs the cashier
 * out, so only the new password logs in afterwards.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calravik.qimi.act.AboutUsAct;
import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.act.ResetPassWordActivity;
import com.calravik.qimi.act.TakeMoneySucceedAct;
import com.calravik.qimi.act.TuiSongSettingActivity;
import com.calravik.qimi.tool.SaveUserInfoTaken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

    @Test
    public void pushVoiceAndHousekeeperSwitches() {
        MainActivity main = mineTab();
        main.findViewById(R.id.tuisong_setting).performClick();
        TuiSongSettingActivity settings = open(TuiSongSettingActivity.class);
        // The first switch starts on, so one click turns push off and a second turns it back on;
        // each change shows up in the log as a JPush call.
        settings.findViewById(R.id.switch_compat1).performClick();
        assertTrue(printed().contains("[JPush] stopPush"));
        settings.findViewById(R.id.switch_compat1).performClick();
        assertTrue(printed().contains("[JPush] resumePush"));
        // Turning voice off here is why the payment push at the end of this test opens its screen
        // but leaves no speech line in the log.
        settings.findViewById(R.id.switch_compat2).performClick();
        assertFalse(SaveUserInfoTaken.instance().getYuYin(main));

        View tab = main.findViewById(R.id.tab_add_guanjia);
        // The housekeeper tab on the main screen stays hidden until the switch is turned on, and
        // the server must confirm the change before the tab's visibility follows it.
        assertEquals(View.GONE, tab.getVisibility());
        settings.findViewById(R.id.switch_take_away_housekeeper).performClick();
        awaitToast("修改成功");
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertTrue(SaveUserInfoTaken.instance().getOpenGuanjia(main));
        settings.findViewById(R.id.switch_take_away_housekeeper).performClick();
        awaitToast("外卖管家已关闭");
        assertEquals(View.GONE, tab.getVisibility());

        push("{\"outTradeNo\":\"100100000009\",\"storeName\":\"七米便利店\",\"clientName\":\"顾客\","
                + "\"money\":\"12.50\",\"date\":\"2024-01-01 10:00:00\",\"tradeType\":\"微信支付\"}");
        TakeMoneySucceedAct succeed = open(TakeMoneySucceedAct.class);
        assertEquals("12.50", text(succeed, R.id.tra_money));
        assertFalse(printed().contains("[speech]"));
    }

    @Test
    public void housekeeperSwitchTakesAnErrorPageAsAFailedChange() {
        mineTab().findViewById(R.id.tuisong_setting).performClick();
        TuiSongSettingActivity settings = open(TuiSongSettingActivity.class);
        // An HTML error page in place of the switch reply is reported as a failed change. The test
        // runs the returned Runnable afterwards so later requests get the normal reply again.
        Runnable errorPage = intercept("takeAwaySwitch", "<html>error</html>");
        settings.findViewById(R.id.switch_take_away_housekeeper).performClick();
        awaitToast("修改失败");
        errorPage.run();
    }

    @Test
    public void resetPasswordChecksFieldsThenLogsOut() {
        MainActivity main = mineTab();
        main.findViewById(R.id.reset_password).performClick();
        ResetPassWordActivity reset = open(ResetPassWordActivity.class);
        View commit = reset.findViewById(R.id.commit_btn);
        // Empty fields are checked in order: old password, then new, then the repeat. Each click
        // stops at the first empty field, so each toast only appears after the previous field has
        // been filled.
        commit.performClick();
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.old_password, "000000");
        commit.performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.new_password1, "abc789");
        commit.performClick();
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.new_password2, "abc789");
        commit.performClick();
        // All three fields are filled, so this request reaches the server, and the server rejects
        // the wrong old password.
        awaitToast("原密码错误");

        type(reset, R.id.old_password, "123456");
        commit.performClick();
        awaitDialog("修改成功，需要管理员重新登录");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button logs out. It finishes both the reset screen and the main screen, and
        // it starts the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(reset::isFinishing);
        awaitToast("退出成功");
        awaitStarted(LoginAct.class);
        assertTrue(main.isFinishing());

        // The login screen is built by hand to show that the old password now fails; login() then
        // succeeds with the new one.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.user_name_editext, "cashier01");
        type(login, R.id.password_editext, "123456");
        login.findViewById(R.id.login_btn).performClick();
        awaitToast("用户名或密码错误");
        login("cashier01", "abc789");
    }

    @Test
    public void aboutUsShowsItsTitleAndBackFinishes() {
        mineTab().findViewById(R.id.about_us).performClick();
        AboutUsAct about = open(AboutUsAct.class);
        assertEquals("关于我们", text(about, R.id.title));
        about.findViewById(R.id.finish_back).performClick();
        assertTrue(about.isFinishing());
    }
}
