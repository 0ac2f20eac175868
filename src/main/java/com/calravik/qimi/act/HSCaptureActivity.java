/*
 * Runs a scan screen for taking a payment: it shows the amount passed in the Intent, returns the
 * scanned text to the caller and finishes. init reads totalFee first, then calls setLayoutId with
 * the title layout, fills the title and amount label, shows the back image and raises the screen
 * brightness. A successful scan puts the text under EXTRA_RESULT_SUCCESS_STRING with
 * RESULT_CODE_SCAN_SUCCESS. onClickOneCode opens CreateQRCode with the same amount.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltedex.zxing.CaptureActivity;
import com.google.zxing.Result;
import com.calravik.qimi.R;

public class HSCaptureActivity extends CaptureActivity {

    /**
     * Intent key under which the caller finds the scanned text.
     */
    public final static String EXTRA_RESULT_SUCCESS_STRING = "extra_result_success_string";

    public final static String EXTRA_IS_FINISH_ACTIVITY = "extra_is_finish_activity";

    /**
     * Result code set on a successful scan, which the caller checks for.
     */
    public final static int RESULT_CODE_SCAN_SUCCESS = 10;

    private boolean mIsStartByAdvs = false;

    /**
     * This is always 1, so a successful scan always finishes the screen.
     */
    private int mFinishActivityWhenScanFinish = 1;


    TextView textTitle;
    private AppCompatTextView total_money_scan;
    private String totalFee;//总金额

    @Override
    protected void init() {
        /**初始化*/
        initView();
        // totalFee has to be read here, before initTitle writes it into the amount label; with no
        // extra, string concatenation makes the label show the text "null" after the currency
        // sign.
        initIntentData();
        /**end*/
        setLayoutId(R.layout.include_title);
        registeClick();
        initTitle();
        initBack();
        setLight(200);
    }

    private void initView() {
        totalFee = getIntent().getStringExtra("totalFee");
    }

    private void initIntentData() {
    }

    private void registeClick() {
    }
    //标题
    private void initTitle() {
        // These views are looked up only after setLayoutId has run in init.
        textTitle = (TextView) findViewById(R.id.title);
        total_money_scan = (AppCompatTextView) findViewById(R.id.total_money_scan);
        textTitle.setText("扫码收款");
        total_money_scan.setText("金额：￥"+totalFee);
    }

    @Override
    protected void onSuccessScanning(Result result) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_SUCCESS_STRING, result.getText());
        Log.i("onSuccessScanning", "---->" + result.getText());
        // The result is set before finish so the caller receives it.
        setResult(RESULT_CODE_SCAN_SUCCESS, intent);
        if (mFinishActivityWhenScanFinish == 1) {
            finish();
        }
    }

    private void initBack() {
        AppCompatImageView finishBack = (AppCompatImageView) findViewById(R.id.finish_back);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSCaptureActivity.this.finish();
            }
        });
    }

    @Override
    public void onClickOneCode() {
        Intent intentQR = new Intent(this, CreateQRCode.class);
        // The same totalFee goes on to CreateQRCode, so that screen gets the amount the scanner
        // showed.
        intentQR.putExtra("totalFee", totalFee);
        startActivity(intentQR);
    }


    @Override
    public void finish() {
        if (mIsStartByAdvs) {
        }
        super.finish();
    }

    /**
     * 修改页面亮度
     */
    private void setLight(int light) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Brightness is light divided by 255, so the 200 used in init gives about 0.78 of full
        // brightness, for this window only.
        lp.screenBrightness = Float.valueOf(light) * (1f / 255f);
        this.getWindow().setAttributes(lp);
    }
}
