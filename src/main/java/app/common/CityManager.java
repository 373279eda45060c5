/*
 * Loads a province and city list from the asset file city_list.txt into a shared singleton on a
 * background thread, then answers lookups by integer code. loadCityList must run before the
 * getters return anything: until it finishes, getProvince and getCity return null and
 * getProvinceList returns null. Provinces whose code is in directCityCodes have their city lists
 * emptied during loading, so their cities never reach cityMap.
 */
package app.common;

import android.content.Context;

import com.mellatec.maiqinqin.core.api.data.CityData;
import com.mellatec.maiqinqin.core.api.data.ProvinceData;
import com.mellatec.maiqinqin.core.api.data.ProvinceList;
import com.mellatec.maiqinqin.lib.utils.JsonParser;
import com.mellatec.maiqinqin.lib.utils.StreamUtils;

import task.BackgroundTask;

import java.util.LinkedHashMap;

/**
 * 城市管理类
 */
public class CityManager {

    /**
     * These six province-level codes are checked by isDirectCity, which scans all six in order. A
     * code listed here gets its city list cleared at load time.
     */
    private static final int[] directCityCodes = {10, 11, 12, 13, 41, 42}; // 直辖市或特别行政区的缩写码

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile CityManager instance;
    private ProvinceList provinceList;
    private LinkedHashMap<Integer, ProvinceData> provinceMap; // 省级行政区缩写码和数据的HashMap
    private LinkedHashMap<Integer, CityData> cityMap; // 城市缩写码和数据的HashMap

    /**
     * 返回单例
     */
    public static CityManager getInstance() {
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null) {
                    instance = new CityManager();
                }
            }
        }
        return instance;
    }

    private CityManager() {
        provinceMap = new LinkedHashMap<Integer, ProvinceData>();
        cityMap = new LinkedHashMap<Integer, CityData>();
    }

    /**
     * 初始化省级行政区和城市的缓存数据
     */
    public void loadCityList(final Context context) {
        // The maps are filled on a background thread without locking. A read or parse failure is
        // only printed, and it leaves whatever entries were already added.
        BackgroundTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = StreamUtils.readString(context.getAssets().open("city_list.txt"));
                    provinceList = JsonParser.fromJson(json, ProvinceList.class);
                    if (provinceList != null) {
                        for (ProvinceData provinceData : provinceList) {
                            provinceMap.put(provinceData.getId(), provinceData);
                            if (isDirectCity(provinceData.getId())) {
                                // Clearing changes the ProvinceData object held in provinceList as
                                // well, so callers of getProvinceList also see an empty city list
                                // for these codes.
                                provinceData.getCityDatas().clear();
                            }
                            for (CityData city : provinceData.getCityDatas()) {
                                cityMap.put(city.getId(), city);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取省级行政区省级行政区
     *
     * @param provinceId 省级行政区缩写码
     * @return 有对应的缩写码则返回对应的省级行政区，否则返回null
     */
    public ProvinceData getProvince(int provinceId) {
        return provinceMap.get(provinceId);
    }

    /**
     * 获取城市
     *
     * @param cityId 城市缩写码
     * @return 有对应的缩写码则返回对应的城市，否则返回null
     */
    public CityData getCity(int cityId) {
        return cityMap.get(cityId);
    }

    /**
     * 是否为直辖市或特别行政区
     *
     * @param provinceId 省级行政区缩写码
     * @return true-直辖市或特别行政区，false-非直辖市或特别行政区
     */
    public boolean isDirectCity(int provinceId) {
        boolean result = false;
        for (int id : directCityCodes) {
            if (id == provinceId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 返回省级行政区数据
     */
    public ProvinceList getProvinceList() {
        return provinceList;
    }
}
