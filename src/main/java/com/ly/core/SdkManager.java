/*
 * Central singleton that connects an Android game host to its native library and to the store,
 * share, mini-program, virtual-space, download and vibration helpers. Application and Activity
 * lifecycle hooks record the Application and the main and current Activity in static fields. The
 * first call to init or activityOnCreate sets mIsInit, and nativeInit then runs its native setup
 * once. Requests such as exit, the anti-addiction lookup and store jumps each store one caller
 * callback in a field, which every new request replaces; the matching result methods later read
 * that field. UI work goes through ThreadUtil.runOnUiThread and delayed work through
 * ThreadUtil.getHandler().
 */
package com.ly.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import au.takingdata.facade.VCoreSDKApi;

import com.ly.child.BaseAccountAgent;
import com.ly.child.PluginUtil;
import com.ly.core.market.MarketManager;
import com.ly.core.miniapp.MiniApp;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.share.ShareManager;
import com.ly.core.ui.AppInfoDialog;
import com.ly.core.ui.UserAgreementActivity;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.DownloadManagerUtil;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.Rect;
import com.ly.core.utils.SafeInsetsUtils;
import com.ly.core.utils.SysConfig;
import com.ly.core.utils.ThreadUtil;
import com.ly.core.utils.ToastUtil;
import com.lyres.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds process-wide state, and the private constructor means callers reach it only through
 * getInstance.
 */
public class SdkManager {

    // 全局实例
    private static SdkManager mInstance = null;

    // 第一次进入
    private boolean mIsFirstEnter = false;

    // 是否正在唤起商店
    private boolean mIsJumpingMarket = false;

    // 是否已初始化
    private boolean mIsInit = false;
    // 是否已完成Native初始化
    private boolean mIsNativeInit = false;

    // 被回调的Activity
    private static Activity mCurrentActivity = null;
    // 游戏默认Activity
    private static Activity mMainActivity = null;
    // 应用全局Application
    private static Application mApplication = null;

    // 下载任务ID
    private long mDownloadId;
    // 震动
    private Vibrator mVibrator;

    // 打开更多游戏的接口
    private Runnable mOpenMoreGameExecute = null;
    // 打开退出游戏接口
    private Runnable mOpenExitGameExecute = null;
    // 退出游戏回调 cb(is_confirm_exit)
    private ExitGameCallback mExitGameCallback = null;

    // 唤起商店回调 cb()
    private JumpMarketCallback mJumpMarketCallback = null;
    // 防沉迷回调 cb(realName, age), 失败 cb(resultCode)
    private GetAntiAddictionInfoCallback mGetAntiAddictionInfoCallback = null;

    // 同意用户协议后监听列表
    private List<PluginUtil.UserAgreementListener> mUserAgreementListenerList = new ArrayList<>();

    // 虚拟双开Api
    private VCoreSDKApi mVCoreSDKApi = null;

    /**
     * 退出游戏回调
     */
    public interface ExitGameCallback{

        /**
         * 退出游戏回调
         * @param is_confirm_exit true - 确认退出, false - 取消退出
         */
        void onExitGame(boolean is_confirm_exit);
    }

    /**
     * 唤起商店回调
     */
    public interface JumpMarketCallback{

        /**
         * 从商店返回
         */
        void onJumpReturn();
    }

    /**
     * 获取防沉迷回调
     */
    public interface GetAntiAddictionInfoCallback{

        /**
         * 获取防沉迷信息成功
         */
        void onSuccess(String realName, int age);

        /**
         * 获取防沉迷信息失败
         */
        void onFailure(int resultCode);
    }

    /**
     * Private so that getInstance is the only way to build the instance; getInstance also starts
     * ThreadUtil and fetches the virtual-space API.
     */
    private SdkManager(){}

    /**
     * 获取全局实例
     *
     * @return
     */
    public static SdkManager getInstance() {
        // The first call builds the instance, calls ThreadUtil.init() once and tries to fetch
        // VCoreSDKApi. Any Throwable from that fetch, including a missing class or a linkage
        // error, is swallowed and leaves mVCoreSDKApi null. checkJumpVirtualBox and jumpVirtualBox
        // read a null API as no virtual-space support.
        if (mInstance == null) {
            mInstance = new SdkManager();
            // 初始化异步线程
            ThreadUtil.init();
            try {
                // 初始化虚拟双开API
                mInstance.mVCoreSDKApi = VCoreSDKApi.getInstance();
            } catch (Throwable e){}
        }
        return mInstance;
    }

    /**
     * 是否已经初始化
     */
    public boolean isInit(){

        // Becomes true on the first init or activityOnCreate call; it does not by itself show that
        // nativeInit ran its native steps.
        return mIsInit;
    }

    /**
     * Java调用初始化接口
     *
     * @param activity 游戏的Activity
     */
    public void init(Activity activity) {

        // The main Activity is replaced on every call, while native setup and the update check
        // each run only on the first call.
        mMainActivity = activity;
        // mIsInit must be set before nativeInit is called, because nativeInit does nothing while
        // mIsInit is false.
        if (!mIsInit) {
            mIsInit = true;
            // 加载Lib库和初始化
            nativeInit();
        }

        // The update check is scheduled once per process for 3000 ms later. It runs against
        // whichever Activity getCurrentActivity returns at that moment, which may not be the one
        // passed here.
        if (!mIsFirstEnter) {
            mIsFirstEnter = true;
            // 检查更新
            ThreadUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().doAppUpdate(getCurrentActivity());
                }
            }, 3000);
        }
    }

    /**
     * Native注入时调用的接口
     */
    public void nativeInit() {

        // Runs at most once. A call made before init or activityOnCreate does nothing, and so does
        // any call after the first run, because mIsNativeInit is set before the native calls.
        if (mIsInit && !mIsNativeInit) {
            mIsNativeInit = true;
            // The order is fixed: the native library setup runs first, then the first-Activity
            // hook, and only then ThreadUtil starts the game update.
            JniSdkManager.nativeInit(1);                                // 加载Lib库
            JniSdkManager.nativeFirstActivityInit();                    // Java第一个入口Activity
            ThreadUtil.startNativeUpdate();                             // 开启游戏Update
        }
    }

    /**
     * 获取虚拟双开Api
     * @return
     */
    public VCoreSDKApi getVCoreSDKApi(){

        return mVCoreSDKApi;
    }

    /**
     * 类加载器
     */
    public ClassLoader getClassLoader(){
        // Returns the loader that loaded SdkManager; doAppUpdate uses it to look up an update
        // class by name at run time.
        return getClass().getClassLoader();
    }

    /**
     * 获取游戏全局Application对象(重要)
     * @return
     */
    public Application getApplication(){

        // Null until applicationAttachBaseContext or applicationOnCreate stores the Application.
        return mApplication;
    }

    /**
     * attachBaseContext时调用的方法(重要)
     *
     * @param application
     * @param context
     */
    public void applicationAttachBaseContext(Application application, Context context) {

        // 应用全局Application
        mApplication = application;

        // Loads the lygame native library during attachBaseContext, ahead of the Activity hooks
        // that reach nativeInit. If the library is missing, System.loadLibrary throws
        // UnsatisfiedLinkError here.
        System.loadLibrary("lygame");   // 加载lygame库
        AppUtils.init(context);         // 初始化App工具
        LocalStorageUtil.init(application); // 初始化本地文件读写工具
    }

    /**
     * applicationOnCreate时调用的方法
     * @param application
     */
    public void applicationOnCreate(Application application){

        // 应用全局Application
        mApplication = application;
    }

    /**
     * 获取游戏全局Context上下文对象
     * @return
     */
    public Context getApplicationContext(){

        // Requires that one of the Application hooks has already stored mApplication; if none has,
        // this dereference throws NullPointerException.
        return mApplication.getApplicationContext();
    }

    /**
     * 获取主Activity, 内部使用, 外部最好不用此接口
     *
     * @return SDK缓存的MainActivity
     */
    public Activity getMainActivity() {

        // 游戏默认启动Activity
        if (mMainActivity != null) {
            // Prefers the stored main Activity and falls back to the last created or resumed one;
            // getCurrentActivity checks them in the opposite order.
            return mMainActivity;
        }

        // 最近一次唤醒Activity
        return mCurrentActivity;
    }

    /**
     * 获取当前Activity
     * @return
     */
    public Activity getCurrentActivity(){

        // 最近一次唤醒Activity
        if (mCurrentActivity != null) {
            // Example: with main Activity A and a later resumed B, this returns B while
            // getMainActivity returns A. After activityOnDestroy clears the current Activity, both
            // return A.
            return mCurrentActivity;
        }

        // 游戏默认启动Activity
        return mMainActivity;
    }

    /**
     * 设置主Activity, 内部使用, 外部最好不用此接口
     *
     * @param activity 待设置的Activity
     */
    public void setMainActivity(Activity activity) {

        mMainActivity = activity;
    }

    /**
     * Activity::onCreate时调用的方法
     *
     * @param activity 被回调的Activity
     */
    public void activityOnCreate(Activity activity) {

        // Every created Activity becomes current. The first one also starts initialization when
        // init has not run, so native setup happens even if init is never called. The update
        // check, however, is scheduled only from init.
        mCurrentActivity = activity;

        if (!mIsInit) {
            mIsInit = true;
            // 加载Lib库和初始化
            nativeInit();
        }
    }

    /**
     * Activity::onDestroy时调用的方法
     *
     * @param activity 被回调的Activity
     */
    public void activityOnDestroy(Activity activity) {

        // 有主Activity时清空当前Activity, 防止脏数据
        if (mMainActivity != null) {
            // The passed Activity is not compared, so destroying any Activity clears the current
            // one and getCurrentActivity falls back to the main one. With no main Activity set,
            // the current reference is kept.
            mCurrentActivity = null;
        }
    }

    /**
     * Activity::onResume时调用的方法， 保存当前Activity
     *
     * @param activity 被回调的Activity
     */
    public static void activityOnResume(Activity activity) {
        // Static, unlike the other hooks, so it can be called without getInstance; it only updates
        // the current Activity.
        mCurrentActivity = activity;
    }

    /**
     * App前后台切换时调用
     */
    public void onBecameForeground(){
        // The native side is notified first. onJumpReturn then reports a return from the store,
        // but only if jumpMarket had set mIsJumpingMarket.
        JniSdkManager.nativeOnBecameForeground();
        // 唤起商店返回
        onJumpReturn();
    }

    /**
     * App前后台切换时调用
     */
    public void onBecameBackground(){
        // Only notifies the native side; the store-jump flag is left unchanged.
        JniSdkManager.nativeOnBecameBackground();
    }

    /**
     * 检查程序安装情况
     *
     * @param packageName - 包名
     * @return true - 已安装, false - 未安装
     */
    public boolean checkAppInstalled(String packageName) {

        // Uses the application context, so mApplication must already be set.
        Context context = getApplicationContext();
        try {
            // getPackageInfo throws for a package that is not installed. Every exception is
            // caught, and the method falls through to return false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 弹出文本提示
     *
     * @param text - 提示内容
     */
    public void showToast(final String text) {

        // The toast is shown through ThreadUtil.runOnUiThread instead of directly on the calling
        // thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text);
            }
        });
    }

    /**
     * 设置打开打开更多游戏的可执行接口
     *
     * @param execute 可执行接口
     */
    public void setOpenMoreGame(Runnable execute) {
        mOpenMoreGameExecute = execute;
    }

    /**
     * 是否可以打开更多游戏
     *
     * @return
     */
    public boolean isMoreGame() {
        // True once a runnable has been set; passing null to setOpenMoreGame turns the feature off
        // again.
        return (mOpenMoreGameExecute != null);
    }

    /**
     * 打开更多游戏
     */
    public void openMoreGame() {

        // The null check runs inside the posted task, so the task uses whichever runnable is set
        // when it runs, not the one set at call time.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mOpenMoreGameExecute != null) {
                    mOpenMoreGameExecute.run();
                }
            }
        });
    }

    /**
     * 设置打开退出游戏接口
     *
     * @param execute 可执行接口
     */
    public void setOpenExitGame(Runnable execute) {
        mOpenExitGameExecute = execute;
    }

    /**
     * 是否有打开退出游戏接口
     *
     * @return true - 可用, false - 没有
     */
    public boolean isExitGame() {

        // 是否有商店退出接口
        if (MarketManager.getInstance().hasExitAppInterface()) {
            // Uses the same three checks, in the same order, that openExitGame uses to pick an
            // exit path: the store exit interface, the injected runnable, then the config value
            // useDefaultExitGame equal to 1.
            return true;
        }

        // 是否注入Native接口
        if (mOpenExitGameExecute != null) {
            return true;
        }

        // 是否使用渠道默认退出框
        int result = SysConfig.getPropertyInt("useDefaultExitGame", 0);
        if (result == 1) {
            return true;
        }

        // False means openExitGame would confirm the exit at once, without any prompt.
        return false;
    }

    /**
     * 打开退出游戏
     */
    public void openExitGame(final Activity activity, ExitGameCallback callback) {

        // Stored before dispatch, and onConfirmExitGame reads it whether it is called from the
        // default dialog, the direct fallback or any outside caller. A new request replaces any
        // earlier callback.
        mExitGameCallback = callback;

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 商店退出游戏
                if (MarketManager.getInstance().hasExitAppInterface()) {
                    MarketManager.getInstance().openExitInterface(activity);
                    return;
                }

                // 游戏退出接口
                if (mOpenExitGameExecute != null) {
                    mOpenExitGameExecute.run();
                    return;
                }

                // 是否使用渠道默认退出框
                int result = SysConfig.getPropertyInt("useDefaultExitGame", 0);
                // Example: with no store interface and no runnable, useDefaultExitGame=1 shows the
                // default dialog. With 0, the code falls through and confirms the exit
                // immediately.
                if (result == 1) {
                    openDefaultExitGame(activity);
                    return;
                }

                // 退出游戏回调
                onConfirmExitGame(true);
            }
        });
    }

    /**
     * 获取防沉迷信息
     */
    public void doGetAntiAddictionInfo(final Activity activity, GetAntiAddictionInfoCallback callback) {

        // Replaces any earlier callback; the success and failure methods below report only to the
        // latest one.
        mGetAntiAddictionInfoCallback = callback;

        BaseAccountAgent accountAgent = MarketManager.getInstance().getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.doGetAntiAddictionInfo(activity);
        } else {
            // With no account agent, the request fails at once with code 0. The failure is
            // reported on the calling thread, unlike the agent results, which are posted through
            // ThreadUtil.
            mGetAntiAddictionInfoCallback.onFailure(0);
        }
    }

    /**
     * 获取防沉迷信息成功
     */
    public void onGetAntiAddictionInfoSuccess(final String realName, final int age) {

        // The result is delivered through ThreadUtil.runOnUiThread. It is dropped if no request
        // has stored a callback, and the callback is not cleared afterwards.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 获取防沉迷信息回调
                if (mGetAntiAddictionInfoCallback != null) {
                    mGetAntiAddictionInfoCallback.onSuccess(realName, age);
                }
            }
        });
    }

    /**
     * 获取防沉迷信息失败
     */
    public void onGetAntiAddictionInfoFail(final int resultCode) {

        // Delivered the same way as success; the stored callback stays in place, so any later
        // result also reaches it.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 获取防沉迷信息回调
                if (mGetAntiAddictionInfoCallback != null) {
                    mGetAntiAddictionInfoCallback.onFailure(resultCode);
                }
            }
        });
    }

    /**
     * 打开默认退出框
     *
     * @param activity
     */
    public void openDefaultExitGame(final Activity activity) {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Back presses and outside taps cannot dismiss the dialog, so the user must choose
                // yes or no. Each choice reports through onConfirmExitGame.
                AlertDialog exitDialog = new AlertDialog.Builder(activity).
                    setTitle(R.string.ly_exit_tips).
                    setMessage(R.string.ly_exit_game).
                    setPositiveButton(R.string.ly_exit_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onConfirmExitGame(true);
                        }
                    }).setNegativeButton(R.string.ly_exit_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onConfirmExitGame(false);
                        }
                    }).setCancelable(false).create();
                exitDialog.show();
            }
        });
    }

    /**
     * 退出游戏
     *
     * @param is_confirm_exit - true 确认退出, false 取消退出
     */
    public void onConfirmExitGame(boolean is_confirm_exit) {

        // The callback learns the choice first, for both confirm and cancel, before any shutdown
        // is scheduled.
        if (mExitGameCallback != null) {
            mExitGameCallback.onExitGame(is_confirm_exit);
        }

        // On confirm, the shutdown runs 500 ms after the callback returns. It finishes the current
        // Activity and kills this process. If no Activity is known at that point, nothing happens
        // and the process keeps running.
        if (is_confirm_exit) {

            // 延时0.5退出
            ThreadUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Activity activity = getCurrentActivity();
                    if (activity == null) {
                        return;
                    }

                    activity.finish();
                    // killProcess on this process's own pid ends the whole app process, so nothing
                    // runs after this call.
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
            }, 500);
        }
    }

    /**
     * 展示App信息
     *
     * @param activity
     */
    public void showAppInfo(final Activity activity) {

        // Builds one CRLF-terminated line per field, each a label followed by its value, in a
        // fixed order. The SysConfig getters run on the calling thread; only the dialog creation
        // is posted.
        String text = "";
        text += "AppId : " + SysConfig.getAppid();
        text += "\r\n";
        text += "ProjectId : " + SysConfig.getProjectId();
        text += "\r\n";
        text += "ChannelId : " + SysConfig.getChannelId();
        text += "\r\n";
        text += "DeviceId : " + SysConfig.getDeviceId();
        text += "\r\n";
        text += "WifiMac : " + SysConfig.getWifiMac();
        text += "\r\n";
        text += "Imei : " + SysConfig.getImei();
        text += "\r\n";
        text += "Imsi : " + SysConfig.getImsi();
        text += "\r\n";
        text += "Model : " + SysConfig.getModel();
        text += "\r\n";
        text += "OSVersion : " + SysConfig.getOSVersion();
        text += "\r\n";
        text += "PackageName : " + SysConfig.getPackageName();
        text += "\r\n";
        text += "AppName : " + SysConfig.getAppName();
        text += "\r\n";
        text += "VersionName : " + SysConfig.getVersionName();
        text += "\r\n";
        text += "VersionCode : " + SysConfig.getVersionCode();
        text += "\r\n";
        text += "mm_id : " + SysConfig.getMmid();
        text += "\r\n";

        // A final copy is needed because the anonymous Runnable can capture only effectively final
        // locals, and text is reassigned above.
        final String finalText = text;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppInfoDialog dialog = new AppInfoDialog(activity, finalText);
                dialog.show();
            }
        });
    }

    /**
     * 是否可以唤起商店
     *
     * @param jump_type - 唤起类型
     * @return
     */
    public boolean checkJumpMarket(int jump_type) {

        // jump_type 0 accepts either target, checking the app store first and then the game
        // center. 1 means the app store only, 2 the game center only, and any other value returns
        // false. Example: type 0 with no store but a game center returns true.
        if (jump_type == 0) {
            // 先查商店, 再查本地
            if (MarketManager.getInstance().checkJumpToAppStore()) {
                return true;
            }
            return MarketManager.getInstance().checkJumpToGameCenter();

        } else if (jump_type == 1) {
            // 商店
            return MarketManager.getInstance().checkJumpToAppStore();

        } else if (jump_type == 2) {
            // 本地
            return MarketManager.getInstance().checkJumpToGameCenter();
        }
        return false;
    }

    /**
     * 当前是否正在唤起商店
     *
     * @return true - 唤起中, false - 没有唤起商店
     */
    public boolean isJumpingMarket() {
        // Set by a successful jumpMarket and cleared only by the delayed task in onJumpReturn.
        return mIsJumpingMarket;
    }

    /**
     * 唤起商店
     *
     * @param jump_type    - 唤起类型
     * @param packageName  - 包名
     * @param auto_install - 自动安装
     * @return true - 唤起成功, false - 唤起失败
     */
    public boolean jumpMarket(Activity activity, JumpMarketCallback callback, int jump_type, String packageName, boolean auto_install) {

        // The callback is replaced even when the jump fails. Unlike checkJumpMarket, this method
        // has no case for type 0, so a type-0 request returns false.
        mJumpMarketCallback = callback;
        boolean result = false;
        if (jump_type == 1) {
            // 跳转商店
            result = MarketManager.getInstance().jumpToAppStore(activity, packageName, auto_install);

        } else if (jump_type == 2) {
            // 跳转本地
            result = MarketManager.getInstance().jumpToGameCenter(activity, packageName, auto_install);
        }

        // 记录跳转商店状态
        if (result) {
            // Only a successful jump sets the flag, so onJumpReturn ignores foreground events
            // after a failed attempt.
            mIsJumpingMarket = true;
        }
        return result;
    }

    /**
     * 外部调用, 跳转商店返回回调
     */
    public void onJumpReturn() {

        // 未唤起商店时不处理
        if (!mIsJumpingMarket) {
            return;
        }

        // Waits 100 ms and then checks the flag again. If two return events arrive within that
        // window, only the first task to run clears the flag and calls the callback; the second
        // finds the flag already false.
        ThreadUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 未唤起商店时不处理
                if (!mIsJumpingMarket) {
                    return;
                }

                mIsJumpingMarket = false;
                if (mJumpMarketCallback != null) {
                    mJumpMarketCallback.onJumpReturn();
                }
            }
        }, 100);
    }

    /**
     * 检测唤起虚拟机
     * @return true - 可以唤起, false - 不唤起
     */
    public boolean checkJumpVirtualBox(){
        // True only if getInstance obtained the API; no other capability check is made.
        return (mVCoreSDKApi != null);
    }

    /**
     * 唤起虚拟机
     * @param context 上下文
     * @param packageName 包名
     * @param appName 应用名
     * @param iconUrl 图标链接
     * @param downUrl 下载链接
     * @param callback 唤起回调
     * @return 始终为false
     */
    public boolean jumpVirtualBox(final Context context, final String packageName, final String appName, final String iconUrl, final String downUrl, JumpMarketCallback callback) {

        // 不支持虚拟双开
        if (mVCoreSDKApi == null) {
            return false;
        }

        // 开始运行虚拟机
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The package name GameCenter, matched in any letter case, opens the virtual-space
                // game center. Any other name is launched through call, which also receives the
                // icon and download URLs.
                if ("GameCenter".equalsIgnoreCase(packageName)) {
                    // 游戏中心
                    mVCoreSDKApi.openGameCenter(context);

                } else {
                    // 其它
                    mVCoreSDKApi.call(context, iconUrl, downUrl, packageName, appName);
                }
            }
        });
        // Returns false on both paths that return, including after posting the launch, so the
        // result cannot signal success.
        return false;
    }

    /**
     * 是否有小程序打开
     *
     * @param mini_app_type - 打开类型
     * @return true - 可打开
     */
    public boolean isOpenMiniApp(int mini_app_type) {

        // Type 0 is always reported as available. Type 1 depends on the share channel named
        // WeChatShare, and any other type returns false.
        if (mini_app_type == 0) {
            // 打开游戏中心
            return true;

        } else if (mini_app_type == 1) {
            // 打开微信小游戏
            return ShareManager.getInstance().isOpenMiniApp("WeChatShare");
        }

        return false;
    }

    /**
     * 打开游戏中心或微信小程序
     *
     * @param activity     游戏的Activity
     * @param mini_app_type - 打开类型
     * @param originId     小程序原始ID
     * @return true - 打开中, false - 打开失败
     */
    public boolean openMiniApp(Activity activity, int mini_app_type, String originId) {

        if (mini_app_type == 0) {
            // For type 0, MiniApp opens the target and true is returned at once. For type 1, the
            // share manager's return value is passed through, and the later open result is
            // reported to native code via nativeOnOpenMiniAppReturn.
            MiniApp.getInstance().openMiniApp(activity, originId);
            return true;

        } else if (mini_app_type == 1) {
            return ShareManager.getInstance().openMiniApp(activity, "WeChatShare", originId, "", new ShareManager.OnOpenMiniAppCallback() {
                @Override
                public void openFinish(boolean is_success) {

                    // 打开结果回调
                    JniSdkManager.nativeOnOpenMiniAppReturn(is_success);
                }
            });
        }
        return false;
    }

    /**
     * 打开视频分享, 暂不支持
     *
     * @return 始终为false
     */
    public boolean openWhShare(Activity activity, int type, String title, String desc, String thumb_url, String video_url, String share_url) {

        return false;
    }

    /**
     * 跳转到系统浏览器
     * @param context
     * @param url 跳转链接
     * @return true - 成功, false - 失败
     */
    public boolean openSysWebBrowser(Context context, String url){

        // Rejects a null or empty URL before any intent is built.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Any exception from parsing the URI or from startActivity, such as
        // ActivityNotFoundException when no app can handle the URI, is printed and makes the
        // method return false.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            //指定一个url地址
            Uri uri = Uri.parse(url);
            intent.setData(uri);

            //打开浏览器
            context.startActivity(intent);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 游戏内下载应用入口
     *
     * @param activity         游戏的Activity
     * @param appName          应用名
     * @param desc             描述
     * @param packageName      包名
     * @param apkUrl           APK链接
     * @param show_dialog      显示下载进度,true - 显示下载对话框, false任务后台下载
     * @param is_auto_install
     * @return
     */
    public boolean downApp(final Activity activity, final String appName, final String desc, final String packageName, final String apkUrl, boolean show_dialog, boolean is_auto_install) {

        // A nonzero mDownloadId marks a download in progress, so a call made while an id is stored
        // returns false. The id goes back to 0 when the download completes or is cancelled.
        if (mDownloadId != 0) {
            return false;
        }

        // 弹出下载提示
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is created even when show_dialog is false, because the progress
                // listener updates or dismisses it in either case.
                final ProgressDialog progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
                // DownloadManagerUtil reports progress to updateDownProgressDialog, passing the
                // task's id with each report.
                final DownloadManagerUtil download = new DownloadManagerUtil(activity, new DownloadManagerUtil.DownloadListener() {
                    @Override
                    public void onCallBack(int progress, long downloadId) {
                        updateDownProgressDialog(activity, progressDialog, progress, packageName, downloadId, is_auto_install);
                    }
                });

                // 任务管理器下载
                mDownloadId = download.download(appName, desc, packageName, apkUrl);

                // 显示下载对话框
                if (show_dialog) {
                    showDownProgressDialog(activity, progressDialog, mDownloadId, download);
                } else {
                    // 不显示下载对话框
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("正在下载" + appName);
                        }
                    });
                }
            }
        });
        // Returns true as soon as the work is posted; the download id is stored later, inside the
        // posted task.
        return true;
    }

    /**
     * 开始下载时，创建下载对话框，分配任务管理器任务ID
     *
     * @param activity
     * @param progressDialog
     * @param downloadId
     */
    private void showDownProgressDialog(final Activity activity, final ProgressDialog progressDialog, long downloadId, DownloadManagerUtil dm) {
        // The dialog uses a horizontal bar and cannot be dismissed with back. Its cancel button
        // removes the task through DownloadManagerUtil and resets mDownloadId, so downApp accepts
        // a new request.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 设置水平显示
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("正在下载...");
                progressDialog.setCancelable(false);
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

                    // 取消下载
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dm.clearCurrentTask(downloadId);
                        mDownloadId = 0;
                    }
                });
                progressDialog.show();
            }
        });
    }

    /**
     * 更新下载对话框，如果下载完成则自动安装
     *
     * @param activity
     * @param progressDialog
     * @param progress         下载进度
     * @param packageName      包名
     * @param downloadId
     * @param is_auto_install  是否自动安装
     */
    private void updateDownProgressDialog(final Activity activity, final ProgressDialog progressDialog, final int progress, final String packageName, final long downloadId, final boolean is_auto_install) {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The path is the download directory from DownloadManagerUtil with packageName
                // followed by .apk appended.
                String apkDownPath = DownloadManagerUtil.getApkDownPath(activity);
                apkDownPath += packageName + ".apk";

                // 安装应用
                if (progress == 100) {
                    // 下载任务ID归0,下一次可以继续下载
                    mDownloadId = 0;
                    // 是否自动安装
                    if (is_auto_install) {
                        // At progress 100, the id is reset first, the install runs only if it was
                        // requested, and then the dialog closes. Any other value only moves the
                        // progress bar.
                        installApk(activity, downloadId, apkDownPath);
                    }
                    // 关闭下载进度
                    progressDialog.dismiss();
                } else {
                    progressDialog.setProgress(progress);
                }
            }
        });
    }

    /**
     * 安装APK
     *
     * @param context
     * @param downloadApkId
     * @param apkPath
     */
    private void installApk(Context context, long downloadApkId, String apkPath) {
        // Asks DownloadManager for a content URI of the finished download by id. A null URI is
        // logged and no install is started.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);
        if (downloadFileUri != null) {
            Log.e("DownloadManager", downloadFileUri.toString());
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context, and the read
            // grant lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        } else {
            Log.e("DownloadManager", "download error");
        }
    }

    /**
     * 执行更新
     * @param activity
     */
    public void doAppUpdate(Activity activity){

        // Looks up AppUpdateUtil.doUpdate(Activity) by name and calls it as a static method. If
        // the class or method is missing, or the call throws, the update step is skipped without
        // any log.
        ClassLoader classLoader = SdkManager.getInstance().getClassLoader();
        try {
            Class<?> clazz = classLoader.loadClass("com.lygame.framework.utils.AppUpdateUtil");
            Method method = clazz.getMethod("doUpdate", Activity.class);
            method.invoke(null, activity);
        } catch (Exception e){
        }
    }

    /**
     * 获取屏幕安全区域
     * @param activity
     * @return null - 失败, 返回-安全区域
     */
    public Rect getSafeInsets(Activity activity){

        return SafeInsetsUtils.getSafeInsets(activity);
    }

    /**
     * 初始化振动对象
     * @return
     */
    public Vibrator initVibrator(Context context){

        // Obtained from the first context passed in and then cached; contexts passed in later
        // calls are ignored.
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    /**
     * 是否有振动
     * @param context
     * @return
     */
    public boolean hasVibrator(Context context){

        // Runs the lazy setup first, so this method, vibrate and cancelVibrate work in any call
        // order.
        initVibrator(context);
        return mVibrator.hasVibrator();
    }

    /**
     * 震动
     * @param context
     * @param milliseconds 时长
     * @param amplitude 振幅
     */
    public void vibrate(Context context, int milliseconds, int amplitude){

        initVibrator(context);
        // On API 26 and above, a one-shot effect with the given amplitude is used. createOneShot
        // accepts 1 to 255, or -1 for the default, and throws IllegalArgumentException for other
        // values. Older versions use only the duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        } else {
            mVibrator.vibrate(milliseconds);
        }
    }

    /**
     * 停止震动
     * @param context
     */
    public void cancelVibrate(Context context){

        initVibrator(context);
        mVibrator.cancel();
    }

    /**
     * 复制到剪切板
     * @param context
     * @param text
     * @return
     */
    public boolean copyToClipboard(final Context context, final String text) {

        // Tries on the calling thread first. If that throws, the same copy is retried through
        // ThreadUtil.runOnUiThread, and a failure there is only printed.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(clipData);
        } catch (Exception e){
            // 失败时改到UI线程重试
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", text);
                        cm.setPrimaryClip(clipData);
                    } catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
            });
        }
        // Returns true on every path, including when the copy fails or its retry later fails.
        return true;
    }

    /**
     * 打开一些UI界面
     * @param context
     * @param type - 1: 用户协议, 2: 隐私政策
     */
    public void openUI(final Context context, final int type){

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Type 1 opens the user agreement, type 2 the privacy policy, and any other value
                // does nothing.
                switch (type){
                    case 1:{
                        // 打开用户协议
                        UserAgreementActivity.openUserAgreement(context);
                        break;
                    }
                    case 2:{
                        // 打开隐私政策
                        UserAgreementActivity.openPrivacyPolicy(context);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 本包是否强制需要用户协议
     * @return
     */
    public boolean isSdkMustAgreeUserAgreement(){

        // Reads the APP_SdkMustUserAgreement config property, which defaults to false when absent.
        return SysConfig.getPropertyBoolean("APP_SdkMustUserAgreement", false);
    }

    /**
     * 是否同意用户协议
     * @return
     */
    public boolean isAgreeUserAgreement(){

        // The agreement state is kept in native code; this getter and setUserAgreement only
        // forward to it.
        return JniSdkManager.nativeIsAgreeUserAgreement();
    }

    /**
     * 设置同意用户协议
     * @param isAgree
     */
    public void setUserAgreement(boolean isAgree){

        JniSdkManager.nativeSetUserAgreement(isAgree);
    }

    /**
     * 添加同意用户协议监听
     * @param userAgreementListener
     */
    public void addUserAgreementListener(PluginUtil.UserAgreementListener userAgreementListener){

        // Null listeners are ignored, but duplicates are kept, and each copy is notified.
        if (userAgreementListener != null) {
            mUserAgreementListenerList.add(userAgreementListener);
        }
    }

    /**
     * 用户协议状态修改
     * @param context
     * @param isAgree
     */
    public void onUserAgreementChanged(final Context context, boolean isAgree){

        // Only agreeing notifies listeners; withdrawing agreement does nothing here.
        if (isAgree) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Each listener is notified once and removed right after, so a later agreement
                    // does not reach it again. Listeners added later wait for the next agreement.
                    Iterator<PluginUtil.UserAgreementListener> iter = mUserAgreementListenerList.iterator();
                    while (iter.hasNext()) {
                        PluginUtil.UserAgreementListener userAgreementListener = iter.next();
                        userAgreementListener.onResult(context, true);
                        iter.remove();
                    }
                }
            });
        }
    }
}
