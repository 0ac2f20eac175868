/*
 * Printer settings screen that stores a printer count and finds and connects a Bluetooth printer.
 * init wires the listeners, then initBlueTooth sets the switch from the saved preference; checking
 * it runs startBluetooth, then checkPermission, then getBluetooth, which either asks to enable
 * Bluetooth or starts discovery. Found devices reach mBluetoothReceiver, which appends to the
 * parallel lists bluesName, bluesAddress and typeInt and rebuilds the list adapter; tapping a row
 * connects through BlueToothManeger and saves that address for later auto-connect. isChange
 * records edits to the count field so that back and finishActivity ask before leaving unsaved
 * changes.
 */
package com.calravik.qimi.act;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.App;
import com.calravik.qimi.R;
import com.calravik.qimi.adapter.BlueToothAdapter;
import com.calravik.qimi.bean.BlueToothModel;
import com.calravik.qimi.tool.BlueToothManeger;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.ShowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrinterSettingActivity extends BaseActivity {
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.printer_num)
    AppCompatEditText printer_num;
    @InjectView(R.id.bluetooth_listview)
    ListViewCompat listViewCompat;
    @InjectView(R.id.blue_tooth_switch)
    SwitchCompat blueSwitch;
    @InjectView(R.id.blue_tooth_layout)
    LinearLayout blue_tooth_layout;
    @InjectView(R.id.blue_switch_text)
    AppCompatTextView blue_switch_text;
    @InjectView(R.id.refrsh_blue_tooth)
    AppCompatButton refrsh_blue_tooth;
    private BluetoothAdapter bluetoothAdapter;


    @Override
    public int setContentViewLayout() {
        return R.layout.printer_setting_act;
    }

    /**
     * Order matters: the item-click and switch listeners must exist before initBlueTooth calls
     * setChecked, and initEditText runs after initPrinterNum so the initial setText does not mark
     * the page as changed.
     */
    @Override
    public void init() {
        initTitle();
        initBack();
        initListViewItemClick();
        initSwitch();
        initBlueTooth();
        initPrinterNum();
        initEditText();
    }

    private void initTitle() {
        title.setText("打印设置");
    }

    @OnClick(R.id.printer_save_btn)
    protected void setTuiSBtn() {
        saveCurrentPage();
    }

    /**
     * isChange is cleared before parsing, so even an empty or rejected value lets the next back
     * press finish without asking. Empty text saves nothing and shows no toast; "12" is stored as
     * 12, while "3a" or a value past int range throws NumberFormatException and only the failure
     * toast appears.
     */
    private void saveCurrentPage() {
        isChange = false;
        final String numAll = printer_num.getText().toString();
        if (!TextUtils.isEmpty(numAll)) {
            try {
                SaveUserInfoTaken.instance().setPrinterNum(PrinterSettingActivity.this, Integer.parseInt(numAll));
                SDToast.showToast("设置成功");
            } catch (NumberFormatException e) {
                SDToast.showToast("设置失败");
            }
        }
    }


    private void initSwitch() {

        blueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // On uncheck the list and refresh button are hidden and the adapter is switched
                // off; on check the whole start sequence runs.
                if (isCheck) {
                    startBluetooth();
                } else {
                    Log.i("onCheckedChanged", "关闭蓝牙设备");
                    blue_tooth_layout.setVisibility(View.INVISIBLE);
                    refrsh_blue_tooth.setVisibility(View.INVISIBLE);
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.disable();
                    }
                    blue_switch_text.setText("开启蓝牙");
                }
                // The switch state is persisted in both branches, including when initBlueTooth
                // sets it from code.
                SaveUserInfoTaken.instance().setIsBlueprinter(PrinterSettingActivity.this, isCheck);
            }
        });
    }

    /**
     * The switch is synced only when an adapter exists and is already enabled; otherwise it keeps
     * its layout state and nothing starts. setChecked(false) on an unchecked switch fires no
     * listener, so the label for that case is set here.
     */
    private void initBlueTooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            SDToast.showToast("不支持蓝牙");
        } else if (bluetoothAdapter.isEnabled()) {
            boolean isBlue = SaveUserInfoTaken.instance().getIsBlueprinter(this);
            // Checking the switch starts Bluetooth through its listener.
            blueSwitch.setChecked(isBlue);
            if (!isBlue) {
                blue_switch_text.setText("开启蓝牙");
            }
        }
    }

    /**
     * Permission is checked before the receiver is registered, but discovery results arrive later
     * as broadcasts, so the receiver is in place by then.
     */
    private void startBluetooth() {
        Log.i("onCheckedChanged", "初始化开启蓝牙设备");
        checkPermission();
        registReceiver();
        blue_tooth_layout.setVisibility(View.VISIBLE);
        refrsh_blue_tooth.setVisibility(View.VISIBLE);
        blue_switch_text.setText("关闭蓝牙");
    }

    /**
     * Expects bluetoothAdapter to be set. A disabled adapter leads to the enable prompt, whose
     * answer returns in onActivityResult; an enabled one goes straight to discovery.
     */
    private void getBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            showNeedOpenBluetoothDialog();
        } else {
            scanLeDevice();
        }
    }

    private void showNeedOpenBluetoothDialog() {
        ShowDialog.instance().showDialog(this, "提示", "连接蓝牙打印机，需要打开蓝牙,是否打开蓝牙？", new ShowDialog.DialogClickListener() {
            @Override
            public void positiveListener() {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The request code lets onActivityResult tell this answer apart and start scanning
                // on RESULT_OK.
                startActivityForResult(enableBtIntent, openBlueToothRe);
            }

            @Override
            public void negativeListener() {

            }
        });
    }

    @OnClick(R.id.refrsh_blue_tooth)
    public void refrshBlue() {
        scanLeDevice();
    }

    private static final int openBlueToothRe = 0x144;

    /**
     * Starts classic discovery with startDiscovery; devices are reported through ACTION_FOUND
     * broadcasts to mBluetoothReceiver, not returned here. getBlueStatus only logs bonded devices.
     */
    private void scanLeDevice() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startDiscovery();
            getBlueStatus();
        }
    }

    private boolean isRegistReceiver = false;

    /**
     * Of these actions the receiver acts only on ACTION_FOUND. The flag lets onDestroy unregister
     * only after a registration took place.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//搜索发现设备
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//状态改变
        registerReceiver(mBluetoothReceiver, filter);
        isRegistReceiver = true;
    }

    private void connectBlueTooth(String address) {
        if (TextUtils.isEmpty(address) || bluetoothAdapter == null) {
            SDToast.showToast("连接失败");
        }

    }

    private BlueToothAdapter blueToothAdapter;
    private AsyncTask asyncTask;

    /**
     * Rebuilds every row from names, pairing name i with typeInt at i, so the parallel lists must
     * stay equal in length and order; row position i later indexes bluesAddress and bluesName.
     * Each rebuild resets every row's status, so a third device found gives three rows all back at
     * the initial status.
     */
    private void setBluetoothAdapter(List<String> names) {
        blueToothModels.clear();
        for (int i = 0; i < names.size(); i++) {
            BlueToothModel blueToothModel = new BlueToothModel();
            blueToothModel.setName(names.get(i));
            blueToothModel.setStatus("连接");
            blueToothModel.setType(typeInt.get(i));
            blueToothModels.add(blueToothModel);
        }
        if (blueToothAdapter == null) {
            blueToothAdapter = new BlueToothAdapter(this, blueToothModels);
            listViewCompat.setAdapter(blueToothAdapter);
        } else {
            blueToothAdapter.setDataName(blueToothModels);
            blueToothAdapter.notifyDataSetChanged();
        }
        // While App holds no socket, every newly found device triggers another auto-connect
        // attempt to the saved printer.
        BluetoothSocket socket = App.getInstance().socket;
        if (socket == null) {
            autoConnectBlue();
        }
    }

    /**
     * Requires blueToothAdapter to exist, which happens only after the first device is added; rows
     * are matched by name.
     */
    private void setStatusData(String targetAddressName, String status) {
        blueToothAdapter.setStatus(targetAddressName, status);
        blueToothAdapter.notifyDataSetChanged();
    }

    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BroadcastReceiver", "------->" + action);
            // Devices are keyed by name: a null name is skipped, and a second device with a name
            // already listed is ignored, so it keeps the first address found under that name.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice scanDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.i("BroadcastReceiver", "name=" + scanDevice.getName() + "address=" + scanDevice.getAddress());
                if (scanDevice != null || scanDevice.getName() != null) {
                    Log.i("BroadcastReceiver", "-------------------------------->>>>>>>name=" + scanDevice.getBluetoothClass().getDeviceClass());
                    String name = scanDevice.getName();
                    String address = scanDevice.getAddress();
                    int type = scanDevice.getBluetoothClass().getDeviceClass();
                    if (name == null) {
                        return;
                    }
                    if (!bluesName.contains(name)) {
                        bluesName.add(name);
                        bluesAddress.add(address);
                        typeInt.add(type);
                        setBluetoothAdapter(bluesName);
                    }
                }


            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //结束发现
            }

        }
    };
    private List<String> bluesName = new ArrayList<>();
    private List<String> bluesAddress = new ArrayList<>();
    private List<Integer> typeInt = new ArrayList<>();
    private List<BlueToothModel> blueToothModels = new ArrayList<>();


    private void initListViewItemClick() {
        listViewCompat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position maps straight into the parallel lists because
                // setBluetoothAdapter built the rows in the same order.
                final String clickAddress = bluesAddress.get(i);
                final String clickName = bluesName.get(i);
                setStatusData(clickName, "连接中...");
                // Discovery is stopped before the connect attempt begins.
                bluetoothAdapter.cancelDiscovery();
                // asyncTask is overwritten on each tap, so onDestroy can cancel only the most
                // recent connect task.
                asyncTask = BlueToothManeger.instance().connectBluetooth(bluetoothAdapter, clickAddress, new BlueToothManeger.ConnectSucceedCallBack() {
                    @Override
                    public void succeedCallBack(String address) {
                        setStatusData(clickName, "连接成功");
                    }

                    @Override
                    public void failureCallBack(String address) {
                        setStatusData(clickName, "连接失败");
                    }
                });

                // The address and name are saved before the connect result is known, so
                // autoConnectBlue later targets this device even if this attempt fails.
                SaveUserInfoTaken.instance().setHaveBlueAddress(PrinterSettingActivity.this, clickAddress, clickName);
            }
        });
    }

    private void getBlueStatus() {
        Log.i("getBlueStatus", "----->start");
        String name = bluetoothAdapter.getName();
        Log.i("getBlueStatus", "----->start" + name);
        Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            Log.i("getBlueStatus", "----->mingzi" + bluetoothDevice.getName());
        }
        Log.i("getBlueStatus", "----->start" + bluetoothDevices);
    }


    /**
     * Coarse location is required before discovery; if it is missing, the request's answer
     * continues in onRequestPermissionsResult, and only a grant goes on to getBluetooth.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_BT);
        } else {
            getBluetooth();
        }
    }

    private static final int REQUEST_PERMISSION_BT = 1242;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_BT:
                // Only the first result is checked, since exactly one permission was requested; an
                // empty array, as on a cancelled request, leaves Bluetooth unscanned.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getBluetooth();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result code other than RESULT_OK or RESULT_CANCELED is ignored without a toast.
        if (requestCode == openBlueToothRe) {
            if (resultCode == RESULT_OK) {
                SDToast.showToast("蓝牙已打开");
                scanLeDevice();
            } else if (resultCode == RESULT_CANCELED) {
                SDToast.showToast("蓝牙未打开");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Discovery is cancelled, the receiver is unregistered only if registReceiver ran, and the
        // last connect task is cancelled with interruption.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        super.onDestroy();
        if (mBluetoothReceiver != null && isRegistReceiver) {
            unregisterReceiver(mBluetoothReceiver);
            isRegistReceiver = false;
        }
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    //自动连接蓝牙
    private void autoConnectBlue() {
        Log.i("bluetooth_status", "开始自动连接");
        // Both the saved address and name must be non-empty; the callbacks update the row whose
        // name equals the saved name.
        final String address = SaveUserInfoTaken.instance().getHaveBlueAddress(PrinterSettingActivity.this);
        final String name = SaveUserInfoTaken.instance().getHaveBlueName(PrinterSettingActivity.this);
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
            asyncTask = BlueToothManeger.instance().connectBluetooth(bluetoothAdapter, address, new BlueToothManeger.ConnectSucceedCallBack() {
                @Override
                public void succeedCallBack(String clickadreess) {
                    Log.i("bluetooth_status", "自动连接成功" + name);
                    setStatusData(name, "连接成功");

                }

                @Override
                public void failureCallBack(String address) {
                    Log.i("bluetooth_status", "自动连接失败");
                    setStatusData(name, "连接失败");

                }
            });
        }

    }

    /**
     * Shows the stored count as text, for example 2 becomes "2".
     */
    private void initPrinterNum() {
        int printerNum = SaveUserInfoTaken.instance().getPrinterNum(this);
        printer_num.setText(printerNum + "");
    }

    private boolean isChange;

    /**
     * Any edit sets isChange, even one that restores the original value, and nothing resets it
     * except saveCurrentPage.
     */
    private void initEditText() {
        printer_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isChange = true;

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the unsaved-changes check instead of finishing directly. Other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isSaveSetting();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The base class's finish path is routed through the same unsaved-changes check as the back
     * key.
     */
    @Override
    public void finishActivity() {
        isSaveSetting();

    }

    /**
     * With changes pending, confirming saves and finishes, while declining only closes the dialog
     * and keeps the activity open. Without changes the activity finishes at once.
     */
    private void isSaveSetting() {
        if (isChange) {
            ShowDialog.instance().showDialog(PrinterSettingActivity.this, "提示", "设置已经改变，是否保存？", new ShowDialog.DialogClickListener() {
                @Override
                public void positiveListener() {
                    saveCurrentPage();
                    finish();
                }

                @Override
                public void negativeListener() {

                }
            });

        } else {
            finish();

        }
    }
}
