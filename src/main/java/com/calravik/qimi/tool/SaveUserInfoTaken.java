/*
 * Saves the app's user settings and login data in Android SharedPreferences, with a get and set
 * pair for each value. Each value lives in its own named preferences file, opened in private mode
 * from whatever Context the caller passes. The singleton from instance() holds no data of its own,
 * so any Context of the same app reads the same values. Setters write with commit(), which stores
 * the change before returning. Getters fall back to a fixed default when nothing was saved: an
 * empty string for most text, and null for the store id, account, password, Bluetooth values and
 * POS brand. The boolean flags and the print count have their own defaults.
 */
package com.calravik.qimi.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SaveUserInfoTaken {
    /**
     * Lazily created by instance(). The class has no other fields, so this one object only gives
     * shared access to the methods below.
     */
    private static SaveUserInfoTaken saveUserInfoTaken;

    /**
     * synchronized makes the null check and the creation atomic, so threads calling at the same
     * moment all get the same object.
     */
    public static synchronized SaveUserInfoTaken instance() {
        if (saveUserInfoTaken == null)
            saveUserInfoTaken = new SaveUserInfoTaken();
        return saveUserInfoTaken;
    }

    /**
     * 保存账号的信息
     *
     * @param context     上下文
     * @param userTaken 用户账号
     */
    public void setUserNumber(Context context, String userTaken) {
        // Every value uses a preferences file name plus a key inside that file. A getter must use
        // the same pair as its setter, as getUserNumber does with "userNumber" and "user_number",
        // or it will only ever see its default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("userNumber", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_number", userTaken);
        // commit() writes to storage before it returns, so the value is kept even if the process
        // ends right after this call.
        editor.commit();
    }

    /**
     * 获取保存的账号信息
     *
     * @param context 上下文
     * @return 用户账号
     */
    public String getUserNumber(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userNumber", Activity.MODE_PRIVATE);
        // Returns an empty string rather than null when no number was ever saved, so callers test
        // for emptiness, not null.
        String userName = preferences.getString("user_number", "");
        return userName;
    }

    /**
     * 保存同步的信息
     *
     * @param context     上下文
     * @param userTaken 同步信息
     */
    public void setTongbu(Context context, String userTaken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tongbu", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The file name and the key are the same string here, and this file holds only this one
        // key.
        editor.putString("tongbu", userTaken);
        editor.commit();
    }


    /**
     * 获取TongBu
     *
     * @param context 上下文
     */
    public String getTongbu(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tongbu", Activity.MODE_PRIVATE);
        String tongbu = preferences.getString("tongbu", "");
        return tongbu;
    }

    /**
     * 保存店铺id
     *
     * @param context     上下文
     * @param storeId 店铺id
     */
    public void setStoreId(Context context, String storeId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("storeId", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("store_id", storeId);
        editor.commit();
    }

    /**
     * 获取店铺的Id
     *
     * @param context 上下文
     */
    public String getstoreId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("storeId", Activity.MODE_PRIVATE);
        // Unlike most getters here, the default is null, so a store id that was never set comes
        // back as null and not as "".
        String user_type = sharedPreferences.getString("store_id", null);
        return user_type;
    }

    /**
     * 保存账号的类型信息
     *
     * @param context     上下文
     * @param userTaken 用户类型
     */
    public void setUserType(Context context, String userTaken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userType", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_type", userTaken);
        editor.commit();
    }

    /**
     * 获取用户的类型信息
     *
     * @param context 上下文
     */
    public String getUserType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userType", Activity.MODE_PRIVATE);
        String user_type = sharedPreferences.getString("user_type", "");
        return user_type;
    }

    /**
     * 保存微信的二维码
     *
     * @param context     上下文
     * @param userTaken 微信二维码
     */
    public void setWecharCode(Context context, String userTaken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WecharCode", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wechar_Code", userTaken);
        editor.commit();
    }

    /**
     * 获取保存的微信二维码
     *
     * @param context 上下文
     */
    public String getWecharCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WecharCode", Activity.MODE_PRIVATE);
        String user_type = sharedPreferences.getString("wechar_Code", "");
        return user_type;
    }

    /**
     * 保存验证码
     *
     * @param context     上下文
     * @param userTaken 验证码
     */
    public void setVerifyCode(Context context, String userTaken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("verifyCode", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("verify_code", userTaken);
        editor.commit();
    }

    /**
     * 获取验证码
     *
     * @param context 上下文
     */
    public String getVerifyCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("verifyCode", Activity.MODE_PRIVATE);
        String userTaken = sharedPreferences.getString("verify_code", "");
        return userTaken;
    }

    /**
     * 保存ali二维码
     *
     * @param context     上下文
     * @param userTaken ali二维码
     */
    public void setAliCode(Context context, String userTaken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aliCode", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ali_code", userTaken);
        editor.commit();
    }

    /**
     * 获取ali二维码
     *
     * @param context 上下文
     */
    public String getAliCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("aliCode", Activity.MODE_PRIVATE);
        String userTaken = sharedPreferences.getString("ali_code", "");
        return userTaken;
    }

    /**
     * 保存code二维码
     *
     * @param context     上下文
     * @param code 二维码
     */
    public void setCode(Context context, String code) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("code", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("code_code", code);
        editor.commit();
    }

    /**
     * 获取code二维码
     *
     * @param context 上下文
     */
    public String getCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("code", Activity.MODE_PRIVATE);
        String userTaken = sharedPreferences.getString("code_code", "");
        return userTaken;
    }

    /**
     * 清除保存的验证码
     *
     * @param context 上下文
     */
    public void clearData(Context context) {
        // Opens the same "verifyCode" file that setVerifyCode writes, and clear() drops every key
        // in it. The other files, such as the account or the user number, stay as they are.
        SharedPreferences sharedPreferences = context.getSharedPreferences("verifyCode", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存用户名
     *
     * @param context   上下文
     * @param userName 用户名
     */
    public void setUserName(Context context, String userName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userName", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_name", userName);
        editor.commit();
    }

    /**
     * 获取保存的用户名
     *
     * @param context 上下文
     * @return 用户名
     */
    public String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userName", Activity.MODE_PRIVATE);
        String userName = preferences.getString("user_name", "");
        return userName;
    }

    /**
     * 保存推送语音的信息
     *
     * @param context  上下文
     * @param isyuYin  语音信息
     * @param isTuiSong 推送消息
     * @param isOpenGuanjia 是否打开管家
     */
    public void setTuiSongYu(Context context, boolean isyuYin, boolean isTuiSong, boolean isOpenGuanjia) {
        // All three flags share the "tuisong_yuyin" file and are written in one commit. A caller
        // that changes one flag must pass the current values of the other two, read from getTui,
        // getYuYin and getOpenGuanjia, or those flags are overwritten.
        SharedPreferences sharedPreferences = context.getSharedPreferences("tuisong_yuyin", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isYuYin", isyuYin);
        editor.putBoolean("isTuiSong", isTuiSong);
        editor.putBoolean("isOpenGuanjia", isOpenGuanjia);
        editor.commit();
    }

    /**
     * 获取推送的选择状态
     *
     * @param context 上下文
     */
    public boolean getTui(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tuisong_yuyin", Activity.MODE_PRIVATE);
        // Defaults to true, so push counts as on until a choice is saved. getYuYin also defaults
        // to true, while getOpenGuanjia defaults to false.
        boolean isTui = preferences.getBoolean("isTuiSong", true);
        return isTui;
    }

    /**
     * 获取语音的选择状态
     *
     * @param context 上下文
     */
    public boolean getYuYin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tuisong_yuyin", Activity.MODE_PRIVATE);
        boolean isTui = preferences.getBoolean("isYuYin", true);
        return isTui;
    }

    /**
     * 获取是否打开管家
     *
     * @param context 上下文
     */
    public boolean getOpenGuanjia(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tuisong_yuyin", Activity.MODE_PRIVATE);
        boolean isOpen = preferences.getBoolean("isOpenGuanjia", false);
        return isOpen;
    }

    /**
     * 保存打印的份数信息
     *
     * @param context 上下文
     * @param num     打印的份数
     */
    public void setPrinterNum(Context context, int num) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("printer_num", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("num", num);
        editor.commit();
    }

    /**
     * 获取打印的份数
     *
     * @param context 上下文
     */
    public int getPrinterNum(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("printer_num", Activity.MODE_PRIVATE);
        // Falls back to 1 copy when no count was saved. The stored int is returned with no range
        // check, so a saved 0 or a negative number comes back unchanged.
        int num = preferences.getInt("num", 1);
        return num;
    }

    /**
     * 保存账号和密码
     *
     * @param context  上下文
     * @param account  账号
     * @param password 密码
     */
    public void setAccount(Context context, String account, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Account_password", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // TextUtils.isEmpty treats null and "" alike, and an empty account or password is skipped
        // so the earlier saved value stays. For example, setAccount(ctx, "", "abc") keeps the old
        // account and replaces only the password.
        if (!TextUtils.isEmpty(account))
            editor.putString("account", account);
        if (!TextUtils.isEmpty(password))
            editor.putString("password", password);
        // If both arguments are empty, the editor holds no changes and the file is left as it was.
        editor.commit();
    }

    /**
     * 获取保存的账号
     *
     * @param context 上下文
     */
    public String getAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Account_password", Activity.MODE_PRIVATE);
        // Null when no account was ever saved, because setAccount never stores an empty one.
        String account = preferences.getString("account", null);
        return account;
    }

    /**
     * 获取保存的密码
     *
     * @param context 上下文
     */
    public String getPassWord(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Account_password", Activity.MODE_PRIVATE);
        String password = preferences.getString("password", null);
        return password;
    }

    /**
     * 清除密码
     */
    public void clearPassWord(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Account_password", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Putting null for a key removes it in SharedPreferences, so getPassWord then returns its
        // null default. The account key in the same file is kept.
        editor.putString("password", null);
        editor.commit();
    }

    /**
     * 保存蓝牙模块的地址和名字
     *
     * @param context 上下文
     */
    public void setHaveBlueAddress(Context context, String clickAddress, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bluetooth", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Address and name are saved together in the "bluetooth" file. Passing null for either one
        // removes that key, so the matching getter then returns null.
        editor.putString("bluetooth_address", clickAddress);
        editor.putString("bluetooth_name", name);
        editor.commit();
    }

    /**
     * 获取保存的蓝牙模块地址
     *
     * @param context 上下文
     */
    public String getHaveBlueAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bluetooth", Activity.MODE_PRIVATE);
        String address = sharedPreferences.getString("bluetooth_address", null);
        return address;
    }

    /**
     * 获取保存的蓝牙模块名字
     *
     * @param context 上下文
     */
    public String getHaveBlueName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bluetooth", Activity.MODE_PRIVATE);
        String name = sharedPreferences.getString("bluetooth_name", null);
        return name;
    }


    /**
     * 保存选择的是否是蓝牙打印机
     */
    public void setIsBlueprinter(Context context, boolean isBlue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("is_bluetooth_printer", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_blue", isBlue);
        editor.commit();
    }

    /**
     * 判断选择的是否是蓝牙打印机
     */
    public boolean getIsBlueprinter(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("is_bluetooth_printer", Activity.MODE_PRIVATE);
        // False until setIsBlueprinter stores a choice.
        boolean isBluePrinter = sharedPreferences.getBoolean("is_blue", false);
        return isBluePrinter;
    }

    /**
     * 保存POS的品牌
     */
    public void setPosBRAND(Context context, String brand) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PosBRAND", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Pos_BRAND", brand);
        editor.commit();
    }

    /**
     * 获取POS的品牌
     */
    public String getPosBRAND(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PosBRAND", Activity.MODE_PRIVATE);
        // Null when no brand was saved.
        String posbrand = sharedPreferences.getString("Pos_BRAND", null);
        return posbrand;
    }

}
