/*
 * Screen for linking the shop to a takeout platform chosen by the EXTRA_DATA string. init reads
 * that key, asks the server whether the shop, identified by the stored store id, is already
 * authorised for that platform, and labels the screen. A reply code of 0 fills in the shop name,
 * logo and address from the reply. Any other code starts authorisation. For "eleme" an
 * authorisation URL is fetched from the server, and for "meituan" one is built locally. Either URL
 * is then opened in MainWebActivity and this screen closes.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calravik.qimi.R;
import com.calravik.qimi.bean.AccreditWaiMaiModel;
import com.calravik.qimi.bean.ElemeAccreditModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//授权到外卖界面
public class AccreditWaiMaiAct extends BaseActivity {

    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.name_shop)
    AppCompatTextView name_shop;
    @InjectView(R.id.waimai_name)
    AppCompatTextView waimai_name;
    @InjectView(R.id.address_text)
    AppCompatTextView address_text;
    @InjectView(R.id.image_show)
    AppCompatImageView image_show;

    /**
     * Callers must put one of the three keys below under this name; an empty or missing value
     * throws, and any other value leaves the screen with only its title and back button.
     */
    public final static String EXTRA_DATA = "EXTRA_DATA";
    private String eleme = "eleme";
    private String meituan = "meituan";
    private String baidu = "baidu";

    //在这个Activity中同时处理三个外卖授权的问题
    //1.饿了么
    //2.美团
    //3.百度外卖

    @Override
    public int setContentViewLayout() {
        return R.layout.accredit_act_layout;
    }

    @Override
    public void init() {
        initTitle();
        initIntent();
        initBack();
    }

    private void initTitle() {
        title.setText("授权");
    }

    //对传递过来的数据进行判读
    private void initIntent() {
        String data = getIntent().getStringExtra(EXTRA_DATA);
        if (TextUtils.isEmpty(data)) {
            // Thrown from init, so a missing extra crashes the activity during onCreate.
            throw new NullPointerException("this getIntent().getStringExtra(EXTRA_DATA) is null");
        }
        // The three checks are separate ifs, but the keys differ, so at most one matches; the
        // label is set right after the request is queued, before any reply arrives.
        if (data.equals(eleme)) {//表示饿了么
            isOpen(eleme, data);
            waimai_name.setText("饿了么外卖");
        }
        if (data.equals(meituan)) {//表示美团外卖
            isOpen(meituan, data);
            waimai_name.setText("美团外卖");
        }
        if (data.equals(baidu)) {//百度外卖
            isOpen(baidu, data);
            waimai_name.setText("百度外卖");
        }
    }

    //判断是否已经绑定
    private void isOpen(String takeoutType, String type) {
        String url = "https://shop-service.example/shht/Configuration/getAuthorizationStatus";
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(this);
        Map<String, String> param = new HashMap<>(2);
        param.put("shopNumber", shopNumber);
        param.put("takeoutType", takeoutType);

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SDToast.showToast("服务异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response, or one that arrives after the screen is destroyed, leaves the
                // screen unchanged.
                if (TextUtils.isEmpty(response) || isDestroyed()) {
                    //do nothing
                } else {
                    AccreditWaiMaiModel baseModel = GsonTools.GsonToBean(response, AccreditWaiMaiModel.class);
                    // A null model from the converter leaves the screen unchanged.
                    if (baseModel == null) {
                        return;
                    }
                    int code = baseModel.getCode();
                    // For example, a reply with code 0 fills name, logo and address; code 1 or any
                    // other value falls into the authorisation branches below.
                    if (code == 0) {//表示已经接入
                        binData(baseModel);
                    } else {
                        //表示没有接入，从这里开始授权

                        //饿了么
                        if (type.equals(eleme)) {
                            String url = "https://shop-service.example/shht/Configuration/getAuthUrl";
                            // The dialog is dismissed in both callbacks, so a failed request does
                            // not leave it showing.
                            showProgress("");
                            String shopNumber = SaveUserInfoTaken.instance().getstoreId(AccreditWaiMaiAct.this);
                            OkHttpUtils.post().url(url).addParams("shopNumber", shopNumber).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                    dismissProgressDialog();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    dismissProgressDialog();
                                    ElemeAccreditModel elemeAccreditModel  = GsonTools.GsonToBean(response,ElemeAccreditModel.class);
                                    if (elemeAccreditModel == null) {
                                        return;
                                    }
                                   Intent intentWeb = new Intent(AccreditWaiMaiAct.this,MainWebActivity.class);
                                    // The reply's msg value goes to the web screen under
                                    // main_web_need_data, the same key the meituan branch uses for
                                    // its built URL; finish removes this screen from the back
                                    // stack.
                                    intentWeb.putExtra("main_web_need_data",elemeAccreditModel.getMsg());
                                    startActivity(intentWeb);
                                    finish();
                                }
                            });
                        }
                        //美团 直接给一个url即可跳转

                        if (type.equals(meituan)) {
                            String ePoiId = SaveUserInfoTaken.instance().getstoreId(AccreditWaiMaiAct.this);
                            // The store id is placed directly as the ePoiId query value, so this
                            // branch needs no second server call.
                            String endUrl = "https://open-erp.meituan.com/storemap?developerId=YOUR_DEVELOPER_ID&businessId=2&ePoiId=" + ePoiId + "&signKey=YOUR_SIGN_KEY";
                            //直接跳转到webview
                            Intent intentWeb = new Intent(AccreditWaiMaiAct.this,MainWebActivity.class);
                            intentWeb.putExtra("main_web_need_data",endUrl);
                            startActivity(intentWeb);
                            finish();
                        }

                        if (type.equals(baidu)) {
                            //TODO 这里是百度外卖

                        }
                    }
                }
            }
        });
    }
    //绑定数据
    private void binData(AccreditWaiMaiModel accreditWaiMaiModel) {
        // The reply's msg is shown as the shop name once the shop is linked.
        String msg = accreditWaiMaiModel.getMsg();
        String logoUrl = accreditWaiMaiModel.getShopLogo();
        String address = accreditWaiMaiModel.getShopAddress();
        name_shop.setText(msg);
        // Glide loads the logo asynchronously; the waimai drawable is shown while it loads and
        // replaces it if the load fails.
        Glide.with(this).load(logoUrl).placeholder(R.drawable.waimai).error(R.drawable.waimai).into(image_show);
        address_text.setText(address);
    }

    @OnClick(R.id.unbind_btn)
    protected void unBindBtn(){

    }
    private void getMeiTuanUnBindInfo(){
        Map<String,String> param = new HashMap<>(2);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("");
        postFormBuilder.params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
}
