/*
 * Checks the home activity after login. It covers which tab fragment is visible, the optional
 * housekeeper tab driven by a saved setting and by events, back-key handling, reconnecting a saved
 * Bluetooth printer when home is recreated, and the restart prompt after a patch. shown finds the
 * single visible BaseFragment, and tab clicks a tab before asking shown again.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calravik.qimi.bean.CloseMainActModel;
import com.calravik.qimi.bean.TuiSongSettingNullModel;
import com.calravik.qimi.fragment.BaseFragment;
import com.calravik.qimi.fragment.MarketingFragment;
import com.calravik.qimi.fragment.MyFragment;
import com.calravik.qimi.fragment.PayForFragment;
import com.calravik.qimi.fragment.TakeAwayHousekeeperFragment;
import com.calravik.qimi.fragment.TurnoverFragment;
import com.calravik.qimi.tool.SaveUserInfoTaken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

    /**
     * Walks the fragment manager and returns the class of the one BaseFragment that is not hidden,
     * or null if there is none. A second visible one fails the assertion, so every call also
     * checks that switching hid the previous tab.
     */
    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertEquals("one tab shown", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static Class<?> tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        await(() -> true);
        return shown(main);
    }

    @Test
    public void tabsSwitchFragmentsAndHomeStartsPushAndPos() {
        MainActivity main = login("cashier01", "123456");
        String device = SaveUserInfoTaken.instance().getCode(main);
        // The device code saved at login is used as the push alias. The newline makes sure the
        // whole alias matched.
        assertTrue(printed().contains("[JPush] setAlias " + device + "\n"));
        assertTrue(printed().contains("[LANDI] login"));
        assertEquals(PayForFragment.class, shown(main));
        assertEquals(TurnoverFragment.class, tab(main, R.id.tab2));
        assertEquals(MarketingFragment.class, tab(main, R.id.tab3));
        assertEquals(MyFragment.class, tab(main, R.id.tab4));
        assertEquals(PayForFragment.class, tab(main, R.id.tab1));
        // Without the saved setting the housekeeper tab is gone.
        assertEquals(View.GONE, main.findViewById(R.id.tab_add_guanjia).getVisibility());
    }

    @Test
    public void housekeeperTabFollowsTheSettingAndTheEvent() {
        // Saved before login so the home activity finds the setting when it is created.
        SaveUserInfoTaken.instance().setTuiSongYu(RuntimeEnvironment.getApplication(), true, true, true);
        MainActivity main = login("cashier01", "123456");
        View housekeeper = main.findViewById(R.id.tab_add_guanjia);
        assertEquals(View.VISIBLE, housekeeper.getVisibility());
        assertEquals(TakeAwayHousekeeperFragment.class, tab(main, R.id.tab_add_guanjia));
        // The event alone toggles the tab: false hides it and true shows it again, without
        // restarting the activity.
        EventBus.getDefault().post(new TuiSongSettingNullModel(false));
        assertEquals(View.GONE, housekeeper.getVisibility());
        EventBus.getDefault().post(new TuiSongSettingNullModel(true));
        assertEquals(View.VISIBLE, housekeeper.getVisibility());
    }

    @Test
    public void backTwiceMovesHomeBehindAndTheCloseEventFinishesIt() {
        MainActivity main = login("cashier01", "123456");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Cleared so the toast asserted next comes from this first back press.
        ShadowToast.reset();
        // The first back press is consumed and only shows a toast, and the task stays in front.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次，退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // The second press moves the task to the back and does not finish the activity. Only the
        // CloseMainActModel event finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        EventBus.getDefault().post(new CloseMainActModel());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedHomeConnectsTheSavedPrinterAgain() {
        // Saving a printer address and name before home starts makes home open a socket to it at
        // creation.
        SaveUserInfoTaken.instance().setHaveBlueAddress(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55", "BT-58");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> App.getInstance().socket != null);
        // Destroying the first home before building the second checks that the new one connects
        // again on its own.
        home.destroy();
        ShadowBluetoothDevice.reset(); // as on a phone, the next RFCOMM socket is a new one
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> App.getInstance().socket != null && App.getInstance().socket.isConnected());
    }

    @Test
    public void loadedPatchAsksToRestart() {
        // The static flag is set only around login and cleared in finally, so later tests do not
        // get the prompt.
        App.isNeedRestart = true;
        try {
            login("cashier01", "123456");
        } finally {
            App.isNeedRestart = false;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("更新和修复了部分问题，需要重新启动才能生效。",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog leads to a logged process kill, which may happen after the click
        // returns, so it is polled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> printed().contains("[Sophix] killProcessSafely"));
    }
}
