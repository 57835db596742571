/*
 * Stores the app configuration map as one JSON string under appConfig in the config preferences
 * and reads it back; getConfigMap returns an empty map when the stored text cannot be parsed.
 */
package ltd.cccx.zc.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {

  public static void save(Map<String,Object> configMap){
    String json = JSON.toJSONString(configMap);
    SharePreUtil.getPreferences("config").putString("appConfig",json);
  }

  public static Map<String,Object> getConfigMap(){
    String json = SharePreUtil.getPreferences("config").getString("appConfig");

    Map<String,Object> map;
    try {
      map = JSON.parseObject(json, new TypeReference<HashMap<String,Object>>(){});
    } catch (Exception e) {
      map = new HashMap<>(0);
    }
    return map;
  }
}
