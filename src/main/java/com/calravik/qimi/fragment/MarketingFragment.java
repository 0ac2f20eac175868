/*
 * Marketing tab fragment that sets its title in init and offers three test buttons for a cloud POS
 * printer. The first button opens the terminal printer, prints a fixed receipt of labels with no
 * values and closes it, then builds a sample delivery order and passes it to the local printer
 * utility. The other two buttons close or open the printer device that the first button obtained.
 * The shared printerDevice field is created lazily in cloudPosPrinter, so the open and close
 * buttons report failure until the first button has been pressed.
 */
package com.calravik.qimi.fragment;

import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.WaiMaiDataModel;
import com.calravik.qimi.tool.LocationPinterUtil;
import com.calravik.qimi.tool.SDToast;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;

public class MarketingFragment extends BaseFragment {
    /**
     * Injected in BaseFragment.onCreateView before init runs, so initTitle can use it. The
     * injector's reset sets it back to null.
     */
    @InjectView(R.id.title)
    TextView title;
    @Override
    public int getContentLayoutId() {
        return R.layout.marketing_frag_layout;
    }

    @Override
    public void init() {
        initTitle();
    }
    private void initTitle() {
        title.setText("营销");
    }

    @Override
    public void hiddenFrag() {

    }

    @Override
    public void showFrag() {

    }
    /**
     * Null until cloudPosPrinter first runs. After that, all three buttons share it for the life
     * of the fragment.
     */
    PrinterDevice printerDevice;
    @OnClick(R.id.test_printer)
    public void testPrinter() {
        // Runs before the sample order is built. A DeviceException inside it is caught and
        // printed, so the sample order below is still sent to the printer utility.
        cloudPosPrinter();
        WaiMaiDataModel waiMaiDataModel = new WaiMaiDataModel();
        waiMaiDataModel.setAddress("示例路1号院 (1号楼1单元101)@#示例省示例市示例区示例街1号示例小区");
        waiMaiDataModel.setName("张(先生)");
        waiMaiDataModel.setCreateTime("2018-01-27 09:45:21");
        waiMaiDataModel.setOrderId("201800127094521");

        waiMaiDataModel.setDayCount("180");
        waiMaiDataModel.setDeliverFee("0.01");
        // Items are separated by semicolons and fields by commas, and each item here has five
        // comma-separated fields.
        waiMaiDataModel.setGroups("咖喱鸡排,1,份,512,512.0;田园香蔬堡,1,份,70,70.0;单人套餐D,1,份,14,14.0;");
        waiMaiDataModel.setIsOnline("2");
        waiMaiDataModel.setTakeawayChanne("elema");
        waiMaiDataModel.setTell("13800000000");
        waiMaiDataModel.setStoreName("示例快餐店（示例店）");
        waiMaiDataModel.setTotalMoney("40.5");
        LocationPinterUtil.instance().printerMain(waiMaiDataModel,getActivity());
    }
    @OnClick(R.id.test_printer1)
    public void testPrinter1() {
        // Without a prior print test the device was never fetched, so the close is reported as
        // failed.
        if (printerDevice == null) {
            SDToast.showToast("关闭失败");
            return;
        }
        // The success message appears only if close returns without throwing; a DeviceException
        // shows the failure message instead.
        try {
            printerDevice.close();
            SDToast.showToast("关闭成功");
        } catch (DeviceException e) {
            e.printStackTrace();
            SDToast.showToast("关闭失败");
        }

    }

    @OnClick(R.id.test_printer2)
    public void testPrinter2() {
        if (printerDevice == null) {
            SDToast.showToast("开启失败");
            return;
        }
        // The success message appears only if open returns without throwing; a DeviceException
        // shows the failure message instead.
        try {
            printerDevice.open();
            SDToast.showToast("开启成功");
        } catch (DeviceException e) {
            e.printStackTrace();
            SDToast.showToast("开启失败");
        }

    }

    /**
     * 云POS打印机打印测试小票
     */
    private void cloudPosPrinter() {
        // Fetches the printer from the terminal only once, and later calls reuse the cached
        // device.
        if (printerDevice == null) {
            POSTerminal pt = POSTerminal.getInstance(
                    getActivity());
            printerDevice = (PrinterDevice) pt
                    .getDevice("cloudpos.device.printer");
        }
        try {
            // Opens the device before printing and closes it at the end. If any print call throws,
            // the close is skipped and the device stays open until the close button is used.
            printerDevice.open();
            Format format = new Format();
            // These parameters apply only to calls that pass this Format: large centred text for
            // the heading, then left-aligned medium text for the first separator.
            format.setParameter("size", "large");
            format.setParameter("align", "center");
            printerDevice.printlnText(format, "七米智慧支付\n");
            format.setParameter("align", "left");
            format.setParameter("size", "medium");
            printerDevice
                    .printText(format, "--------------------------------\n");
            // These calls pass no Format object, so the size and alignment set above are not
            // applied to them.
            printerDevice.printlnText("交易订单号：" + "\n");
            printerDevice.printlnText("交易时间:" + "\n");
            printerDevice.printlnText("交易方式:" + "\n");
            printerDevice.printlnText("交易金额：" + "元\n");
            printerDevice.printlnText("收银人员：" + "\n");
            printerDevice.printlnText("收银门店：" + "\n");
            printerDevice.printlnText("交易方式:");
            printerDevice.printText("--------------------------------\n");
            printerDevice.printlnText("签名：" + "\n");
            printerDevice.printlnText("\n");
            printerDevice.printlnText("\n");

            printerDevice.close();
        } catch (DeviceException e) {

            e.printStackTrace();
        }

    }
}
