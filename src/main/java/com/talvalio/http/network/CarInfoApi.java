/*
 * Fetches car brand and car model lists from a gateway through postCommand and turns the loosely
 * typed response maps into CarBrand and CarModel objects. Each parse method first rejects any
 * response whose code is not "1000" by throwing NormalException with the server message and code.
 * The brand parser and the grouped model parser then read updateFlag: "1" rebuilds the list from
 * the payload and replaces the copy held by CarModelSelectManager, and any other value returns
 * that held copy instead. buildCarModel is shared by both model parsers and fills brand fields
 * that the caller leaves empty from each model map. Any cast or lookup failure during parsing is
 * rethrown as a NormalException.
 */
package com.talvalio.http.network;

import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.widget.thirdparty.pinyin.PinYin;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.CarBrand;
import com.talvalio.model.CarModel;
import com.talvalio.model.manager.CarModelSelectManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 车辆信息接口
 */
public class CarInfoApi extends BaseApi {

    /**
     * 查询车辆品牌列表
     * body:
     * updateFlag:更新标志位，“1”代表有更新，“0”代表没有更新
     * carBrands:车型品牌列表，如果本地有数据，并且updateFlag为0的时候，本参数可以不返回。
     *
     * @param updateTime 上次更新时间
     * @return 品牌列表
     * @throws NormalException 请求失败或解析出错
     */
    public static List<CarBrand> queryCarBrands(String updateTime) throws NormalException {
        // The body carries only the last update time. parseCarBrands then uses the response's
        // updateFlag to choose between the payload and the brand list already held in memory.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("updateTime", updateTime);

        // parseCarBrands both returns the list and, when the flag is "1", replaces the held brand
        // list as a side effect.
        BaseResponse baseResponse = postCommand(bodyMap, "appgw.service.car.queryCarBrandInfoList");
        return parseCarBrands(baseResponse);
    }

    /**
     * 查询车辆品牌下的具体型号列表
     * body ：
     * updateFlag:更新标志位，“1”代表有更新，“0”代表没有更新
     * carModels:车型列表，如果本地有数据，并且updateFlag为0的时候，本参数可以不返回。
     *
     * @param brandId    品牌ID
     * @param brandKey   本地品牌键
     * @param updateTime 上次更新时间
     */
    public static List<Map<String, Object>> queryCarModels(String brandId, String brandKey, String updateTime) throws NormalException {
        // brandKey is not sent to the server. It is used only locally, to look up the brand logo
        // and to key the stored models.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("brandId", brandId);
        bodyMap.put("updateTime", updateTime);

        BaseResponse baseResponse = postCommand(bodyMap, "appgw.service.car.queryCarModelList");
        // Passing true makes the parsed models replace the stored models for brandKey. The result
        // is a list of group maps, not a flat list.
        return parseGroupedCarModels(brandKey, baseResponse, true);
    }

    /**
     * 解析查询车辆品牌列表的返回结果
     */
    @SuppressWarnings("unchecked")
    private static List<CarBrand> parseCarBrands(BaseResponse baseResponse) throws NormalException {
        // The code is checked before the data is read, so a failed call never touches the stored
        // brand list.
        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }

        Map<String, Object> baseResponseData = baseResponse.getData();
        List<CarBrand> brands;

        try {
            // 品牌是否发生更新
            if ("1".equals((String) baseResponseData.get("updateFlag"))) {
                // carBrands is a list of groups, each holding a brandList. The groups are
                // flattened into one list, and any other keys on a group are ignored.
                List<Map<String, Object>> groupCars = (List<Map<String, Object>>) baseResponseData.get("carBrands");
                brands = new ArrayList<CarBrand>();

                if (null != groupCars && groupCars.size() > 0) {
                    for (Map<String, Object> group : groupCars) {
                        List<Map<String, Object>> cars = (List<Map<String, Object>>) group.get("brandList");
                        // A group without a brandList is skipped rather than failing the whole
                        // parse.
                        if(null == cars){
                            continue;
                        }
                        for (Map<String, Object> car : cars) {
                            // Each absent key defaults to "". A key that is present with a null
                            // value stays null.
                            String brand = "", brandCode = "", sortLetter = "", logoUrl = "";
                            String brandId = car.containsKey("brandId") ? (String) car.get("brandId") : "";
                            if (car.containsKey("brand")) {
                                brand = (String) car.get("brand");
                            }
                            if (car.containsKey("brandCode")) {
                                brandCode = (String) car.get("brandCode");
                            }
                            if (car.containsKey("sortLetter")) {
                                sortLetter = (String) car.get("sortLetter");
                            }
                            if (car.containsKey("logoUrl")) {
                                logoUrl = (String) car.get("logoUrl");
                            }
                            String updateTime = car.containsKey("updateTime") ? (String) car.get("updateTime") : "";
                            // isHot is true only for the string "1". An absent key or any other
                            // value gives false.
                            boolean isHot = car.containsKey("isHot") ? "1".equals((String) car.get("isHot")) : false;
                            CarBrand carBrand = new CarBrand();
                            carBrand.setBrandId(brandId);
                            carBrand.setBrand(brand);
                            carBrand.setBrandCode(brandCode);
                            carBrand.setSortLetter(sortLetter);
                            carBrand.setLogoUrl(logoUrl);
                            carBrand.setHot(isHot);
                            carBrand.setTimeStampServer(updateTime);
                            // The local timestamp is the parse time in DateUtil.FORMAT_DATE_TIME,
                            // while the server timestamp keeps the brand's own updateTime.
                            carBrand.setTimeStampLocal(DateUtil.formatCalendar(Calendar.getInstance(),
                                    DateUtil.FORMAT_DATE_TIME));
                            // fullBrand holds PinYin.toPinyin of the brand name, and an empty name
                            // yields whatever PinYin returns for "".
                            carBrand.setFullBrand(PinYin.toPinyin(brand));
                            brands.add(carBrand);
                        }
                    }
                }
                // add "其他"
                brands.add(CarModelSelectManager.genOtherCarBrand());
                // The "other" brand from genOtherCarBrand is appended last even when the payload
                // has no brands, so the stored list always gets at least this entry. The reset
                // comes after the whole list is built, so an exception midway leaves the previous
                // stored list in place.
                CarModelSelectManager.resetCarBrands(brands);
            } else {
                // 本地存有数据
                brands = CarModelSelectManager.getCarBrands();
            }
        } catch (Exception e) {
            // Wraps unexpected payload shapes, such as a non-list carBrands or a non-String field,
            // into the checked exception that callers already handle.
            throw new NormalException("An error occur when get data from base response in queryBrandList", e);
        }

        return brands;
    }

    /**
     * 解析车型列表的返回结果，按需保存到内存
     */
    @SuppressWarnings("unchecked")
    private static List<CarModel> parseCarModels(String brandKey, BaseResponse baseResponse, boolean shouldStoreInMemory)
            throws NormalException {
        // A non-success code throws before any parsing, so nothing is stored.
        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }

        Map<String, Object> baseResponseData = baseResponse.getData();
        List<CarModel> carModels;

        try {
            // This parser reads a flat "models" list and does not check updateFlag. An absent or
            // empty list gives an empty result, which still replaces the stored models when
            // storing is requested.
            List<Map<String, String>> conditions = null;
            if (baseResponseData.containsKey("models")) {
                conditions = (List<Map<String, String>>) baseResponseData.get("models");
            }
            carModels = new ArrayList<CarModel>();
            if (conditions != null && conditions.size() > 0) {
                for (Map<String, String> condition : conditions) {
                    // All brand arguments are null, so buildCarModel takes brand, brandCode,
                    // brandType and brandTypeCode from each model map itself. An empty map becomes
                    // the "other" model.
                    carModels.add(buildCarModel(null, null, null, null, null, condition));
                }
            }
            if (shouldStoreInMemory) {
                // An empty brandKey replaces every stored model. Otherwise only the models under
                // that brand key are replaced.
                if (TextUtils.isEmpty(brandKey)) {
                    CarModelSelectManager.resetAllCarModels(carModels);
                } else {
                    CarModelSelectManager.resetCarBrandModels(brandKey, carModels);
                }
            }
        } catch (Exception e) {
            throw new NormalException("An error occur when get data from base response in queryModelList", e);
        }

        return carModels;
    }

    /**
     * 解析按品牌类型分组的车型列表，按需保存到内存
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> parseGroupedCarModels(String brandKey, BaseResponse baseResponse,
                                                                   boolean shouldStoreInMemory) throws NormalException {
        // Created empty up front. In the updated branch, groups are appended to it; in the other
        // branch, it is replaced by the stored grouping.
        List<Map<String, Object>> groupCarModels = new ArrayList<Map<String, Object>>();

        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }

        Map<String, Object> baseResponseData = baseResponse.getData();

        try {
            // 车型是否发生更新
            if ("1".equals((String) baseResponseData.get("updateFlag"))) {
                List<Map<String, Object>> groupCars = (List<Map<String, Object>>) baseResponseData.get("carModels");

                String logoUrl = "";
                // The logo is looked up once by brandKey and passed to every model. If the brand
                // is not held in memory, it stays "", letting buildCarModel try each model's own
                // logoUrl.
                CarBrand brand = CarModelSelectManager.getCarBrand(brandKey);
                if (brand != null) {
                    logoUrl = brand.getLogoUrl();
                }
                List<CarModel> carModels = new ArrayList<CarModel>();
                if (null != groupCars && groupCars.size() > 0) {
                    for (Map<String, Object> group : groupCars) {

                        List<CarModel> groupModels = new ArrayList<CarModel>();
                        List<Map<String, String>> models = (List<Map<String, String>>) group.get("modelList");
                        // The group's brandCode, brandType and brandTypeCode are passed to every
                        // model in the group. They win over the model map's own values unless they
                        // are null or empty.
                        String brandCode = (String) group.get("brandCode");
                        String brandType = (String) group.get("brandType");
                        String brandTypeCode = (String) group.get("brandTypeCode");
                        if (null != models) {
                            for (Map<String, String> model : models) {
                                CarModel carModel = buildCarModel(brandKey, logoUrl, brandCode, brandType, brandTypeCode, model);
                                groupModels.add(carModel);
                            }
                        }
                        // Each group map is a TreeMap with brandType, brandTypeCode and modelList,
                        // where modelList holds CarModel objects. A group with no modelList still
                        // produces an entry with an empty list.
                        Map<String, Object> groupMap = new TreeMap<String, Object>();
                        groupMap.put("brandType", brandType);
                        groupMap.put("brandTypeCode", brandTypeCode);
                        groupMap.put("modelList", groupModels);
                        groupCarModels.add(groupMap);

                        // The flat list collects the models of every group in order, so the stored
                        // models for the brand are ungrouped.
                        carModels.addAll(groupModels);
                    }

                }
                if (shouldStoreInMemory) {
                    // The stored models for brandKey are replaced even when the payload held no
                    // groups, leaving an empty list for that brand.
                    CarModelSelectManager.resetCarBrandModels(brandKey, carModels);
                }

            } else {
                // 本地存有数据
                groupCarModels = CarModelSelectManager.getCarModelsByBrandGrouped(brandKey);
            }

        } catch (Exception e) {
            throw new NormalException("An error occur when get data from base response in queryModelList", e);
        }

        return groupCarModels;
    }

    /**
     * A null or empty model map gives genOtherCarModel. Otherwise, each brand argument that is
     * non-empty is kept, and an empty one is taken from the model map when the key exists. For
     * example, brandType "" with a model holding "SUV" yields "SUV", while brandType "Sedan"
     * ignores the map's value.
     */
    public static CarModel buildCarModel(String brand, String brandLogoUrl,
            String brandCode, String brandType, String brandTypeCode,
            Map<String, String> model) {
        CarModel carModel = null;
        if (null == model || model.size() == 0) {
            carModel = CarModelSelectManager.genOtherCarModel();
        } else {

            String modelId = "", model_ = "", modelCode = "", poductId = "", imgUrl = "", updateTime = "", field1 = "";
            // The nested ternary keeps the passed value, including null or "", when the map has no
            // "brand" key. That is why the setters below turn null into "".
            brand = TextUtils.isEmpty(brand) ? model.containsKey("brand") ? model
                    .get("brand") : brand : brand;

            brandCode = TextUtils.isEmpty(brandCode) ? model
                    .containsKey("brandCode") ? model.get("brandCode")
                    : brandCode : brandCode;
            brandType = TextUtils.isEmpty(brandType) ? model
                    .containsKey("brandType") ? model.get("brandType")
                    : brandType : brandType;
            brandTypeCode = TextUtils.isEmpty(brandTypeCode) ? model
                    .containsKey("brandTypeCode") ? model.get("brandTypeCode")
                    : brandTypeCode : brandTypeCode;
            // Model-specific fields come only from the map and default to "" when absent. The
            // product ID is read from the key "productID".
            modelId = model.containsKey("modelId") ? model.get("modelId") : "";
            model_ = model.containsKey("model") ? model.get("model") : "";
            modelCode = model.containsKey("modelCode") ? model
                    .get("modelCode") : "";
            poductId = model
                    .containsKey("productID") ? model.get("productID") : "";
            imgUrl = model.containsKey("imgUrl") ? model.get("imgUrl") : "";
            updateTime = model
                    .containsKey("updateTime") ? model.get("updateTime") : "";
            field1 = model.containsKey("field1") ? model.get("field1") : "";

            // The logo is resolved in order: the caller's value, then the model's "logoUrl", then
            // the logo of the in-memory brand found by the resolved brand name. It can still end
            // up null or empty.
            if (TextUtils.isEmpty(brandLogoUrl)) {
                brandLogoUrl = model
                        .containsKey("logoUrl") ? model.get("logoUrl")
                        : brandLogoUrl;

                // 仍无logo时取本地品牌的logo
                if (TextUtils.isEmpty(brandLogoUrl)) {
                    CarBrand carBrand = CarModelSelectManager.getCarBrand(brand);
                    if (carBrand != null) {
                        brandLogoUrl = carBrand.getLogoUrl();
                    }
                }
            }
            carModel = new CarModel();
            carModel.setModelId(modelId);
            // The four brand fields are normalised from null to "", but the logo URL is stored as
            // resolved.
            carModel.setBrand(brand == null ? "" : brand);
            carModel.setBrandCode(brandCode == null ? "" : brandCode);
            carModel.setBrandType(brandType == null ? "" : brandType);
            carModel.setBrandTypeCode(brandTypeCode == null ? "" : brandTypeCode);
            carModel.setModel(model_);
            carModel.setModelCode(modelCode);
            carModel.setProductID(poductId);
            carModel.setImgUrl(imgUrl);
            carModel.setTimeStampServer(updateTime);
            // Like brands, each model records its parse time locally and the server's updateTime
            // separately.
            carModel.setTimeStampLocal(DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.FORMAT_DATE_TIME));
            carModel.setField1(field1);
            carModel.setLogoUrl(brandLogoUrl);
            // setFullModel receives both the model name and the resolved brand type, so it
            // reflects a brand type inherited from the group.
            carModel.setFullModel(model_, brandType);
        }
        return carModel;
    }

}
