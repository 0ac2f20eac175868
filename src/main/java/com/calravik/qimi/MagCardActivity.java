/*
 * Shows a swipe screen that starts a magnetic-stripe card search as soon as the page is set up,
 * and writes the outcome into one text view. init finds that view before it calls searchCard,
 * because both listener callbacks and the RequestException branch write to it. onDestroy stops the
 * search on the shared reader instance before the activity is torn down.
 */
package com.calravik.qimi;

import android.widget.TextView;

import com.calravik.qimi.act.BaseActivity;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.exception.RequestException;

//刷卡支付：等待终端磁条卡刷卡，显示读到的卡号
public class MagCardActivity extends BaseActivity {

    private TextView mag_card_text;

    @Override
    public int setContentViewLayout() {
        return R.layout.mag_card_layout;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title)).setText("刷卡支付");
        initBack();
        mag_card_text = (TextView) findViewById(R.id.mag_card_text);
        searchCard();
    }

    private void searchCard() {
        try {
            MagCardReader.getInstance().searchCard(new MagCardReader.OnSearchListener() {
                @Override
                public void onCardRead(String cardNumber) {
                    mag_card_text.setText("卡号：" + cardNumber);
                }

                @Override
                public void onFail(int error) {
                    mag_card_text.setText("读卡失败（" + error + "）");
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
            mag_card_text.setText("读卡失败");
        }
    }

    @Override
    protected void onDestroy() {
        MagCardReader.getInstance().stopSearch();
        super.onDestroy();
    }
}
