/*
 * Opens a Bluetooth serial (RFCOMM) connection to a device off the main thread, and publishes the
 * connected socket through App.getInstance().socket for other code to write to. connectBluetooth
 * does the work for any address and reports the outcome to a ConnectSucceedCallBack.
 * autoNonnectBlue reuses it for the saved address and only logs the result. The single shared
 * instance holds no state of its own.
 */
package com.calravik.qimi.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.calravik.qimi.App;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙打印机连接：在后台连接SPP socket，保存到App.getInstance().socket，结果在主线程回调
 */
public class BlueToothManeger {
    private static BlueToothManeger blueToothManeger;

    /**
     * 串口服务(SPP)的UUID
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static synchronized BlueToothManeger instance() {
        if (blueToothManeger == null)
            blueToothManeger = new BlueToothManeger();
        return blueToothManeger;
    }

    /**
     * 连接指定地址的蓝牙设备，返回的任务可以取消
     */
    public AsyncTask connectBluetooth(final BluetoothAdapter bluetoothAdapter, final String address,
                                      final ConnectSucceedCallBack connectSucceedCallBack) {
        // The task is started with AsyncTask.execute(), so on current Android it waits its turn on
        // the shared serial executor behind other AsyncTasks. If the caller cancels the returned
        // task, onPostExecute is not called and neither callback fires.
        return new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                BluetoothSocket socket = null;
                try {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // connect() blocks until the link is up or throws IOException, which is why
                    // this has to stay in doInBackground.
                    socket.connect();
                    // Only a connected socket is published. On failure the shared field keeps
                    // whatever it held before.
                    App.getInstance().socket = socket;
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // The socket is null when getRemoteDevice or socket creation threw before
                    // connect. Otherwise the half-opened socket is closed here.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean succeed) {
                // This runs on the main thread, so the callback may touch views. The callback
                // passed in must not be null.
                if (succeed) {
                    connectSucceedCallBack.succeedCallBack(address);
                } else {
                    connectSucceedCallBack.failureCallBack(address);
                }
            }
        }.execute();
    }

    /**
     * 自动连接上次保存的蓝牙打印机；没有保存的地址或没有蓝牙时返回null
     */
    public AsyncTask autoNonnectBlue(Context context) {
        String address = SaveUserInfoTaken.instance().getHaveBlueAddress(context);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (TextUtils.isEmpty(address) || bluetoothAdapter == null) {
            return null;
        }
        // Both outcomes are only written to the log; no caller is told whether auto-connect
        // worked.
        return connectBluetooth(bluetoothAdapter, address, new ConnectSucceedCallBack() {
            @Override
            public void succeedCallBack(String address) {
                Log.i("bluetooth_status", "自动连接成功" + address);
            }

            @Override
            public void failureCallBack(String address) {
                Log.i("bluetooth_status", "自动连接失败" + address);
            }
        });
    }

    public interface ConnectSucceedCallBack {
        void succeedCallBack(String address);

        void failureCallBack(String address);
    }
}
