/*
 * Static helpers around the CarBrandDao and CarModelDao singletons for storing and reading car
 * brands and their models. SQL errors are caught, logged under TAG and turned into a fallback
 * value: -1 for writes, false for resets, an empty list for list queries, or a placeholder entity
 * for single lookups. Brand-scoped model queries filter on the "brand" column and feed
 * groupCarModel, which buckets the models by brandType. Two builders supply an "其他" placeholder
 * with id "-1". The two timestamp helpers scan stored rows for the latest parseable server
 * timestamp and return it as a formatted string.
 */
package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactSectionIndexer;
import com.talvalio.dao.CarBrandDao;
import com.talvalio.dao.CarModelDao;
import com.talvalio.model.CarBrand;
import com.talvalio.model.CarModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class CarModelSelectManager {
    private static final String TAG = CarModelSelectManager.class.getSimpleName();

    /* ****************************************************CarBrand************************************************************************/
    /**
     * 插入一个实体
     *
     * @param carBrand 指定实体
     * @return 插入结果，-1表示异常
     */
    public static int addCarBrand(final CarBrand carBrand) {
        // -1 stays the result only when create throws SQLException; otherwise whatever create
        // returns is passed on, and exceptions other than SQLException propagate to the caller.
        int result = -1;
        try {
            result = CarBrandDao.getInstance().create(carBrand);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when addCarBrand by ormlite", e);
        }
        return result;
    }

    /**
     * 更新车品牌
     *
     * @param carBrand 指定实体
     * @return 更新结果，-1表示异常
     */
    public static int updateCarBrand(final CarBrand carBrand) {
        // As in addCarBrand, -1 marks only a caught SQLException; the normal value is whatever
        // update returns.
        int result = -1;
        try {
            result = CarBrandDao.getInstance().update(carBrand);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when updateCarBrand by ormlite", e);
        }
        return result;
    }


    /**
     * 得到所有的CarBrand
     *
     * @return 返回List<CarBrand>
     */
    public static List<CarBrand> getCarBrands() {
        List<CarBrand> result = null;
        try {
            result = CarBrandDao.getInstance().queryAll(CarBrand.class);
        } catch (Exception e) {
            AppLogger.logError(TAG, "A Exception accur when getCarBrands() by ormlite", e);
        }
        return result == null ? new ArrayList<CarBrand>() : result;
    }

    /**
     * 查询指定品牌
     *
     * @param brand 品牌名
     * @return 查到的实体，查不到时返回一个新的CarBrand
     */
    public static CarBrand getCarBrand(final String brand) {
        CarBrand result = null;
        //查询条件
        Map<String, Object> map = new HashMap<>();
        // Matches the "brand" column by equality; if several rows share the name, only the first
        // row returned is used.
        map.put("brand", brand);
        try {
            List<CarBrand> cbs = CarBrandDao.getInstance().queryByFields(map, CarBrand.class);
            if (cbs != null && cbs.size() > 0)
                result = cbs.get(0);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when getCarBrand(String brand) by ormlite", e);
        }
        // Never returns null: a miss or a caught error yields a new, blank CarBrand, so callers
        // can only tell a miss from a stored row by its fields.
        return result == null ? new CarBrand() : result;
    }

    /**
     * 删除指定品牌
     *
     * @param brand 品牌名
     */
    public static void deleteCarBrand(final String brand) {
        try {
            // The delete runs through runInTransaction; only an SQLException from it is caught and
            // logged, and other exceptions propagate.
            CarBrandDao.getInstance().runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    // The lookup goes through getCarBrand, which handles its own SQLException and
                    // never returns null, so when nothing matches, delete receives a new, blank
                    // CarBrand.
                    CarBrandDao.getInstance().delete(getCarBrand(brand));
                    return null;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when deleteCarBrand(String brand) by ormlite", e);
        }
    }


    /**
     * 用指定列表重置CarBrand
     *
     * @param list List实体
     * @return true表示成功，false表示失败
     */
    public static boolean resetCarBrands(final List<CarBrand> list) {
        boolean result = false;
        try {
            // result becomes true only after replaceAll returns without an SQLException; any other
            // exception propagates to the caller.
            CarBrandDao.getInstance().replaceAll(CarBrand.class, list);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when resetCarBrands by ormlite", e);
        }
        return result;
    }
    /* ****************************************************CarModel************************************************************************/

    /**
     * 添加一个CarModel
     *
     * @param carModel CarModel实体
     * @return 插入结果，-1表示异常
     */
    public static int addCarModel(final CarModel carModel) {
        int result = -1;
        try {
            // -1 marks a caught SQLException; otherwise the value is whatever create returns.
            result = CarModelDao.getInstance().create(carModel);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when addCarModel by ormlite", e);
        }
        return result;
    }

    /**
     * 更新CarModel
     *
     * @param carModel CarModel实体
     * @return 更新结果，-1表示异常
     */
    public static int updateCarModel(final CarModel carModel) {
        int result = -1;
        try {
            result = CarModelDao.getInstance().update(carModel);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when updateCarModel by ormlite", e);
        }
        return result;
    }


    /**
     * 获取所有车的线
     *
     * @return 返回List<CarModel>
     */
    public static List<CarModel> getAllCarModels() {
        List<CarModel> result = null;
        try {
            // Catches any Exception, so errors and a null result both become an empty list.
            result = CarModelDao.getInstance().queryAll(CarModel.class);
        } catch (Exception e) {
            AppLogger.logError(TAG, "A Exception accur when getAllCarModels() by ormlite", e);
        }
        return result == null ? new ArrayList<CarModel>() : result;
    }

    /**
     * 获取某品牌所有的车子的线
     *
     * @return 返回List<CarModel>
     */
    public static List<CarModel> getCarModelsByBrand(final String brand) {
        List<CarModel> result = null;
        try {
            //查询条件
            Map<String, Object> map = new HashMap<>();
            map.put("brand", brand);
            // Unlike getCarBrand, every matching row is returned, in the order queryByFields
            // yields them; the brand value goes into the map as given, even when null.
            result = CarModelDao.getInstance().queryByFields(map, CarModel.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when getAllCarModelsByBrand() by ormlite", e);
        }
        return result == null ? new ArrayList<CarModel>() : result;
    }

    /**
     * 获取指定车款的信息
     *
     * @param modelId 车的ID
     * @return CarModel
     */
    public static CarModel getCarModelByModelId(final String modelId) {
        List<CarModel> result = null;
        try {
            //查询条件
            Map<String, Object> map = new HashMap<>();
            map.put("modelId", modelId);
            result = CarModelDao.getInstance().queryByFields(map, CarModel.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when getCarModelsByModelId() by ormlite", e);
        }
        // Only the first match is used; when nothing matches or the query fails, the placeholder
        // from genOtherCarModel with modelId "-1" is returned, so the result is never null.
        return result != null && result.size() > 0 ? result.get(0) : genOtherCarModel();
    }

    /**
     * 获取某品牌所有的车子，并且按照车系进行分类,返回的Map中有两个key:
     * "brandType" :车系，"modelList" ：具体车子
     *
     * @param brand 车的品牌
     * @return List<Map<String, Object>>
     */
    public static List<Map<String, Object>> getCarModelsByBrandGrouped(final String brand) {
        // Query errors have already been turned into an empty list, which groupCarModel turns into
        // an empty result.
        List<CarModel> result = getCarModelsByBrand(brand);
        return groupCarModel(result);
    }

    /**
     * 恢复所有CarModel
     *
     * @param list 指定列表
     * @return true表示成功，false表示失败
     */
    public static boolean resetAllCarModels(final List<CarModel> list) {
        boolean result = false;
        try {
            // true only if replaceAll returns without an SQLException; other exceptions propagate.
            CarModelDao.getInstance().replaceAll(CarModel.class, list);
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when resetCarModels by ormlite", e);
        }
        return result;
    }

    /**
     * 恢复某品牌所有的车子
     *
     * @param currentBrand 当前的品牌
     * @param carModels    新的车子列表
     * @return true表示成功，false表示失败
     */
    public static boolean resetCarBrandModels(final String currentBrand, final List<CarModel> carModels) {
        boolean result = false;
        try {
            // The callable returns true on every normal path, so the cast yields true whenever
            // runInTransaction returns normally; a caught SQLException leaves result false.
            result = (boolean) CarModelDao.getInstance().runInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    // getCarModelsByBrand swallows its own SQLException, so a failed read gives an
                    // empty list: nothing is deleted, and the new models are still added.
                    List<CarModel> carModelList = getCarModelsByBrand(currentBrand);
                    //删除旧数据
                    for (CarModel carModel : carModelList) {
                        CarModelDao.getInstance().delete(carModel);
                    }
                    //更新新数据
                    CarModelDao.getInstance().addAll(carModels);
                    return true;
                }
            });
        } catch (SQLException e) {
            AppLogger.logError(TAG, "A Exception accur when resetCarBrandModels by ormlite", e);
        }
        return result;
    }

    /**
     * Each call builds a new placeholder brand: id "-1", name "其他", no logo, not hot, with the
     * indexer's OTHER_SECTION as both the sort letter and the full brand.
     */
    public static CarBrand genOtherCarBrand() {
        CarBrand carBrand = new CarBrand();
        carBrand.setBrandId("-1");
        carBrand.setBrand("其他");
        carBrand.setSortLetter(ContactSectionIndexer.OTHER_SECTION);
        carBrand.setLogoUrl("");
        carBrand.setHot(false);
        carBrand.setFullBrand(ContactSectionIndexer.OTHER_SECTION);
        return carBrand;
    }

    /**
     * Uses the same sentinel id "-1" as genOtherCarBrand; getCarModelByModelId returns this object
     * when a lookup misses.
     */
    public static CarModel genOtherCarModel() {
        CarModel carModel = new CarModel();
        carModel.setModelId("-1");
        carModel.setBrand("其他");
        carModel.setFullModel("其他", "");
        return carModel;
    }


    /* ******************************************************* 私有方法*************************************************************/
    /**
     * 将一个列表的模型进行分类，
     *
     * @param list 要整理的模型列表
     * @return 整理好的列表，每个Map有两个值：brandType（车系名）, modelList（属于该车系的车子列表）
     */
    private static List<Map<String, Object>> groupCarModel(List<CarModel> list) {
        // A model's group key is its brandType, or its brand when brandType is empty. The first
        // loop collects distinct keys in first-seen order by exact, case-sensitive match. The
        // second loop rescans the whole list for each key and collects models whose key equals it,
        // ignoring case. Example: brandTypes A, B, A for m1, m2, m3 give [{brandType A, modelList
        // [m1, m3]}, {brandType B, modelList [m2]}]. The list must not be null;
        // getCarModelsByBrand never returns null.
        List<Map<String, Object>> result = new ArrayList<>();
        List<String> brandType = new ArrayList<>();
        for (CarModel carModel : list) {
            String bt = carModel.getBrandType();
            if (TextUtils.isEmpty(bt)) {
                bt = carModel.getBrand();
            }
            if (!brandType.contains(bt)) {
                brandType.add(bt);
            }
        }
        //对某品牌的车进行归类
        for (String bt : brandType) {
            // The TreeMap orders its two keys alphabetically, brandType before modelList.
            Map<String, Object> group = new TreeMap<>();
            group.put("brandType", bt);

            List<CarModel> carModelList = new ArrayList<>();
            for (CarModel carModel : list) {
                String brand = carModel.getBrandType();
                if (TextUtils.isEmpty(brand)) {
                    brand = carModel.getBrand();
                }
                if (bt.equalsIgnoreCase(brand)) {
                    carModelList.add(carModel);
                }
            }

            group.put("modelList", carModelList);
            result.add(group);
        }
        return result;
    }


    public static String getBrandMaxTimeStampServerStr() {
        // The fixed early date is a floor: if no brand has a parseable timeStampServer later than
        // it, the floor itself is formatted and returned.
        Date maxTimeServer1700 = DateUtil.parseDate("1700-01-01 00:00:00", DateUtil.FORMAT_DATE_TIME);
        List<CarBrand> list = getCarBrands();
        for (CarBrand bean : list) {

            String timeStampSever = bean.getTimeStampServer();
            if (!TextUtils.isEmpty(timeStampSever)) {

                Date datetime = DateUtil.parseDate(timeStampSever, DateUtil.FORMAT_DATE_TIME);
                // Only strictly later dates replace the running maximum, so empty strings, null
                // parse results and ties are skipped. Example: stamps t1, an empty one and t3 with
                // t1 < t3 give t3.
                if (datetime != null && !TextUtils.isEmpty(datetime.toString()) && datetime.after(maxTimeServer1700)) {
                    maxTimeServer1700 = datetime;
                }
            }
        }

        // Formats with the same pattern used for parsing, so the result can be compared with
        // stored stamps in the same format.
        String maxBrandLogoTimeServer = DateUtil.formatDate(maxTimeServer1700, DateUtil.FORMAT_DATE_TIME);
        return maxBrandLogoTimeServer;

    }

    public static String getModelMaxTimeStampServerStr(String localBrand) {
        Date maxTimeServer1700 = DateUtil.parseDate("1700-01-01 00:00:00", DateUtil.FORMAT_DATE_TIME);
        // Same scan as getBrandMaxTimeStampServerStr, limited to models whose brand column equals
        // localBrand; an unknown brand gives the floor value.
        List<CarModel> list = getCarModelsByBrand(localBrand);
        for (CarModel bean : list) {

            String timeStampSever = bean.getTimeStampServer();
            if (!TextUtils.isEmpty(timeStampSever)) {

                Date datetime = DateUtil.parseDate(timeStampSever, DateUtil.FORMAT_DATE_TIME);
                if (datetime != null && !TextUtils.isEmpty(datetime.toString()) && datetime.after(maxTimeServer1700)) {
                    maxTimeServer1700 = datetime;
                }
            }
        }

        String maxBrandLogoTimeServer = DateUtil.formatDate(maxTimeServer1700, DateUtil.FORMAT_DATE_TIME);
        return maxBrandLogoTimeServer;

    }

}
