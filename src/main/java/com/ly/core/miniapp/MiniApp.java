/*
 * Resolves a mini game id into launch details and starts it in its own activity.
 * openMiniApp(Context, String) posts the device id and app id as JSON to a remote endpoint without
 * blocking. On an HTTP 200 reply whose JsonModel reports success, it copies six string fields into
 * a MiniAppInfo and passes that to openMiniApp(Context, MiniAppInfo). That overload packs the
 * fields into Intent extras for MiniAppActivity. Each failure along the way shows the same short
 * toast.
 */
package com.ly.core.miniapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ly.core.utils.SysConfig;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniApp {
    /**
     * Lazily created singleton; the first getInstance call constructs it and runs init once.
     */
    static MiniApp mInstance = null;

    public static MiniApp getInstance() {
        if (mInstance == null) {
            mInstance = new MiniApp();
            mInstance.init();
        }
        return mInstance;
    }

    /**
     * Empty hook, run only once, by getInstance, right after construction.
     */
    public void init() {

    }

    public void openMiniApp(final Context context, String appId) {
        String body = null;
        try {
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("device_id", SysConfig.getDeviceId());
            jsonReq.put("appId", appId);
            body = jsonReq.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body is still null only when building the JSON threw; the toast is shown and no request
        // is sent.
        if (TextUtils.isEmpty(body)) {
            Toast.makeText(context, "打开小游戏失败", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient httpClient = new HttpClient();
        httpClient.postAsync("https://miniapp-api.example/api/h5/getinfo",
                body, new HttpClient.HttpCallback() {
                    @Override
                    public void onRequestFinish(HttpResponse response) {
                        // A non-200 code, a JsonModel that is not successful, or any throwable
                        // while reading fields (getString throws JSONException on a missing key)
                        // all fall through to the toast below.
                        if (response.getCode() == 200) {
                            try {
                                String bodyText = response.getBody();
                                JsonModel jsonModel = JsonModel.parseJson(bodyText);
                                if (jsonModel.isSuccess()) {
                                    JSONObject jsonData = jsonModel.getData();
                                    MiniAppInfo miniAppInfo = new MiniAppInfo();
                                    miniAppInfo.appId = jsonData.getString("appId");
                                    miniAppInfo.appName = jsonData.getString("appName");
                                    miniAppInfo.version = jsonData.getString("version");
                                    miniAppInfo.iconUrl = jsonData.getString("iconUrl");
                                    miniAppInfo.url = jsonData.getString("url");
                                    miniAppInfo.down_url = jsonData.getString("down_url");
                                    // The return skips the failure toast that every other path
                                    // reaches.
                                    openMiniApp(context, miniAppInfo);
                                    return;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(context, "打开小游戏失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The extra keys must match the ones MiniAppActivity.onCreate reads back, or those fields
     * arrive as null.
     */
    public void openMiniApp(Context context, MiniAppInfo miniAppInfo) {
        Intent intent = new Intent(context, MiniAppActivity.class);
        intent.putExtra("appId", miniAppInfo.appId);
        intent.putExtra("appName", miniAppInfo.appName);
        intent.putExtra("version", miniAppInfo.version);
        intent.putExtra("iconUrl", miniAppInfo.iconUrl);
        intent.putExtra("url", miniAppInfo.url);
        intent.putExtra("down_url", miniAppInfo.down_url);
        // NEW_DOCUMENT together with MULTIPLE_TASK makes each launch open a new task with its own
        // recents entry, even when the same game is already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }
}
