/*
 * Holds constants for network calls: the base URL, the app id used to create the WeChat API, and
 * relative paths. A caller concatenates BASE_URL, a path and, where needed, one more segment, as
 * WXEntryActivity does with its login path and the auth code. The paths carry no leading "/", so
 * plain string joining yields a single separator. Some paths end in "/" and others do not, and
 * joining adds nothing between a path and its trailing segment.
 */
package com.telsanex.tiantianbiting.utils;

/**
 * API接口地址等常量
 */
public final class ApiConstant {

    /**
     * Every path below is appended to this base, so it ends with "/" and the paths do not start
     * with one. The system property ttbt.base.url overrides it, e.g. to reach a backend on this
     * machine.
     */
    public static final String BASE_URL = System.getProperty("ttbt.base.url", "https://audio-api.example/");

    /**
     * WXPayEntryActivity creates and registers its API instance with this id.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /*--------------------------------------获取程序相关----------------------*/
    // app版本更新信息
    public static final String CHECK_UPDATE = "app/validate/";

    /*--------------------------------------获取程序首页/二级页面信息----------------------*/
    public static final String HOME = "index";
    public static final String GET_PROGRAM = "programResource/AllCategoryProgram";
    /**
     * Ends in "/", so any segment is appended directly after it with no separator added.
     */
    public static final String GET_PROGRAM_BY_CATEGOTY = "programResource/program/";

    /*--------------------------------------获取节目详情界面信息----------------------*/
    public static final String GET_PROGRAM_INFO = "programResource/programDetail/";
    public static final String GET_PROGRAM_CHOOSE_INFO = "programResource/seasons/";
    // 上报收藏\清除历史记录
    public static final String ADD_COLLECT_AND_HISTORY = "programResource/mark";
    // 获取某节目的 观看\收藏 状态
    public static final String GET_HISTORY_AND_COLLECT = "programResource/status4Mark/";
    public static final String CANCEL_COLLECT = "programResource/delHistoryMark";
    public static final String GET_VERTIFY_CODE = "userResource/verCode/";
    public static final String CHECK_VERTIFY_CODE = "userResource/checkVerCode";
    public static final String BUY_EVERY = "orderResource/walletRecordEvery";
    public static final String BUY_EVERY_SEASON = "orderResource/walletRecordEvery";
    public static final String BUY_ALL = "orderResource/walletRecord";
    public static final String GET_BALANCE = "orderResource/walletBalance/";

    public static final String GET_CATEGORY_BANNER = "programResource/commonBannerList";
    public static final String GET_MID_BANNER = "";
    // tab列表
    public static final String MID_TAB = "navigationCircle/findNavigationCircleList";

    public static final String SEND_IMEI = "app/save/device";

    /*--------------------------------------查询充值套餐余额等----------------------*/
    public static final String GET_RECHARGE_INFO = "orderResource/exchangeRate";
    public static final String GET_USERINFO = "userResource/userDetailInfo";

    // 发起微信支付
    public static final String WX_PAY = "app/wx/order";
    // 下一个10集的价格
    public static final String GET_NEXT_10_COST = "programResource/count10Season";
    // 查询充值记录、消费记录
    public static final String GET_RECORD = "orderResource/pkgRecord/";
    // 意见反馈
    public static final String FEEDBACK = "feekbackResource/feekback";

    /*--------------------------------------搜索界面----------------------*/
    // 搜索
    public static final String SEARCH = "programResource/search";
}
