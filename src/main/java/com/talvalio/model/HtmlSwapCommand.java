/*
 * Names the command strings exchanged with H5 web pages. They cover navigation targets, closing
 * the page, picture upload, network status, payment, sharing, login, car and violation queries,
 * and title-bar customisation. The entries from jumpView to getSymbol are public static but not
 * final, so any code can reassign them at runtime. The later constants are final. Matching against
 * these fields instead of literals keeps both sides on the same text.
 */
package com.talvalio.model;

public class HtmlSwapCommand {
	public static String jumpView = "jump";				// 跳转指令
	public static String jump2Home = "goHome";		// 跳转到首页
	public static String jump2Orders = "orders";	//跳转到订单列表
	public static String jump2AddCar = "carCreate";	//跳转到车辆添加页面
	public static String jump2Coups = "couponList";	//跳转到优惠券列表
	public static String jump2Viol = "violationlist";	//跳转到违章列表

	public static String closeHtml= "close";		// 关闭H5页面
	public static String uploadPicture = "upload";	// 上传照片
	public static String getPicture = "picture";
	public static String getNetstat = "netstat";	// 获取网络状态
	public static String payOrder = "payOrder";		// 支付接口
	public static String gateway = "gateway";
	public static String share = "share";			// 分享APP
	public static String SHARE_WITH_ONE_CHANEL ="shareWithOneChanel";//分享至单个渠道
	public static String login = "login";			// 登录
	public static String getCars = "getCars";		// 获取车辆列表信息
	public static String getSymbol ="getSymbol";
	public static final String EVENT_ORDER_DETAIL = "eventOrderDetail";  //订单详情页
	/** 运营商自定义标题 **/
	public static final String CUSTOMIZE_TITLE_TEXT = "customizeTitleText";
	public static final String OPEN_NEWS_LIST = "openNewsList";//跳转到资讯列表
	//控制页面的头部 显示/隐藏的
	public static final String CONTROL_TITLE_LAYOUT = "controlTitleLayout";
	/**运营商自定义标题栏左上角返回文字**/
	public static final String CUSTOMIZE_BACK_TEXT ="customizeBackText";
	public static final String SCAN_TWO_DIMENSION = "scanTwoDimension";//二维码扫码
	// 在新浏览器中开启给定的URL
	public static final String OPEN_NEW_BROWSER_WITH_URL = "openNewBrowserWithURL";
	public static final String CUSTOMIZE_TOP_RIGHT_BUTTON = "customizeTopRightButton";//自定义顶部右侧按钮的点击状态
	// 打开外部浏览器
	public static final String OPEN_TO_EXTERNAL_BROWSER = "openToExternalBrowser";
	// 打开阿里百川goods detail
	public static final String OPEN_ALIBC_GOODS_DTL = "openALIBCGoodsDtl";
	// 拨打电话
	public static final String CALL = "call";
	public static final String BAN_APP_BACK = "banAppBack";
	// 开启app内置的用户反馈页
	public static final String START_APP_CUSTOMER_SERVICE = "startAppCustomerService";
	/** 按车牌号获取车辆违章 **/
	public static final String GET_CAR_VIOLATIONS_BY_CAR_NUMBER = "getCarViolationsByCarNumber";
	/**打开设置页面的APP商家名称*/
	public static final String OPEN_SETTING_BUSSINESS = "openSettingBusiness";
}
