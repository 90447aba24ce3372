package com.lorvelix.model;

import com.lorvelix.entity.DoodleMsgModel;
import com.lorvelix.utils.LogUtil;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoodleMsgConverter {

    private static final String TAG = DoodleMsgConverter.class.getSimpleName();

    /**
     * 接收消息时候，按原始长度放大坐标,返回消息列表
     */
    public static List<DoodleMsgModel.DoodleEntity> parseDoodlePoints(String json, int w, int h, float scaleWidth, float scaleHeight) {

        LogUtil.v(TAG, "json:" + json);

        // A null or empty json string makes fromJson return null, and a model without points is
        // also null here; either way the points loop below throws NullPointerException.
        DoodleMsgModel doodleMsgModel = new GsonBuilder().create().fromJson(json, DoodleMsgModel.class);

        List<DoodleMsgModel.DoodleEntity> doodleEntities = doodleMsgModel.points;
        List<DoodleMsgModel.DoodleEntity> result = new ArrayList<>();
        LogUtil.v(TAG, "h:" + scaleHeight);
        for (int i = 0; i < doodleEntities.size(); i++) {
            DoodleMsgModel.DoodleEntity point = doodleEntities.get(i);
            // Example: a point at (0.5, 0.25) with scales 800 and 600 becomes (400, 150). Type and
            // color are copied unchanged into a new entity.
            float doodleHeight = point.y * scaleHeight;
            DoodleMsgModel.DoodleEntity doodleEntity = new DoodleMsgModel.DoodleEntity(point.type, point.x * scaleWidth, doodleHeight, point.color);
            result.add(doodleEntity);
        }

        LogUtil.v(TAG, "receive msg points:" + result.toString());

        return result;

    }

    /**
     * 缩小坐标到初始大小
     */
    public static JSONObject toDoodleJson(List<DoodleMsgModel.DoodleEntity> doodleEntities, int w, int h, float scaleWidth, float scaleHeight) {

        List<DoodleMsgModel.DoodleEntity> doodlePoints = new ArrayList<>();
        LogUtil.v(TAG, "w:" + scaleWidth + ",h:" + scaleHeight);
        for (int i = 0; i < doodleEntities.size(); i++) {

            DoodleMsgModel.DoodleEntity doodle = doodleEntities.get(i);
            LogUtil.v(TAG, "original points:" + doodle.toString());
            // Divides in place, so the caller's entities hold the reduced coordinates afterwards.
            // A scale of 0 yields Infinity or NaN rather than an exception.
            doodle.x = doodle.x / scaleWidth;
            doodle.y = doodle.y / scaleHeight;
            doodlePoints.add(doodle);

        }

        DoodleMsgModel doodleMsgModel = new DoodleMsgModel();
        doodleMsgModel.points = doodlePoints;

        String json = new GsonBuilder().create().toJson(doodleMsgModel);

        LogUtil.v(TAG, "gson to json:" + json);

        // If org.json cannot parse the Gson output, the stack trace is printed and null is
        // returned.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }
}
