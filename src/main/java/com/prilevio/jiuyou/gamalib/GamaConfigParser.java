/*
 * Loads the ad settings bundled in the app's assets and turns them into a flat list of ad entries.
 * getLocalConfigs reads an asset file into one string and parses it as JSON, returning null when
 * it cannot be read or parsed. getConfigAds reads the fixed file "Gama_Configs.json". Its "data"
 * value holds an object that maps each position name to an array of ad objects. One JiuyouAds is
 * built per array element, tagged with its position.
 */
package com.prilevio.jiuyou.gamalib;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用来解析本地配置文件
public class GamaConfigParser {

    //加载配置文件
    public JSONObject getLocalConfigs(Context context,String fileName){

        // Lines are appended without separators, so the JSON must not depend on line breaks inside
        // string values.
        StringBuilder buf=new StringBuilder();
        try {
            AssetManager manager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(manager.open(
                    fileName)));
            String str;
            while ((str = bf.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String dataStr = buf.toString();
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(dataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    //解析
    public List<JiuyouAds> getConfigAds(Context context) throws JSONException {
        JSONObject data = getLocalConfigs(context,"Gama_Configs.json");
        if (data == null) throw new JSONException("Gama_Configs.json could not be read");
        // The "data" value is taken as text and parsed again, so it must itself be a JSON object
        // mapping position names to arrays.
        JSONObject json = new JSONObject(data.getString("data"));
        List<String> array = new ArrayList<String>();
        Iterator<String> keys = json.keys();
        while(keys.hasNext())
            array.add(keys.next());
        List<JiuyouAds> adJsons = new ArrayList<JiuyouAds>();
        for (int i = 0; i < array.size(); i++) {
            String position = array.get(i);
            // Every position key must map to an array, or a JSONException aborts the whole parse
            // and no entries are returned.
            JSONArray oneAds = json.getJSONArray(position);
            for(int j = 0;j<oneAds.length();j++){
                JSONObject oneAd = oneAds.getJSONObject(j);
                JiuyouAds jiuAd = new JiuyouAds();
                jiuAd.position = position;
                jiuAd.agent = oneAd.getString("agent");
                // Runtime state starts fresh for each entry; the remaining fields come from the
                // config, and any missing key throws.
                jiuAd.isGiveReward = false;
                jiuAd.openAdFailedTimes = 0;
                jiuAd.type = oneAd.getString("type");
                jiuAd.appid = oneAd.getString("appID");
                // The config's "appKey" is stored as placecode and "appSecrect" as appSecret.
                jiuAd.placecode = oneAd.getString("appKey");
                jiuAd.appSecret = oneAd.getString("appSecrect");
                jiuAd.priority = oneAd.getInt("priority");
                jiuAd.isAvailable = oneAd.getBoolean("isAvailable");
                jiuAd.percentage = oneAd.getInt("percentage");
                jiuAd.refreshDuration = oneAd.getInt("refreshDuration");
                jiuAd.canRefresh = oneAd.getBoolean("canRefresh");
                adJsons.add(jiuAd);
            }
        }
        return adJsons;
    }
}
