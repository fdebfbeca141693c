package com.ly.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply of the form {"code":0,"msg":"...","data":{...}}; code 0 means success.
 */
public class JsonModel {
    /**
     * Starts at -1, so a body that fails to parse is not successful.
     */
    private int code = -1;
    private JSONObject data;

    /** A body that is not such JSON gives a model that is not successful. */
    public static JsonModel parseJson(String json) {
        JsonModel model = new JsonModel();
        try {
            JSONObject object = new JSONObject(json);
            // A missing code gives -1. optInt also reads a string "0" as 0, which is success.
            model.code = object.optInt("code", -1);
            // Null when "data" is absent or is not a JSON object.
            model.data = object.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public JSONObject getData() {
        return data;
    }
}
