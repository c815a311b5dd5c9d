/*
 * Holds the app's HTTP settings as static strings: base server addresses, fixed request metadata,
 * and endpoint addresses formed by appending a path to a base. The base addresses go through
 * host(), so the system property api.host decides the server for every endpoint built from
 * IOTBASEURL, BASE_URL or WEB_BASE_URL. The one literal download address keeps its fixed value.
 * All fields are initialized once, in declaration order, when the class is first used, so the
 * bases are declared before the fields that concatenate them; Java rejects a plain forward
 * reference in such an initializer. Because most fields are public and non-final, reassigning a
 * base later does not change endpoint strings already built from it.
 */
package com.quadanix.mirinix.config;

/**
 * 与http 连接有关的配置信息
 *
 */
public class HttpConfig {
    /**
     * 服务器地址：设置了系统属性 api.host（如 http://127.0.0.1:8080）时，下面所有地址的主机部分都换成它，
     * 否则用给定的公网地址。类加载时读一次。
     */
    private static String host(String given) {
        // System.getProperty with a default returns the whole property value when the property is
        // set, and the given argument only when it is not, so no part of the given address
        // survives. For example, the IOTBASEURL default names its own port, different from the
        // BASE_URL default. Once api.host is set, both bases start with the same property value,
        // and the IoT endpoints go to whatever port that value names. The property therefore has
        // to be set before anything touches this class, for example on the JVM command line.
        return System.getProperty("api.host", given);
    }

    /**
     * 公网服务器
     */
    public static String IOTBASEURL = host("http://api.fuelservice.example:8081");

    /**
     * 公网服务器
     */
    public static String BASE_URL = host("http://api.fuelservice.example") + "/oilApp_api/OILAPI.svc/Json/";
    /**
     * WEB_BASE_URL and BASE_URL each call host() with the same default, so both resolve to the
     * same server; BASE_URL is WEB_BASE_URL with the service path "OILAPI.svc/Json/" added. Both
     * end in a slash, so the paths appended to them, such as "userinfo/saveUir" or
     * "webPage/appPage/addInvoice.html", start without one. IOTBASEURL has no trailing slash,
     * which is why the IoT paths further down begin with "/". Moving a path from one kind of base
     * to the other needs that slash adjusted, or the joined address gets a doubled or missing
     * separator.
     */
    public static String WEB_BASE_URL = host("http://api.fuelservice.example") + "/oilApp_api/";

    /**
     * VERSION, INNER_VERSION and the other final fields with literal values are compile-time
     * constants, so the Java compiler copies their text into every class that references them. A
     * change to one of these values reaches a caller only after that caller is recompiled too. The
     * non-final address fields below are instead read at run time, so callers see whatever value
     * the field holds when it is read.
     */
    public static final String VERSION = "1.0";
    /**
     * 内部版本号
     */
    public static final String INNER_VERSION = "1.0.1";
    /**
     * 具体版本号 agent
     */
    public static final String PHONE_AGENT = "en-en/ZTEX850/android2.1/320X480/11111111111111";
    /**
     * 手机号
     */
    public static final String MSISDN = "447700900000";
    /**
     * 网络模式
     */
    public static final String NET_MODE = "WIFI";

    /**
     * The header value declares an HTML-form body. Each request body sent under it has to be
     * key=value pairs joined by "&", with keys and values percent-encoded. The charset parameter
     * says those escapes stand for UTF-8 bytes, so non-ASCII text round-trips only if the sender
     * encodes it with that same charset before building the body.
     */
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded;charset=utf-8";

    // ---------------------addr---------------
    /**
     * 保存UIR
     */
    public static String SAVEUIR = BASE_URL + "userinfo/saveUir";
    /**
     * 查寻UIR
     */
    public static String FINDUIR = BASE_URL + "userinfo/findUir";
    /**
     * 获取账号
     */
    public static String USERACCOUNT = BASE_URL + "userinfo/getUserAccount";
    /**
     * Mirinix login
     */
    public static String Mirinix_Login = BASE_URL + "gateway/userHandler/loginUser";
    /**
     * 到油办理接口
     */
    public static String QUADANIX_FILL_UPP = BASE_URL + "orderActualRefuelDetail";
    /**
     * Mirinix 个人中心
     */
    public static String Mirinix_Person_Center = BASE_URL + "myCentre";
    /**
     * Mirinix 全部订单
     */
    public static String Mirinix_All_Order = BASE_URL + "allOrders";
    /**
     * 订单列表
     */
    public static String Mirinix_All_Order_List = BASE_URL + "order/userList";
    /**
     * 订单详情
     */
    public static String Mirinix_Order_Detail = BASE_URL + "order/userOrderDetail";
    /**
     * 优惠卷详情
     */
    public static String Seavlo_Coupons = BASE_URL + "userHandler/myCoupons";
    /**
     * Mirinix 提交订单
     */
    public static String Mirinix_Commit_Order = BASE_URL + "saveOrder";
    /**
     * 获取验证码
     */
    public static String Mirinix_GetVa = BASE_URL + "getVerificationCode";
    /**
     * 注册
     */
    public static String Mirinix_Register = BASE_URL + "getRegister";
    /**
     * 订单可使用优惠卷详情
     */
    public static String Seavlo_Order_Coupons = BASE_URL + "ydOrderHandler/OrderCoupons";
    /**
     * 订单评论详情
     */
    public static String Seavlo_Order_Comments_Details = BASE_URL + "selUserEvaluatetanker";
    /**
     * 修改密码
     */
    public static String Mirinix_Replace = BASE_URL + "forgetPassword";
    /**
     * 获取个人信息
     */
    public static String Mirinix_Info = BASE_URL + "userHandler/myInfo";
    /**
     * 修改昵称
     */
    public static String Mirinix_Nick = BASE_URL + "myNickname";
    /**
     * 修改头像
     */
    public static String Mirinix_Img = BASE_URL + "myheadImg";
    /**
     * 添加车辆
     */
    public static String Mirinix_Oil = BASE_URL + "addOil";
    // 新的添加车辆
    public static String Mirinix_newAddOil = BASE_URL + "newAddOil";
    /**
     * 获取提交订单信息
     */
    public static String Mirinix_getSaveOrderInformation = BASE_URL + "order/getSaveOrderInformation";
    /**
     * 提交订单
     */
    public static String Mirinix_Commit_SaveOrder = BASE_URL + "order/saveOrder";
    /**
     * 获取历史地址
     */
    public static String Mirinix_getHistoryAddress = BASE_URL + "getHistoryAddress";
    /**
     * 获取订单评论
     */
    public static String Mirinix_Get_Comments = BASE_URL + "selUserEvaluatetanker";
    /**
     * 提交订单评论
     */
    public static String Mirinix_Commit_Comments = BASE_URL + "submitEvaluateOrder";
    // 新的提交订单评论
    public static String Mirinix_New_Commit_Comments = BASE_URL + "order/submitEvaluateOrder";
    // 获取评价标签接口
    public static String Mirinix_Get_Eval_Type = BASE_URL + "order/getEvalType";
    // 保存评价
    public static String Mirinix_Save_Order_Comments = BASE_URL + "order/saveEvaluateOrder";
    /**
     * 会员订单接口
     */
    public static String Mirinix_Vip_Order = BASE_URL + "ydOrderHandler/saveMemberOrder";
    /**
     * 会员发票接口
     */
    public static String Mirinix_Vip_Invoice = BASE_URL + "userHandler/addOilMember";
    /**
     * 取消订单
     */
    public static String Mirinix_Cancle_Order = BASE_URL + "cancelOrder";
    // 取消详单 新接口
    public static String Mirinix_New_Cancle_Order = BASE_URL + "order/cancel";
    /**
     * 会员支付接口
     */
    public static String Mirinix_Vip_Pay = BASE_URL + "ydOrderHandler/submitMemberOrder";
    /**
     * 首页接口
     */
    public static String Mirinix_Home = BASE_URL + "homepage";
    /**
     * 首页广告接口
     */
    public static String Mirinix_Home_Advert = BASE_URL + "indexAdvert";
    /**
     * 获取菜单配置
     */
    public static String Mirinix_Get_MenuConfig = BASE_URL + "usercard/getMenuConfig";
    /**
     * 获取我的评价
     */
    public static String Mirinix_Get_Evaluate = BASE_URL + "order/findUserOrderEvaluate";
    /**
     * 获取提现记录
     */
    public static String Mirinix_Get_UssBank = BASE_URL + "userinfo/getUssBank";
    /**
     * 获取银行卡起始
     */
    public static String Mirinix_Get_InitAdd = BASE_URL + "userinfo/getInitAdd";
    /**
     * 保存银行卡信息
     */
    public static String Mirinix_Get_Add = BASE_URL + "userinfo/getAdd";
    /**
     * 获取验证码
     */
    public static String Mirinix_Get_VerificationCode = BASE_URL + "getVerificationCode";
    /**
     * 保存提现
     */
    public static String Mirinix_Get_Withdrawals = BASE_URL + "userinfo/getWithdrawals";
    /**
     * 更新版本
     */
    public static String Mirinix_Version = BASE_URL + "upgradeVersion";
    /**
     * 充值
     */
    public static String Mirinix_Recharge = BASE_URL + "rechargeMoney";
    /**
     * 支付接口
     */
    public static String Mirinix_Pay = BASE_URL + "submitOrder";

    // 新的支付接口
    public static String Mirinix_New_Pay = BASE_URL + "order/pay";

    /**
     * 充值列表
     */
    public static String Mirinix_Recharge_List = BASE_URL + "userRecharge";
    /**
     * 修改手机号
     */
    public static String Mirinix_Phone = BASE_URL + "userHandler/myTel";
    /**
     * 设置支付密码
     */
    public static String QUADANIX_SET_PAYPWD = BASE_URL + "setPaymentPassword";

    /**
     * 登出接口
     */
    public static String QUADANIX_LOGINOUT = BASE_URL + "loginOutUser";
    /**
     * 标签接口
     */
    public static String QUADANIX_Label = BASE_URL + "getEvaluationTags";
    /**
     * 意见反馈接口
     */
    public static String QUADANIX_FEEDBACK = BASE_URL + "customerFeedbackInformation";
    /**
     * 获取充值方式
     */
    public static String QUADANIX_GETPAYWAY = BASE_URL + "getPayMethod";
    /**
     * 获取开票信息
     */
    public static String QUADANIX_ACCOUNT_GET_INFO = BASE_URL + "findBilling";
    /**
     * 上传开票信息
     */
    public static String QUADANIX_ACCOUNT_UP_LOAD = BASE_URL + "customerBilling";
    /**
     * 获取二维码
     */
    public static String QUADANIX_GET_QR = BASE_URL + "getQrCode";
    /**
     * 我的喵客
     */
    public static String QUADANIX_Inviter_Activity = BASE_URL + "getInviterActivityInfo";
    /**
     * 小米厂商下载地址
     */
    public static String QUADANIX_XM_DOWNLOAD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.pony_repair";
    /**
     * 保险服务查询
     */
    public static String Mirinix_CRE_LIST = BASE_URL + "selCertificates";
    /**
     * 保险服务
     */
    public static String Mirinix_CRE_SUGGEST = BASE_URL + "saveCretificates";
    /**
     * 获取 接单时间
     */
    public static String QUADANIX_ORDER_TIEM = BASE_URL + "getSingleTime";
    /**
     * 获取客户账户信息
     */
    public static String QUADANIX_REPORT = BASE_URL + "getCusAccountInfo";
    /**
     * 校验验证码
     */
    public static String QUADANIX_VERIFICATION = BASE_URL + "verificationCode";
    /**
     * 已完成订单获取
     */
    public static String QUADANIX_GETFILLUPORDERS = BASE_URL + "findCompleteOrder";
    /**
     * 获取订单支付金额
     */
    public static String QUADANIX_GETPAYMONEY = BASE_URL + "getOrderPayMoney";
    /**
     * 提交营销申请信息.
     */
    public static String QUADANIX_COMMIT_DT = BASE_URL + "applyForMarketing";
    /**
     * 呼叫司机
     */
    public static String QUADANIX_CALL_DRIVER = BASE_URL + "dialback";
    /**
     * 获取 invoice 详情.
     */
    public static String QUADANIX_INVOICE_DETATILS = BASE_URL + "findInvoiceDetail";
    /**
     * 获取 invoice List.
     */
    public static String QUADANIX_INVOICE_LIST = BASE_URL + "findInvoiceList";

    /**
     * 获取发票类型
     */
    public static String QUADANIX_INVOICE_TYPE = BASE_URL + "getInvoiceType";
    /**
     * 删除发票接口
     */
    public static String QUADANIX_INVOICE_DELETE = BASE_URL + "deletInvoiceDetail";
    /**
     * 发票列表详情记录
     */
    public static String QUADANIX_RECORD_LIST = BASE_URL + "findInvoiceRecordList";
    /**
     * 发票详情记录
     */
    public static String QUADANIX_RECORD_DETATILS = BASE_URL + "findInvoiceRecordDetail";
    /**
     * 发票添加
     */
    public static String QUADANIX_INVOICE_ADD = BASE_URL + "createCredentials";
    /**
     * 可开发票订单列表
     */
    public static String QUADANIX_INVOICE_OPEN = BASE_URL + "findInvoiceOrderList";
    /**
     * 开发票获取可开发票金额
     */
    public static String QUADANIX_INVOICE_FEES = BASE_URL + "findInvoiceOrderMoney";
    /**
     * 申请发票记录
     */
    public static String QUADANIX_INVOICE_APPLY = BASE_URL + "createBilling";
    /**
     * 获取我已获取的佣金
     */
    public static String QUADANIX_MY_Commission = BASE_URL + "getMyCommission";
    /**
     * 佣金详情
     */
    public static String QUADANIX_MY_CommissionOrders = BASE_URL + "getMyCommissionOrders";
    /**
     * 我的下级
     */
    public static String QUADANIX_MY_Ssubordinate = BASE_URL + "getMySSubordinate";
    /**
     * 签到接口
     */
    public static String QUADANIX_INTEGRAL_IS = BASE_URL + "userSignInAction";
    /**
     * 整体签到数据
     */
    public static String QUADANIX_INTEGRAL_ALL = BASE_URL + "getUserSignInInfoAction";
    /**
     * 订单积分详情
     */
    public static String QUADANIX_INTEGRAL_DETAILS = BASE_URL + "getIntegralOrderInfoAction";

    /**
     * 全部优惠卷
     */
    public static String QUADANIX_GET_ALL_COUPIN = BASE_URL + "getUserAllCoupon";
    /**
     * 可用优惠卷
     */
    public static String QUADANIX_GET_KYYONG_COUPIN = BASE_URL + "getUserCanUsedCoupon";
    /**
     * 积分商城地址
     */
    public static String QUADANIX_GET_INTEGRAL_MALL_URL = BASE_URL + "integralMallURL";
    /**
     * 卷码 兑换 实体卡
     */
    public static String QUADANIX_USER_ACCESSC_ARD = BASE_URL + "UserAccessCard";
    /**
     * 可用优惠卷总数
     */
    public static String QUADANIX_USER_CANUSED_COUPON_CNT = BASE_URL + "getUserCanUsedCoupanCnt";

    /**
     * H5 抽奖页面地址
     */
    public static String QUADANIX_H5 = WEB_BASE_URL + "webPage/luckDraw/luckdraw.html?";
    /**
     * H5 普通用户发票 添加地址
     */
    public static String QUADANIX_INVOICE_H5 = WEB_BASE_URL + "webPage/appPage/addInvoice.html";
    /**
     * H5 普通用户发票 编辑地址
     */
    public static String QUADANIX_INVOICE_H5_EDIT = WEB_BASE_URL + "webPage/appPage/editInvoice.html";
    /**
     * H5 普通用户发票 查看地址
     */
    public static String QUADANIX_INVOICE_H5_SEE = WEB_BASE_URL + "webPage/appPage/lookInvoice.html";
    /**
     * H5页面地址 major
     */
    public static String QUADANIX_INVOICE_MAJOR_H5 = WEB_BASE_URL + "webPage/appPage/addMajorInvoice.html";
    /**
     * H5 major 用户发票 编辑地址
     */
    public static String QUADANIX_INVOICE_MAJOR_H5_EDIT = WEB_BASE_URL + "webPage/appPage/editMajorInvoice.html";
    /**
     * H5 major用户发票 查看地址
     */
    public static String QUADANIX_INVOICE_MAJOR_H5_SEE = WEB_BASE_URL + "webPage/appPage/lookMajorInvoice.html";
    /**
     * 发票接口
     */
    public static String QUADANIX_INVOICE_STATUS = BASE_URL + "createCredentials";
    /**
     * 加油信息 实时
     */
    public static String REFUELING_REAL_TIME_INFOMATION = BASE_URL + "getCarRealtimeComeonData";
    /**
     * 添加MAC地址
     */
    public static String QUADANIX_ADD_MAC_ADDRESS = BASE_URL + "addMacInfo";
    /**
     * 消息列表获取 最新消息
     */
    public static String QUADANIX_GET_MSG_NEW = BASE_URL + "getMsgNewInfo";
    /**
     * 获取是否有未读消息
     */
    public static String QUADANIX_IS_UN_LOOK = BASE_URL + "getIsUnLook";
    /**
     * 获取消息类型列表
     */
    public static String QUADANIX_MSG_TYPE_LIST = BASE_URL + "getTypeList";
    /**
     * 筛选消息列表
     */
    public static String QUADANIX_MSG_LIST = BASE_URL + "getMsgList";
    /**
     * 品牌活动 右下角的订单 列表
     */
    public static String QUADANIX_MSG_ORDER_LIST = BASE_URL + "getMsgOrderList";
    /**
     * 推送消息 已读 未读状态更新
     */
    public static String QUADANIX_ADD_IS_LOOK = BASE_URL + "addPushIsLook";
    /**
     * 订单剩余数量 及状态
     */
    public static String QUADANIX_Order_State_Num = BASE_URL + "getOrderStateNum";
    /**
     * 订单定位接口
     */
    public static String QUADANIX_Order_Position = BASE_URL + "map/getPosition";

    //保存邮件
    public static String Mirinix_Save_Mail = BASE_URL + "uab/save";

    //设备列表
    public static String IOTMAP = IOTBASEURL + "/map/deviceList";
    //设备详情
    public static String DEVICEDETAILS = IOTBASEURL + "/map/deviceDetails";
    //是否绑定设备
    public static String IFDEVICE = IOTBASEURL + "/userDevice/ifDevice";
    //更新用户设备
    public static String UPDATEUSERDEVICE = IOTBASEURL + "/userDevice/updateUserDevice";
    //车辆轨迹
    public static String LOCUSLIST = IOTBASEURL + "/map/locusList";
    //日工作时长
    public static String DAYWORKTIME = IOTBASEURL + "/report/dayWorktime";
    //月工作时长
    public static String MONTHWORKTIME = IOTBASEURL + "/report/monthWorktime";
    //历史油位
    public static String HISTORYOILLEVEL = IOTBASEURL + "/report/historyOilLevel";
    //月列表
    public static String MONTHLIST = IOTBASEURL + "/report/monthList";


    //判断油卡进行广告图的跳转
    public static String ACTIVITY_COUPON_TYPE = "ischke";
    /**
     * 跳转优惠劵界面 传入的值加一个 订单状态
     */
    public static final String ACTIVITY_PUTEXTRA_ORDER_STATUS = "orderStatus";
    /**
     * Like orderStatus above, this is a final key string rather than an address. It never goes
     * through host() and stays fixed whatever api.host holds. Code that stores a value under this
     * key and code that reads it back should both refer to this constant, because a differently
     * spelled literal would look up a different key and find nothing.
     */
    public static final String ACTIVITY_PUTEXTRA_CURRENT_PAGER = "currentPager";

    /**
     * Unlike the literal constants above, INTEGRALEXPLAN is final but not a compile-time constant,
     * because WEB_BASE_URL is an ordinary static field. Its value is computed once during class
     * initialization from whatever WEB_BASE_URL held then: the web root followed by
     * "webPage/pointDesc.jsp". Later assignments to WEB_BASE_URL leave it unchanged, and because
     * it is final it cannot be reassigned to follow them.
     */
    public static final String INTEGRALEXPLAN = WEB_BASE_URL + "webPage/pointDesc.jsp";


}
