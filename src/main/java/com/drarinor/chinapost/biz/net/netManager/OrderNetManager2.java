/*
 * Builds request parameter maps for order submission, payment status, order lists, order details
 * and charge rules, and turns the server's reply maps back into order beans. Each request method
 * fills a HashMap and passes it, with a gateway method name and a callback, to postToServer
 * inherited from BaseNetManager. The parse methods only read the maps they are given and create
 * new beans; the class keeps no mutable state, and its fields are constant key strings. The
 * endorse order body comes from buildLpPreOrderItems and toAddressMap. Detail parsing is layered:
 * getOrderDetail first calls parseOrderDetailBase, then adds extra data for order type "9".
 */
package com.drarinor.chinapost.biz.net.netManager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.bean.IdCardPostPreOrderHolder;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpOrder;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderLpDetail;
import com.drarinor.chinapost.bean.LpOrderStatus;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.LpPreOrderListHolder;
import com.drarinor.chinapost.bean.LpProgress;
import com.drarinor.chinapost.bean.LpType;
import com.drarinor.chinapost.bean.OrderDeliveryAddr;
import com.drarinor.chinapost.bean.OrderDetailBase;
import com.drarinor.chinapost.bean.OrderDetailIdCard;
import com.drarinor.chinapost.bean.OrderFilterType;
import com.drarinor.chinapost.bean.OrderProgressDetail;
import com.drarinor.chinapost.bean.OrderStatus;
import com.drarinor.chinapost.bean.PayResult;
import com.drarinor.chinapost.bean.ProgressStatus;
import com.drarinor.chinapost.bean.RenewTimesOderBean;
import com.drarinor.chinapost.biz.IdCardBiz;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.util.pay.PayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单Biz
 */
public class OrderNetManager2 extends BaseNetManager {
  /**
   * Tag passed to AppLogger when parsePayOrderInfo catches an exception; fillLpOrder logs with an
   * empty tag instead.
   */
  private static final String LOG_TAG = OrderNetManager2.class.getSimpleName();

  /** key constants */
  public static final String PROGRESS_STATUS_NAME_KEY = "progressStatusName";

  /**
   * Response keys for order and endorse details. Some strings repeat under other names:
   * LP_STATUS_KEY and STATUS_KEY are both "status", and CREATE_TIME_ALT_KEY and CREATE_TIME_KEY
   * are both "createTime", so either constant reads the same map entry.
   */
  public static final String PAY_TIME_KEY = "payTime";
  public static final String UPDATE_TIME_KEY = "updateTime";
  private static final String LP_STATUS_KEY = "status";
  private static final String ENDORSE_FEE_KEY = "endorseFee";
  private static final String ACCEPTANCE_NBR_KEY = "acceptanceNbr";
  private static final String CREATE_TIME_ALT_KEY = "createTime";
  private static final String TOTAL_SERVICE_AMOUNT_KEY = "totalServiceAmount";
  private static final String TOTAL_ENDORSE_AMOUNT_KEY = "totalEndorseAmount";
  public static final String ORDER_LIST_KEY = "orderList";

  /**
   * Keys for request bodies and shared reply fields. ID_KEY, CITY_ID_KEY and PROVINCE_ID_KEY are
   * written both into each endorse item and into address maps, so one key can appear at two
   * nesting levels of the same request.
   */
  public static final String ORDER_MSG_KEY = "orderMsg";
  public static final String PAY_NO_KEY = "payNo";
  public static final String ORDER_LP_KEY = "orderLp";
  public static final String CAR_ID_KEY = "carId";
  public static final String CAR_NUMBER_KEY = "carNumber";
  public static final String ORDER_ENDORSES_KEY = "orderEndorses";
  public static final String COUPON_IDS_KEY = "couponIds";
  public static final String ENDORSE_INFO_LIST_KEY = "endorseInfoList";
  public static final String ID_KEY = "id";
  public static final String ORG_PLACE_CODE_KEY = "orgPlaceCode";
  public static final String ORG_NAME_KEY = "orgName";
  public static final String HOME_ADDRESS_KEY = "homeAddress";
  public static final String ITEMS_KEY = "items";
  public static final String ADDRESS_KEY = "address";
  public static final String PASS_CODE_KEY = "passCode";
  public static final String VALIDATE_END_KEY = "validateEnd";
  public static final String NEED_INVOICE_KEY = "needInvoice";
  /**
   * Matches the literal "1" that buildLpPreOrderItems writes when an invoice is wanted, and that
   * parseLpOrderDetail compares against when reading needInvoice.
   */
  public static final String NEED_INVOICE_YES = "1";
  public static final String CATEGORY_KEY = "category";
  /**
   * Category codes for the renewal items list, used both ways: buildLpPreOrderItems writes "1" for
   * the HK selection and "2" for the MO selection, and parseLpOrderDetail maps them back to the HK
   * and MO fields.
   */
  public static final String CATEGORY_HK = "1";
  public static final String CATEGORY_MO = "2";
  public static final String TIMES_KEY = "times";

  public static final String TIMES_NAME_KEY = "timesName";
  public static final String CELL_NUM_KEY = "cellNum";
  public static final String CITY_ID_KEY = "cityId";
  public static final String BIRTH_CODE_KEY = "birthCode";
  public static final String CONTACT_NAME_KEY = "contactName";
  public static final String FULL_ADDR_KEY = "fullAddr";
  public static final String STREET_KEY = "street";
  public static final String POST_CODE_KEY = "postCode";
  public static final String COUNTY_ID_KEY = "countyId";
  public static final String PROVINCE_ID_KEY = "provinceId";
  public static final String BIRTHDAY_KEY = "birthday";
  public static final String PASS_NAME_KEY = "passName";
  /**
   * The wire key "passNameX" receives the pass holder's getLastName() and "passNameM" receives
   * getFirstName() in buildLpPreOrderItems. Keep that pairing if either constant is changed.
   */
  public static final String PASS_NAME_FIRST_KEY = "passNameX";
  public static final String PASS_NAME_LAST_KEY = "passNameM";
  public static final String TYPE_KEY = "type";
  public static final String TYPE_NAME_KEY = "typeName";
  public static final String BIRTH_PLACE_KEY = "birthPlace";
  public static final String SPOUSE_NAME_KEY = "spouseName";
  public static final String LINK_TEL_KEY = "linkTel";
  public static final String HOME_FULL_ADDRESS_KEY = "homeFullAddress";
  public static final String ID_CARD_NO_KEY = "idCardNo";
  public static final String PASS_ID_KEY = "passId";
  public static final String ORG_NBR_KEY = "orgNbr";
  public static final String ORG_PLACE_KEY = "orgPlace";
  public static final String PAY_TYPE_KEY = "payType";

  /**
   * Keys inside each entry of the process list. Both parseOrderDetailBase and parseLpOrderDetail
   * read them, but the first uses string literals and the second uses these constants.
   */
  private static final String PROCESS_ID_KEY = "processId";
  private static final String PROCESS_TITLE_KEY = "processTitle";
  private static final String PROCESS_TIME_KEY = "processTime";
  private static final String PROCESS_LIST_KEY = "processList";

  /**
   * Paging and filter keys for queryUserOrderList; curPage is sent as a String and pageSize as an
   * Integer.
   */
  private static final String BIZ_FLAG_KEY = "bizFlag";
  private static final String CUR_PAGE_KEY = "curPage";
  private static final String PAGE_SIZE_KEY = "pageSize";
  private static final String VIOLATION_IDS_KEY = "violationIds";
  private static final String BACKEND_IDS_KEY = "backendIds";
  private static final String CAR_KEY = "car";
  private static final String DRIVER_NAME_KEY = "driverName";
  private static final String DRIVING_LICENSE_NO_KEY = "drivingLicenseNo";
  private static final String DRIVING_FILE_NUMBER_KEY = "drivingFileNumber";
  private static final String DRIVING_TELEPHONE_KEY = "drivingTelephone";
  private static final String DRIVING_LISENCE_KEY = "drivingLisence";

  /**
   * Keys in payment replies and order list entries. PAY_ORDER_ID_KEY is read by parsePayOrderInfo,
   * and ORDER_ID_KEY is both sent by the pay status requests and read by fillLpOrder.
   */
  public static final String PAY_SIGN_KEY = "paySign";
  public static final String PAY_STATUS_KEY = "payStatus";
  public static final String PAY_MSG_KEY = "payMsg";
  public static final String ORDER_ID_KEY = "orderId";
  public static final String PAY_ORDER_ID_KEY = "payOrderId";
  public static final String ORDER_TITLE_KEY = "orderTitle";
  public static final String ORDER_TYPE_KEY = "orderType";
  public static final String ORDER_TYPE_NAME_KEY = "orderTypeName";
  public static final String ORDER_AMOUNT_KEY = "orderAmount";
  public static final String TOTAL_POUNDAGE_KEY = "totalPoundage";
  public static final String DISCOUNT_AMOUNT_KEY = "discountAmount";
  public static final String PAY_AMOUNT_KEY = "payAmount";
  public static final String STATUS_KEY = "status";
  public static final String STATUS_NAME_KEY = "statusName";
  public static final String ORDER_ICON_KEY = "orderIcon";
  public static final String H5_ORDER_URL_KEY = "h5OrderUrl";
  public static final String CREATE_TIME_KEY = "createTime";
  public static final String PROGRESS_STATUS_KEY = "progressStatus";
  public static final String STATUS_DESC_KEY = "statusDesc";
  public static final String STATUS_DESC_DETAIL_KEY = "statusDescDetail";
  public static final String CAN_REFUND_KEY = "canRefund";
  public static final String CAN_MOD_INFO_KEY = "canModInfo";

  /**
   * 提交通行证延期订单
   */
  public void submitEndorseOrder(LpPreOrderListHolder lpPreOrderHolder,
                                 ProgressResponseCallback callback) {
    // The body holds the account id, an empty coupon string, the pay type code and one map per
    // pre-order built by buildLpPreOrderItems. A null holder, pay type or pre-order list throws
    // before anything is posted.
    Map<String, Object> params = new HashMap<>();
    params.put("accountId", AccountManager.getAccountId());
    // Coupons are always sent as an empty string, not as a list, for both endorse and ID card
    // orders.
    params.put(COUPON_IDS_KEY, "");
    params.put(PAY_TYPE_KEY, lpPreOrderHolder.getPayType().getCodeStr());
    params.put(ENDORSE_INFO_LIST_KEY,
                      buildLpPreOrderItems(lpPreOrderHolder.getPreOrders()));
    postToServer(params, "appgw.service.endorseOrder.addOrder", callback);
  }

  /**
   * 提交身份证邮寄订单
   */
  public void submitIdCardOrder(IdCardPostPreOrderHolder idcardPostOrderHolder,
                                ProgressResponseCallback callback) {
    // An ID card order is a flat map: account, pay type, card holder, card number, emergency
    // contact name and phone, plus one nested address map. Every field after the pay type comes
    // from the same IdCardPostPreOrder.
    Map<String, Object> params = new HashMap<>();
    params.put("accountId", AccountManager.getAccountId());
    params.put(COUPON_IDS_KEY, "");
    params.put(PAY_TYPE_KEY,
                      idcardPostOrderHolder.getPayType().getCodeStr());
    // The wire names here ("cardName", "cardNbr", "urgentLinkMen", "urgentLinkTel") are literals,
    // not class constants, so renaming a constant above does not affect them.
    params.put("cardName",
                      idcardPostOrderHolder.getIdCardPostPreOrder()
                                           .getIdCardName());
    params.put("cardNbr",
                      idcardPostOrderHolder.getIdCardPostPreOrder().getIdCardNo());
    params.put("urgentLinkMen", idcardPostOrderHolder
        .getIdCardPostPreOrder().geteContactName());
    params.put("urgentLinkTel", idcardPostOrderHolder.
        getIdCardPostPreOrder().geteContactTel());
    // toAddressMap dereferences the address at once, so a pre-order without an address throws a
    // NullPointerException here.
    params.put(ADDRESS_KEY, toAddressMap(idcardPostOrderHolder.
        getIdCardPostPreOrder().getAddr()));
    postToServer(params, "appgw.service.idCardOrder.addOrder", callback);
  }

  /***
   * 把List<LpPreOrder>转换为与接口请求相符合格式的List<Map<String,Object>>
   *
   * @param pre
   *            前序订单数据
   */
  private List<Map<String, Object>> buildLpPreOrderItems(List<LpPreOrder> pre) {
    // Builds one map per LpPreOrder, in list order. An empty list gives an empty list. Fields from
    // the pre-order, from its LaissezPasser and from its renewal selection are merged into one
    // flat map per item, except the renewal items and the addresses, which stay nested.
    List<Map<String, Object>> items = new ArrayList<>();

    for (LpPreOrder lpPreOrderItem : pre) {
      Map<String, Object> eachItem = new HashMap<>();
      /** 取出所有参数 */
      /* 填写输入的 */
      String linkTel = lpPreOrderItem.getTel();

      String persionalId = lpPreOrderItem.getIdCardNo();

      String spouseName = lpPreOrderItem.getSpouseName();

      DeliveryAddress persionalAddress = lpPreOrderItem.getPersonAddr();

      String businessNumber = lpPreOrderItem.getOrgCode();

      String placeOfBusiness = lpPreOrderItem.getOrgName();

      LpHouseHold placeOfBusinessAddr = lpPreOrderItem.getOrgCity();

      String passId = lpPreOrderItem.getSrvId();

      String orderTypeId = lpPreOrderItem.getOrderTypeId();

      // Sent as the string "1" or "0", not as a boolean.
      String needInvoice = "0";
      if (lpPreOrderItem.isNeedInvoice()) {
        needInvoice = "1";
      }

      // The type is looked up from orderTypeId. That string is also sent unchanged under TYPE_KEY,
      // so the server receives the raw id while the branch below depends on the lookup result.
      LpType lpType = LpType.getTypeByDesc(orderTypeId);

      /* 填写来自LaissezPasser的 */
      LaissezPasser laissezPasser = lpPreOrderItem.getLp();

      // Every field from here to birthCode is read from getLp(), so a pre-order with no
      // LaissezPasser throws a NullPointerException.
      String birthday = laissezPasser.getBirthday();

      String passName = laissezPasser.getName();

      String passNameX = laissezPasser.getLastName();

      String passNameM = laissezPasser.getFirstName();

      String birthPlace = laissezPasser.getHouseholdName();

      String passCode = laissezPasser.getLaissezPasserNo();

      String validateEnd = laissezPasser.getLaissezPasserVld();

      String cityId = laissezPasser.getHouseholdId();

      String provinceId = laissezPasser.getHouseholdProId();

      String birthCode = laissezPasser.getHouseholdCode();

      /* 填写来自续签次数 */
      List<Map<String, String>> renewItems = new ArrayList<>();

      // Renewal items list HK before MO. Selecting both gives two entries, e.g.
      // [{category:"1",times:hk},{category:"2",times:mo}]. Selecting neither still sends an empty
      // list under ITEMS_KEY.
      RenewTimesOderBean renewTimes = lpPreOrderItem.getOrderInfo();
      if (renewTimes.isHkSelected()) {
        Map<String, String> hkItems = new HashMap<>();
        hkItems.put(CATEGORY_KEY, CATEGORY_HK);
        hkItems.put(TIMES_KEY, renewTimes.getHkTimes());
        renewItems.add(hkItems);
      }
      if (renewTimes.isMoSelected()) {
        Map<String, String> moItems = new HashMap<>();
        moItems.put(CATEGORY_KEY, CATEGORY_MO);
        moItems.put(TIMES_KEY, renewTimes.getMoTimes());
        renewItems.add(moItems);
      }

      // This is the delivery address from getAddr(). The home address, sent for the spouse and
      // business types, is converted separately from getPersonAddr().
      Map<String, String> address = toAddressMap(lpPreOrderItem.getAddr());

      /** 填入Map中 */
      eachItem.put(PROVINCE_ID_KEY, provinceId);
      eachItem.put(BIRTHDAY_KEY, birthday);
      eachItem.put(CITY_ID_KEY, cityId);
      eachItem.put(BIRTH_CODE_KEY, birthCode);
      eachItem.put(PASS_NAME_KEY, passName);
      eachItem.put(PASS_NAME_FIRST_KEY, passNameX);
      eachItem.put(PASS_NAME_LAST_KEY, passNameM);
      eachItem.put(TYPE_KEY, orderTypeId);
      eachItem.put(BIRTH_PLACE_KEY, birthPlace);
      // Which optional fields are added depends on the looked-up type. SPOUSE adds spouse name,
      // phone, ID number and home address. PERSONAL adds only the phone. BUSINESS adds phone, ID
      // number, home address and the four org fields. Any other result adds none of these, so the
      // item has only the common fields.
      if (lpType == LpType.SPOUSE) {
        //配偶团聚
        eachItem.put(SPOUSE_NAME_KEY, spouseName);
        eachItem.put(LINK_TEL_KEY, linkTel);
        eachItem.put(ID_CARD_NO_KEY, persionalId);
        eachItem.put(HOME_ADDRESS_KEY, toAddressMap(persionalAddress));
      } else if (lpType == LpType.PERSONAL) {
        //个人旅游
        eachItem.put(LINK_TEL_KEY, linkTel);
      } else if (lpType == LpType.BUSINESS) {
        //商务办公
        eachItem.put(LINK_TEL_KEY, linkTel);
        eachItem.put(ID_CARD_NO_KEY, persionalId);
        eachItem.put(HOME_ADDRESS_KEY, toAddressMap(persionalAddress));
        eachItem.put(ORG_NAME_KEY, placeOfBusiness);
        // getOrgCity() is dereferenced twice, for its code and for the formatted address, so a
        // business pre-order must have an org city. String.valueOf turns a null result from
        // formatHouseholdAddress into the text "null" rather than throwing.
        eachItem.put(ORG_PLACE_CODE_KEY, placeOfBusinessAddr.getBizCode());
        eachItem.put(ORG_PLACE_KEY, String.valueOf(LaissezPasserBiz
                                                            .formatHouseholdAddress(
                                                                  placeOfBusinessAddr)));
        eachItem.put(ORG_NBR_KEY, businessNumber);
      }
      // These common fields are written for every type, after the type-specific branch.
      eachItem.put(PASS_ID_KEY, passId);
      eachItem.put(PASS_CODE_KEY, passCode);
      eachItem.put(VALIDATE_END_KEY, validateEnd);
      eachItem.put(NEED_INVOICE_KEY, needInvoice);
      eachItem.put(ITEMS_KEY, renewItems);
      eachItem.put(ADDRESS_KEY, address);

      items.add(eachItem);
    }

    return items;
  }

  /***
   * 将DeliveryAddress转换为参数格式
   *
   * @param deliveryAddress
   *            收货信息
   */
  public Map<String, String> toAddressMap(DeliveryAddress deliveryAddress) {
    // Copies eight getter values into string keys. The reverse mapping is parseDeliveryAddr, which
    // reads the same keys except postCode. A null address throws a NullPointerException; null
    // getter values are stored as null entries.
    String id = deliveryAddress.getUuId();

    String cellNum = deliveryAddress.getTelephone();

    String cityId = deliveryAddress.getCityId();

    String contactName = deliveryAddress.getName();

    String fullAddr = deliveryAddress.getFullAddress();

    String street = deliveryAddress.getDetailAddress();

    String countyId = deliveryAddress.getCountyId();

    String provinceId = deliveryAddress.getProvinceId();

    Map<String, String> address = new HashMap<>();

    address.put(ID_KEY, id);
    address.put(CELL_NUM_KEY, cellNum);
    address.put(CITY_ID_KEY, cityId);
    address.put(CONTACT_NAME_KEY, contactName);
    address.put(FULL_ADDR_KEY, fullAddr);
    address.put(STREET_KEY, street);
    // postCode is always sent as an empty string; no value is taken from the DeliveryAddress.
    address.put(POST_CODE_KEY, "");
    address.put(COUNTY_ID_KEY, countyId);
    address.put(PROVINCE_ID_KEY, provinceId);
    return address;
  }

  /**
   * 订单请求结果解析
   */
  public BaseSubmitOrder2 parsePayOrderInfo(Map<String, Object> orderInfo) {
    // Defaults stand for any missing key: DEFAULT pay type, null pay sign, empty order id and
    // empty sub-order list. If any step throws, for example a present key with a null value or an
    // orderIds entry without "id", the error is logged and a new LpPreOrderListHolder is returned
    // instead of the partly filled result.
    boolean valid = true;
    BaseSubmitOrder2 result = new BaseSubmitOrder2();
    PayUtil.PayType payType = PayUtil.PayType.DEFAULT;
    Object paySign = null;
    String orderId = "";
    List<String> subOrderIds = new ArrayList<>();

    try {
      //填入支付类型
      if (orderInfo.containsKey(PAY_TYPE_KEY)) {
        // The value is converted with toString() and trimmed before parsing, so a numeric value
        // such as 2 and the string " 2 " give the same pay type.
        Object str = orderInfo.get(PAY_TYPE_KEY);

        payType = PayUtil.parsePayType(str.toString().trim());
      }

      if (orderInfo.containsKey(PAY_SIGN_KEY)) {
        paySign = orderInfo.get(PAY_SIGN_KEY);
      }

      if (orderInfo.containsKey(PAY_ORDER_ID_KEY)) {
        orderId = orderInfo.get(PAY_ORDER_ID_KEY).toString().trim();
      }

      // Each element of orderIds must be a map with an "id" entry; the ids are collected in reply
      // order as the sub-order ids.
      if (orderInfo.containsKey("orderIds")) {
        List<Map<String, Object>> orderIds = (List) orderInfo
            .get("orderIds");

        int totalValid = 0;
        for (Map<String, Object> map : orderIds) {
          String eachId = map.get(ID_KEY).toString();

          subOrderIds.add(eachId);
          totalValid++;
        }
      }

      result.setOrderId(orderId);
      result.setPayType(payType);
      result.setPaySign(paySign);
      result.setSubOrderIds(subOrderIds);
    } catch (Exception e) {
      AppLogger.logThrowable(LOG_TAG, e);
      valid = false;
    }

    return (valid ? result : new LpPreOrderListHolder());
  }

  /**
   * 查询第三方支付结果
   */
  public void queryOuterPayStatus(String orderId,
                                  PayUtil.PayType payType,
                                  ProgressResponseCallback callback) {
    Map<String, Object> params = new HashMap<>();
    // Pay status is looked up by order id and pay type code. The order type literal "1008" is the
    // same one updateOrderPayStatus sends.
    String payTypeStr = PayUtil.payTypeCode(payType);

    params.put(ORDER_ID_KEY, orderId);
    params.put(PAY_TYPE_KEY, payTypeStr);
    params.put(ORDER_TYPE_KEY, "1008");

    postToServer(params, "appgw.service.pay.getOuterPayStatus", callback);
  }

  /**
   * 解析查询到的第三方支付结果
   */
  public PayResult parsePayStatus(Map<String, Object> payResult) {
    // A null map, or one with neither key, gives an empty PayResult. Both values are trimmed
    // strings.
    PayResult result = new PayResult();

    if (payResult != null) {
      if (payResult.containsKey(PAY_STATUS_KEY)) {
        String payCode = payResult.get(PAY_STATUS_KEY).toString().trim();
        result.setPayCode(payCode);
      }

      if (payResult.containsKey(PAY_MSG_KEY)) {
        String payMsg = payResult.get(PAY_MSG_KEY).toString().trim();
        result.setPayMsg(payMsg);
      }
    }

    return result;
  }

  /**
   * 更新第三方支付结果
   */
  public void updateOrderPayStatus(String orderId,
                                   PayUtil.PayType payType,
                                   String payStatus,
                                   ProgressResponseCallback callback) {
    // Reports a payment outcome for an order. payStatus is sent unchanged under "status", next to
    // the pay type code and the fixed order type "1008".
    Map<String, Object> params = new HashMap<>();
    String payTypeCode = PayUtil.payTypeCode(payType);

    params.put(ORDER_ID_KEY, orderId);
    params.put(STATUS_KEY, payStatus);
    params.put(PAY_TYPE_KEY, payTypeCode);
    params.put(ORDER_TYPE_KEY, "1008");

    postToServer(params, "appgw.service.pay.updateOrderPayed", callback);
  }

  /**
   * 获取用户订单列表
   */
  public void queryUserOrderList(OrderFilterType orderFilterType, int curPage,
                                 int pageSize, ProgressResponseCallback callback) {
    Map<String, Object> params = new HashMap<>();
    // The account id comes from loadAccount() here, while the submit methods use
    // AccountManager.getAccountId(); this one throws if loadAccount() returns null.
    String accountId = AccountManager.loadAccount().getAccountId();

    params.put(BIZ_FLAG_KEY, orderFilterType.toString());
    params.put("accountId", accountId);
    // curPage is concatenated into a String, while pageSize is put as an Integer. For example,
    // page 2 of size 20 sends curPage "2" and pageSize 20.
    params.put(CUR_PAGE_KEY, curPage + "");
    params.put(PAGE_SIZE_KEY, pageSize);

    postToServer(params, "appgw.service.user.queryUserOrderList", callback);
  }

  /**
   * 填充订单列表
   */
  public boolean parseOrderList(Map<String, Object> receiveMap,
                                List<LpOrder> orderList,
                                OrderFilterType filterType) {
    // Returns true only if every entry parses. A null reply map leaves orderList untouched and
    // returns true.
    boolean valid = true;

    if (receiveMap != null) {
      List<Map<String, Object>> orders = (List) receiveMap.get(
                                                                     ORDER_LIST_KEY);
      List<LpOrder> parsedOrders = new ArrayList<>();
      // Parsing stops at the first entry fillLpOrder rejects. Orders parsed before it are still
      // appended and later ones are skipped; e.g. with entries A, B (no orderId), C, only A is
      // added and false is returned.
      if (orders != null && orders.size() > 0) {
        for (Map<String, Object> eachOrder : orders) {
          LpOrder lpOrder = new LpOrder();
          if (!fillLpOrder(eachOrder, lpOrder, filterType)) {
            valid = false;
            break;
          }

          if (lpOrder != null) {
            parsedOrders.add(lpOrder);
          }
        }
      }

      // New orders are appended after anything already in the caller's list, so the caller is
      // responsible for clearing it on a refresh.
      orderList.addAll(parsedOrders);
    }

    return valid;
  }

  /**
   * 填充一个LpOrder
   */
  private boolean fillLpOrder(Map<String, Object> map, LpOrder lpOrder,
                              OrderFilterType filterType) {
    // Copies known keys from one list entry into lpOrder, replacing null values with "" for most
    // string fields. Returns false on any exception, such as a non-String value hitting a cast,
    // and also when orderId is missing or empty.
    boolean valid = true;

    try {
      String orderId = "";
      if (map.containsKey(ORDER_ID_KEY)) {
        // The cast needs a String value; a numeric orderId in the reply throws a
        // ClassCastException, and the entry counts as invalid.
        orderId = (String) map.get(ORDER_ID_KEY);
        lpOrder.setOrderId((orderId == null ? "" : orderId));
      }

      if (map.containsKey(ORDER_TITLE_KEY)) {
        String orderTitle = (String) map.get(ORDER_TITLE_KEY);
        lpOrder.setOrderTitle((orderTitle == null ? "" : orderTitle));
      }

      if (map.containsKey(ORDER_TYPE_KEY)) {
        String orderType = (String) map.get(ORDER_TYPE_KEY);
        lpOrder.setOrderType(orderType == null ? "" : orderType);
      }

      if (map.containsKey(ORDER_TYPE_NAME_KEY)) {
        String orderTypeName = (String) map.get(ORDER_TYPE_NAME_KEY);
        lpOrder.setOrderTypeName(orderTypeName == null ? "" : orderTypeName);
      }

      if (map.containsKey(ORDER_AMOUNT_KEY)) {
        String orderAmount = (String) map.get(ORDER_AMOUNT_KEY);
        lpOrder.setOrderAmount(orderAmount == null ? "" : orderAmount);
      }

      if (map.containsKey(STATUS_KEY)) {
        // Unlike the fields above, statusName below is stored as is, so it may be null.
        String statusStr = (String) map.get(STATUS_KEY);

        LpOrderStatus.StautsType lpOrderStatus = LpOrderStatus.parseStatus(statusStr);
        lpOrder.setStatus(lpOrderStatus);
      }

      if (map.containsKey(STATUS_NAME_KEY)) {
        lpOrder.setStatusName((String) map.get(STATUS_NAME_KEY));
      }

      if (map.containsKey(ORDER_ICON_KEY)) {
        String orderIcon = (String) map.get(ORDER_ICON_KEY);
        lpOrder.setOrderIcon(orderIcon == null ? "" : orderIcon);
      }

      if (map.containsKey(CREATE_TIME_KEY)) {
        String createTime = (String) map.get(
                                                    CREATE_TIME_KEY);
        lpOrder.setCreateTime(createTime == null ? "" : createTime);
      }

      // A progress object is created only when progressStatus is present. Its title comes from
      // progressStatusName, which is ignored when progressStatus is absent.
      if (map.containsKey(PROGRESS_STATUS_KEY)) {
        String statusString = (String) map.get(
                                                              PROGRESS_STATUS_KEY);
        ProgressStatus.ProgressType type = ProgressStatus.ProgressType
                                                               .convertProgress2EnumByString(
                                                                     statusString);
        ProgressStatus td = new ProgressStatus();

        td.setProgressType(type);

        if (map.containsKey(PROGRESS_STATUS_NAME_KEY)) {
          td.setTitle(
                            (String) map.get(PROGRESS_STATUS_NAME_KEY));
        }

        lpOrder.setProgress(td);
      }

      // An entry without an order id, or with an empty one, makes the method return false, which
      // stops parseOrderList.
      if (TextUtils.isEmpty(orderId)) {
        valid = false;
        lpOrder = null;
      }

      lpOrder.setFilterType(filterType.toString());
    } catch (Exception e) {
      AppLogger.logThrowable("", e);
      valid = false;
    }

    return valid;
  }

  /**
   * 获取订单详情
   */
  public void requestOrderById(String orderId, String path, EmptyCallback callback) {
    // The gateway method name is supplied by the caller, so one method serves any detail endpoint
    // that takes only an orderId.
    Map<String, Object> params = new HashMap<>();

    params.put("orderId", orderId);

    postToServer(params, path, callback);
  }

  /**
   * Reads the fields common to all order details, with defaults for missing keys. It builds the
   * progress status only if progressStatus is present and picks the bean class from orderType. A
   * key that is present with a null value throws a NullPointerException from toString(), because
   * there is no try/catch here.
   */
  private OrderDetailBase parseOrderDetailBase(Map<String, Object> map) {
    String orderId = "";
    String orderType = "";
    String orderTypeName = "";
    String orderTitle = "";
    int orderAmount = 0;
    int totalServiceAmount = 0;
    PayUtil.PayType payType = PayUtil.PayType.DEFAULT;
    String payNum = "";
    String payTime = "";
    OrderStatus status = OrderStatus.ORDER_DEFAULT;
    ProgressStatus progressStatus = null;
    String createTime = "";
    String updateTime = "";
    String finishTime = "";
    String orderIcon = "";
    List<OrderProgressDetail> orderProgressDetails = new ArrayList<>();

    if (map.containsKey("orderId")) {
      orderId = map.get("orderId").toString();
    }

    if (map.containsKey("orderTitle")) {
      orderTitle = map.get("orderTitle").toString();
    }

    if (map.containsKey("orderType")) {
      orderType = map.get("orderType").toString();
    }

    if (map.containsKey("orderTypeName")) {
      orderTypeName = (String) map.get("orderTypeName");
    }

    if (map.containsKey("orderAmount")) {
      // Amounts are parsed to int through NumberUtil.parseInt with 0 as the fallback argument.
      orderAmount = NumberUtil.parseInt(map.get("orderAmount").toString(), 0);
    }

    if (map.containsKey("totalServiceAmount")) {
      totalServiceAmount = NumberUtil.parseInt(map.get("totalServiceAmount").toString(), 0);
    }

    if (map.containsKey("payType")) {
      payType = PayUtil.parsePayType(map.get(
                                                    "payType")
                                               .toString());
    }

    if (map.containsKey("payNo")) {
      payNum = map.get("payNo").toString();
    }

    if (map.containsKey("payTime")) {
      payTime = map.get("payTime").toString();
    }

    if (map.containsKey("status")) {
      status = OrderStatus.parse(map.get("status").toString());
    }

    // The cast needs a String value. The four flags below are read only inside this block, so
    // statusDesc and the others are ignored when progressStatus is absent.
    if (map.containsKey("progressStatus")) {
      String statusString = (String) map.get(
                                                            "progressStatus");
      ProgressStatus.ProgressType type = ProgressStatus.ProgressType
                                                             .convertProgress2EnumByString(
                                                                   statusString);
      progressStatus = new ProgressStatus();
      progressStatus.setProgressType(type);

      if (map.containsKey("statusDesc")) {
        progressStatus.setTitle(map.get("statusDesc").toString());
      }

      if (map.containsKey("statusDescDetail")) {
        progressStatus.setInfo(map.get("statusDescDetail").toString());
      }

      if (map.containsKey("canModInfo")) {
        String result = map.get("canModInfo").toString();
        // Only the exact string "1" counts as true; "0", "true" or any other value gives false.
        boolean canReset = "1".equals(result);
        progressStatus.setCanReset(canReset);
      }

      if (map.containsKey("canRefund")) {
        String result = map.get("canRefund").toString();
        boolean canRefund = "1".equals(result);
        progressStatus.setCanRefund(canRefund);
      }
    }

    if (map.containsKey("createTime")) {
      createTime = map.get("createTime").toString();
    }

    if (map.containsKey("updateTime")) {
      updateTime = map.get("updateTime").toString();
    }

    if (map.containsKey("finishTime")) {
      finishTime = map.get("finishTime").toString();
    }

    if (map.containsKey("orderIcon")) {
      orderIcon = map.get("orderIcon").toString();
    }

    OrderProgressDetail orderProgressDetail;
    // Each process entry is cast to a Map and tagged with this order's id. A null list is skipped,
    // and missing entry keys leave those fields unset.
    if (map.containsKey("processList")) {
      List<Map<String, Object>> list = (List) map.get("processList");
      if (list != null) {
        Map<String, Object> item;
        for (Object obj : list) {
          item = (Map) obj;
          orderProgressDetail = new OrderProgressDetail();

          if (item.containsKey("processId")) {
            orderProgressDetail.setUuId(item.get("processId").toString());
          }

          if (item.containsKey("processTitle")) {
            orderProgressDetail.setTitle(item.get("processTitle").toString());
          }

          if (item.containsKey("processTime")) {
            orderProgressDetail.setTime(item.get("processTime").toString());
          }

          orderProgressDetail.setOrderId(orderId);

          orderProgressDetails.add(orderProgressDetail);
        }
      }
    }

    OrderDetailBase result;

    // Only "8" yields a plain OrderDetailBase. "9", an empty orderType and any other value all
    // yield OrderDetailIdCard.
    switch (orderType) {
      case "9":
        result = new OrderDetailIdCard();
        break;
      case "8":
        result = new OrderDetailBase();
        break;
      default:
        result = new OrderDetailIdCard();
        break;
    }

    result.setOrderId(orderId);
    result.setOrderType(orderType);
    result.setOrderTypeName(orderTypeName);
    result.setOrderTitle(orderTitle);
    result.setOrderAmount(orderAmount);
    result.setTotalServiceAmount(totalServiceAmount);
    result.setPayType(payType);
    result.setPayNum(payNum);
    result.setPayTime(payTime);
    result.setStatus(status);
    result.setPgStatus(progressStatus);
    result.setCreateTime(createTime);
    result.setUpdateTime(updateTime);
    result.setCloseTime(finishTime);
    result.setOrderIcon(orderIcon);
    result.setProgressDetails(orderProgressDetails);
    return result;
  }

  /**
   * 填充身份证
   */
  private void fillIdCardDetail(OrderDetailIdCard result, Map<String, Object> map) {
    // The nested ID card order is built from the same top-level map as the base detail and then
    // tied to the detail's order id.
    IdCardPostPreOrder order = IdCardBiz.buildIdCardPostPreOrder(map);

    if (map.containsKey("isLocal")) {
      // Boolean.valueOf gives true only for "true", ignoring case; a missing or null value leaves
      // or sets false.
      result.setLocal(Boolean.valueOf((String) map.get("isLocal")));
    }

    // The sub-order id must be set from result, so parseOrderDetailBase has to run before this
    // method.
    order.setSubOrderId(result.getOrderId());
    result.setOrderInfo(order);

    if (map.containsKey("address")) {
      result.setOrderDeliveryAddr(parseDeliveryAddr((Map) map.get("address")));
    }
  }

  /**
   * Parses the base detail, then adds ID card data only for order type "9"; every other type is
   * returned as parsed by parseOrderDetailBase.
   */
  public OrderDetailBase getOrderDetail(Map<String, Object> receiveMap) {
    OrderDetailBase result = parseOrderDetailBase(receiveMap);
    String orderType = result.getOrderType(); //取得订单类型

    // The cast is safe only because parseOrderDetailBase creates an OrderDetailIdCard for "9";
    // changing that switch requires changing this one.
    switch (orderType) {
      case "9":
        fillIdCardDetail((OrderDetailIdCard) result, receiveMap);
        break;
      default:
        break;
    }

    return result;
  }

  /**
   * 解析LP订单详情
   */
  public LpOrderDetail parseLpOrderDetail(Map<String, Object> receiveMap) {
    // Fills the LP order detail, its pass detail, its delivery address and its process list from
    // one flat reply map plus its nested items, address and processList. The address and pass
    // detail are always attached, even when the reply has none of their keys.
    LpOrderDetail lpOrderDetail = new LpOrderDetail();
    LpOrderLpDetail lpOrderLpDetail = new LpOrderLpDetail();
    OrderDeliveryAddr address = new OrderDeliveryAddr();
    List<LpProgress> processList = new ArrayList<>();

    //定义临时变量
    String orderId = "";

    // The order id is copied to the detail, the pass detail and the address here, and later to
    // each process entry. If the key is absent, those stay unset and the process entries get "".
    if (receiveMap.containsKey("orderId")) {
      orderId = receiveMap.get("orderId").toString();
      lpOrderDetail.setOrderId(orderId);
      lpOrderLpDetail.setOrderId(orderId);
      address.setOrderId(orderId);
    }

    if (receiveMap.containsKey("orderTitle")) {
      lpOrderDetail.setOrderTitle(
                                         receiveMap.get("orderTitle").toString());
    }

    if (receiveMap.containsKey("orderType")) {
      lpOrderDetail.setOrderType(receiveMap.get("orderType").toString());
    }

    if (receiveMap.containsKey("orderTypeName")) {
      // 暂不处理
    }

    if (receiveMap.containsKey("orderAmount")) {
      lpOrderDetail.setOrderAmount(receiveMap.get("orderAmount").toString());
    }

    if (receiveMap.containsKey("totalServiceAmount")) {
      lpOrderDetail.setServiceFee(NumberUtil.parseInt(receiveMap.get("totalServiceAmount").toString(), 0));
    }

    if (receiveMap.containsKey("totalEndorseAmount")) {
      // 暂不处理
    }

    if (receiveMap.containsKey("status")) {
      lpOrderDetail.setStatus(LpOrderStatus.parseStatus(receiveMap.get("status").toString()));
    }

    if (receiveMap.containsKey("orderIcon")) {
      lpOrderDetail.setOrderIcon(receiveMap.get("orderIcon").toString());
    }

    if (receiveMap.containsKey("createTime")) {
      lpOrderDetail.setCreateTime(receiveMap.get("createTime").toString());
    }

    if (receiveMap.containsKey("needInvoice")) {
      // Only "1" sets needInvoice, mirroring what buildLpPreOrderItems sends.
      lpOrderDetail.setNeedInvoice("1".equals(
                                                     receiveMap.get("needInvoice").toString()));
    }

    if (receiveMap.containsKey("payNo")) {
      lpOrderDetail.setPayNum(receiveMap.get("payNo").toString());
    }

    if (receiveMap.containsKey("payType")) {
      lpOrderDetail.setPayType(PayUtil.parsePayType(
                                                           receiveMap.get("payType").toString()));
    }

    if (receiveMap.containsKey("payTime")) {
      lpOrderDetail.setPayTime(receiveMap.get("payTime").toString());
    }

    if (receiveMap.containsKey(ACCEPTANCE_NBR_KEY)) {
      lpOrderDetail.setAcceptanceNbr(receiveMap.get("acceptanceNbr").toString());
    }

    if (receiveMap.containsKey("type")) {
      lpOrderDetail.setLpRenewType(receiveMap.get("type").toString());
    }

    if (receiveMap.containsKey("typeName")) {
      lpOrderDetail.setLpRenewTypeName(receiveMap.get("typeName").toString());
    }

    if (receiveMap.containsKey("passId")) {
      lpOrderLpDetail.setSrvId(receiveMap.get("passId").toString());
    }

    if (receiveMap.containsKey("passCode")) {
      lpOrderLpDetail
          .setLaissezPasserNo(receiveMap.get("passCode").toString());
    }

    if (receiveMap.containsKey("passName")) {
      lpOrderLpDetail.setName(receiveMap.get("passName").toString());
    }

    if (receiveMap.containsKey("birthday")) {
      lpOrderLpDetail.setBirthday(receiveMap.get("birthday").toString());
    }

    if (receiveMap.containsKey("validateEnd")) {
      lpOrderLpDetail
          .setLaissezPasserVld(receiveMap.get("validateEnd").toString());
    }

    if (receiveMap.containsKey("provinceId")) {
      lpOrderLpDetail
          .setProvinceId(receiveMap.get("provinceId").toString());
    }

    if (receiveMap.containsKey("cityId")) {
      lpOrderLpDetail.setCityId(receiveMap.get("cityId").toString());
    }

    if (receiveMap.containsKey("birthPlace")) {
      lpOrderLpDetail.setHousehold(receiveMap.get("birthPlace").toString());
    }

    if (receiveMap.containsKey("spouseName")) {
      lpOrderDetail
          .setPersonalInfoSpouse(receiveMap.get("spouseName").toString());
    }

    if (receiveMap.containsKey("linkTel")) {
      lpOrderDetail
          .setPersonalInfoPhone(receiveMap.get("linkTel").toString());
    }

    if (receiveMap.containsKey("idCardNo")) {
      lpOrderDetail.setPersonalInfoId(receiveMap.get("idCardNo").toString());
    }

    if (receiveMap.containsKey("homeFullAddress")) {
      lpOrderDetail
          .setPersonalInfoAddr(
                                      receiveMap.get("homeFullAddress").toString());
    }

    if (receiveMap.containsKey("orgNbr")) {
      lpOrderDetail.setOrgNbrNo(receiveMap.get("orgNbr").toString());
    }

    if (receiveMap.containsKey("orgName")) {
      lpOrderDetail.setOrgNbr(receiveMap.get("orgName").toString());
    }

    if (receiveMap.containsKey("orgPlace")) {
      lpOrderDetail.setOrgNbrAddr(receiveMap.get("orgPlace").toString());
    }

    // Builds the same progress status as parseOrderDetailBase, with the same keys, but through the
    // class constants.
    if (receiveMap.containsKey(PROGRESS_STATUS_KEY)) {
      String statusString = (String) receiveMap.get(
                                                                       PROGRESS_STATUS_KEY);
      ProgressStatus.ProgressType type = ProgressStatus.ProgressType
                                                             .convertProgress2EnumByString(
                                                                   statusString);
      ProgressStatus td = new ProgressStatus();
      td.setProgressType(type);
      if (receiveMap.containsKey(STATUS_DESC_KEY)) {
        td.setTitle(receiveMap.get(STATUS_DESC_KEY)
                                          .toString());
      }

      if (receiveMap.containsKey(STATUS_DESC_DETAIL_KEY)) {
        td.setInfo(receiveMap.get(
                                        STATUS_DESC_DETAIL_KEY).toString());
      }

      if (receiveMap.containsKey(CAN_MOD_INFO_KEY)) {
        String result = receiveMap.get(CAN_MOD_INFO_KEY).toString();
        boolean canReset = "1".equals(result);
        td.setCanReset(canReset);
      }

      if (receiveMap.containsKey(CAN_REFUND_KEY)) {
        String result = receiveMap.get(CAN_REFUND_KEY).toString();
        boolean canRefund = "1".equals(result);
        td.setCanRefund(canRefund);
      }

      lpOrderDetail.setProgress(td);
    }

    // Each item is sorted by category: "1" fills the HK fields and "2" the MO fields, and any
    // other category is ignored. If two items share a category, the later one overwrites the
    // earlier. A fee that doesn't parse is passed through parseInt with fallback 0.
    if (receiveMap.containsKey(ITEMS_KEY)) {
      List<Map<String, Object>> items = (List) receiveMap
          .get(ITEMS_KEY);

      String category;
      String times;
      String endorseFee;
      String timesName;

      for (int i = 0; i < items.size(); i++) {
        Map<String, Object> eachItem = items.get(i);

        category = "";
        times = "";
        endorseFee = "";
        timesName = "";

        if (eachItem.containsKey(CATEGORY_KEY)) {
          category = eachItem.get(CATEGORY_KEY).toString();
        }

        if (eachItem.containsKey(TIMES_KEY)) {
          times = eachItem.get(TIMES_KEY).toString();
        }

        if (eachItem.containsKey(ENDORSE_FEE_KEY)) {
          endorseFee = eachItem.get(ENDORSE_FEE_KEY).toString();
        }

        if (eachItem.containsKey(TIMES_NAME_KEY)) {
          timesName = eachItem.get(TIMES_NAME_KEY).toString();
        }

        // Selection flags are only ever set to true here, so a category absent from the reply
        // keeps the detail's default selection.
        if (CATEGORY_HK.equals(category)) {
          lpOrderDetail.setHkSelected(true);
          lpOrderDetail.setHkRenewFee(NumberUtil.parseInt(endorseFee, 0));
          lpOrderDetail.setHkTimes(times);
          lpOrderDetail.setHkTimesName(timesName);
        }

        if (CATEGORY_MO.equals(category)) {
          lpOrderDetail.setMoSelected(true);
          lpOrderDetail.setMoRenewFee(NumberUtil.parseInt(endorseFee, 0));
          lpOrderDetail.setMoTimes(times);
          lpOrderDetail.setMoTimesName(timesName);
        }
      }
    }

    //填充配送信息
    if (receiveMap.containsKey(ADDRESS_KEY)) {
      // The delivery address is read key by key into the OrderDeliveryAddr created at the start.
      // parseDeliveryAddr reads the same keys into a new object instead.
      Map<String, Object> eachItem = (Map) receiveMap
          .get(ADDRESS_KEY);

      if (eachItem.containsKey(ID_KEY)) {
        address.setUuId(eachItem.get(ID_KEY).toString());
      }

      if (eachItem.containsKey(PROVINCE_ID_KEY)) {
        address.setProvinceId(eachItem.get(PROVINCE_ID_KEY).toString());
      }

      if (eachItem.containsKey(CITY_ID_KEY)) {
        address.setCityId(eachItem.get(CITY_ID_KEY).toString());
      }

      if (eachItem.containsKey(COUNTY_ID_KEY)) {
        address.setCountyId(eachItem.get(COUNTY_ID_KEY).toString());
      }

      if (eachItem.containsKey(STREET_KEY)) {
        address.setDetailAddress(eachItem.get(STREET_KEY).toString());
      }

      if (eachItem.containsKey(FULL_ADDR_KEY)) {
        address.setFullAddress(eachItem.get(FULL_ADDR_KEY).toString());
      }

      if (eachItem.containsKey(CELL_NUM_KEY)) {
        address.setTelephone(eachItem.get(CELL_NUM_KEY).toString());
      }

      if (eachItem.containsKey(CONTACT_NAME_KEY)) {
        address.setName(eachItem.get(CONTACT_NAME_KEY).toString());
      }
    }

    //填充流程记录
    if (receiveMap.containsKey(PROCESS_LIST_KEY)) {
      // Each process entry becomes an LpProgress tagged with the order id, in reply order. A null
      // list is skipped.
      List<Map<String, Object>> list = (List) receiveMap.get(
                                                                           PROCESS_LIST_KEY);

      if (list != null) {
        Map<String, Object> item;

        //填充临时变量
        String processId = "";
        String processTitle = "";
        String processTime = "";

        for (Object obj : list) {
          item = (Map) obj;

          LpProgress progress = new LpProgress();

          if (item.containsKey(PROCESS_ID_KEY)) {
            processId = item.get(PROCESS_ID_KEY).toString();
            progress.setUuId(processId);
          }

          if (item.containsKey(PROCESS_TITLE_KEY)) {
            processTitle = item.get(PROCESS_TITLE_KEY).toString();
            progress.setTitle(processTitle);
          }

          if (item.containsKey(PROCESS_TIME_KEY)) {
            processTime = item.get(PROCESS_TIME_KEY).toString();
            progress.setTime(processTime);
          }

          progress.setOrderId(orderId);

          processList.add(progress);
        }
      }
    }

    //填充订单信息
    lpOrderDetail.setOrderDeliveryAddr(address);
    // The address, pass detail and process list are attached last, after all fields are filled.
    lpOrderDetail.setOrderLp(lpOrderLpDetail);
    lpOrderDetail.setListLpProgress(processList);

    return lpOrderDetail;
  }

  /**
   * 填充订单OrderDeliveryAddr
   */
  public static OrderDeliveryAddr parseDeliveryAddr(Map<String, Object> map) {
    // Reverse of toAddressMap: maps id, province, city, county, street, full address, phone and
    // contact name onto an OrderDeliveryAddr. postCode is not read, and a null map throws a
    // NullPointerException.
    OrderDeliveryAddr result = new OrderDeliveryAddr();

    if (map.containsKey("id")) {
      result.setUuId(map.get("id").toString());
    }

    if (map.containsKey("provinceId")) {
      result.setProvinceId(map.get("provinceId").toString());
    }

    if (map.containsKey("cityId")) {
      result.setCityId(map.get("cityId").toString());
    }

    if (map.containsKey("countyId")) {
      result.setCountyId(map.get("countyId").toString());
    }

    if (map.containsKey("street")) {
      result.setDetailAddress(map.get("street").toString());
    }

    if (map.containsKey("fullAddr")) {
      result.setFullAddress(map.get("fullAddr").toString());
    }

    if (map.containsKey("cellNum")) {
      result.setTelephone(map.get("cellNum").toString());
    }

    if (map.containsKey("contactName")) {
      result.setName(map.get("contactName").toString());
    }

    return result;
  }

  /**
   * 获取收费规则
   *
   * @param callback
   */
  public void queryChargeRules(ProgressResponseCallback callback) {
    Map<String, Object> postQueryMap = new HashMap<>();
    // updateTime is a fixed literal, not derived from any stored value, so every call sends the
    // same request body.
    postQueryMap.put(UPDATE_TIME_KEY, "1771-01-01 00:00:00");

    postToServer(postQueryMap, "appgw.service.idCardOrder.chargeRuleList", callback);
  }
}
