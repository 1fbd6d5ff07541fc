/*
 * Defines the shared string keys and integer codes that the rest of the SDK looks up by exact
 * value. The string keys name settings, manifest metadata or stored values, such as the logo flag
 * that the phone-binding dialog reads as an int and compares with 1. The int constants are message
 * codes and fragment ids. Code that switches on a code must receive the same constant on both
 * sides. Renaming a constant is safe, but changing a value silently breaks any lookup or
 * comparison that uses the old string or number.
 */
package com.solsavio.gamesdk.utils;

/**
 * Holds only static final values and no state, so reading a constant never depends on
 * initialisation order.
 */
public class Constants {

    // UI类
    public static final String SOLSAVIO_HIDE_WX = "solsavio_hide_wx"; // 隐藏微信登陆
    public static final String SOLSAVIO_HIDE_ALIPAY = "solsavio_hide_alipay"; // 隐藏支付宝登陆
    public static final String SOLSAVIO_HIDE_UPMP = "solsavio_hide_upmp"; // 隐藏银联登陆
    /**
     * Most keys here are lower case with a "solsavio_" prefix. Lookups use the exact string, so a
     * key added with other casing or without the prefix will not match an existing one.
     */
    public static final String SOLSAVIO_IS_AUTO_LOGIN = "solsavio_is_auto_login"; // 接口，是不是自动登陆
    // 游戏参数类
    public static final String GAME_NAME = "solsavio_game_name"; // 接口
    public static final String GAME_ID = "solsavio_game_id"; // 接口
    public static final String GAME_KEY = "solsavio_game_key"; // 接口
    public static final String GAME_RATE = "solsavio_rate"; // 接口
    public static final String SOLSAVIO_PAY_PRICE = "solsavio_pay_price"; // 接口
    /**
     * Unlike its neighbours, this is a folder path rather than a lookup key. It starts and ends
     * with a slash, so it can be joined between a base directory and a file name without adding
     * separators.
     */
    public static final String SOLSAVIO_PATH = "/SolsavioDownload/"; // 接口

    public static final String GAME_COIN_NAME = "solsavio_coin_name";
    // 游戏币名称
    public static final String GAME_COIN_EXCHANGE_RATE = "solsavio_exchange_rate"; // 游戏币兑换比例
    /**
     * Upper-case keys such as this one are spelled differently from the lower-case "solsavio_" keys.
     * Lookups match the exact string, so keep the casing.
     */
    public static final String SOLSAVIO_CHANNELID = "SOLSAVIO_CHANNELID";
    public static final String SOLSAVIO_IS_RESTART_SWITCH = "solsavio_is_restart_switch_account"; // 接口,游戏重启后的标志位
    public static final String SOLSAVIO_NOT_BIND_LAST_TIME = "solsavio_not_bind_last_time"; // 上次免密绑定的时间
    public static final String SOLSAVIO_IS_LOGIN_FIRST = "solsavio_islogin_first"; // 接口，是否登陆过
    public static final String SOLSAVIO_ACCOUNT = "solsavio_account"; // 接口，账号
    public static final String SOLSAVIO_PASSWORD = "solsavio_password"; // 接口，密码

    public static final String SOLSAVIO_CALLBACK = "solsavio_callback"; // 接口，回调
    public static final String SOLSAVIO_GAME_VERSION = "SOLSAVIO_GAME_VERSION";
    public static final String SOLSAVIO_GAME_ID = "SOLSAVIO_GAME_ID";
    public static final String SOLSAVIO_WX_APP_ID = "SOLSAVIO_WX_APP_ID"; // 微信
    public static final String SOLSAVIO_LGOIN_PLATFORMTYPE = "solsavio_login_platformType"; // 接口，登陆方式
    /**
     * The stored key is "game_role" without the "solsavio_" prefix. Code that searches by prefix will
     * not find it.
     */
    public static final String SOLSAVIO_ROLENAME = "game_role"; // 接口，角色名
    public static final String SOLSAVIO_RECHARGE_NUMBER = "solsavio_recharge_number"; // 接口，手机号码充值金额
    public static final String SOLSAVIO_PERSONCENTER_RADIOBUTTON_NUMBER = "solsavio_personcenter_radiobutton_number"; // 接口，个人中心自选金额序号

    public static final String SOLSAVIO_FCM_INFO = "solsavio_fcm_info"; // 实名制认证结果
    public static final String SOLSAVIO_SDKVERSION_UPDATE_STATE = "solsavio_sdkversion_update_state"; // SDK版本更新
    public static final String SOLSAVIO_ALIPAY_WAY = "solsavio_alipay_way"; // 支付宝支付方式
    public static final String SOLSAVIO_IMAGE_LENGTH = "solsavio_image_length";
    /**
     * This flag, the version keys and the float-position keys below are upper case. They must be
     * looked up with that exact casing.
     */
    public static final String GR_COM_PLATFORM_SUCCESS = "GR_COM_PLATFORM_SUCCESS"; // 是不是刚进入游戏的判断标志
    public static final String SOLSAVIO_LOGIN = "solsavio_login"; // 登陆判断标志
    public static final String SOLSAVIO_PHONE_BIND = "solsavio_phone_bind"; // 手机绑定
    public static final String SOLSAVIO_KFADDRESS_PHONENUM = "solsavio_kfaddress_phonenum"; // 客服手机
    public static final String SOLSAVIO_KFADDRESS_URL = "solsavio_kfaddress_url"; // 客服地址
    public static final String SOLSAVIO_KFADDRESS_STATE = "solsavio_kfaddress_state";
    // 客服地址状态
    public static final String SOLSAVIO_KFQQADDRESS_URL = "solsavio_kfqqaddress_url"; // 客服QQ地址
    public static final String SOLSAVIO_CHECKBOX_STUTE_TEMP = "solsavio_checkbox_stute_temp"; // 全屏注销checkbox
    public static final String SOLSAVIO_IS_UPLOAD_SERVER = "solsavio_is_upload"; // 是否是游戏第一次启动
    public static final String SOLSAVIO_LAST_POP_STUTE = "solsavio_last_pop_stute"; // 当上次的弹出框状态
    public static final String SOLSAVIO_LAST_IMG_PATH = "solsavio_last_img_path"; // 当上次的弹出框状态下保存的背景图的Path
    public static final String SOLSAVIO_VERSION_TAG = "SOLSAVIO_VERSION_TAG"; // 版本标记
    public static final String SOLSAVIO_JUMP_FCM = "solsavio_jump_fcm"; // 0不跳转，1跳转
    /**
     * Read as an int from metadata. Only the value 1 makes the login logo appear. Any other value,
     * or a missing key, leaves the default image.
     */
    public static final String SOLSAVIO_LOGO_SHOW = "SOLSAVIO_LOGO_SHOW"; // 1登陆界面显示LOGO
    public static final String SOLSAVIO_FLOAT_POSITION = "SOLSAVIO_FLOAT_POSITION";
    public static final String SOLSAVIO_FLOAT_LOCATION = "SOLSAVIO_FLOAT_LOCATION";
    /** 设备信息 */
    public static final String BASEBAND = "baseband";
    /**
     * The device-info keys from BASEBAND through SYSTEM carry no "solsavio_" prefix. Any search by
     * prefix skips them.
     */
    public static final String PROCESSOR_MODEL = "processor_model";
    public static final String BATTERY = "battery";
    public static final String SCREEN_RESOLUTION = "screen_resolution";
    public static final String NETWORK = "network";
    public static final String SYSTEM = "system";
    public static final String SOLSAVIO_MAIN_WIDTH = "solsavio_main_width";
    public static final String SOLSAVIO_PHONE_BATTERY = "solsavio_phone_battery";

    /**
     * Fragment ids 10009 to 10012 sit in the same number range as the HANDLER codes, between
     * HANDLER_DOWNLOAD (10008) and HANDLER_GIFTPOP (10013). A receiver that gets both kinds must
     * not mix them up.
     */
    public static final int FRAGMENT_HOMEPAGE = 10009; // 首页 Fragment

    public static final int FRAGMENT_MSG = 10010; // 消息 Fragment

    public static final int FRAGMENT_GIFT = 10011; // 礼包 Fragment

    /**
     * Closes the run of fragment ids. The next free value, 10013, is already taken by
     * HANDLER_GIFTPOP and HANDLER_POSITION_LEFT.
     */
    public static final int FRAGMENT_DOWNLOAD = 10012;

    /** 窗口的显示位置 */
    public static final int HANDLER_FLOATPOSITION = 10000;

    /** 附加到window */
    public static final int HANDLER_ATTACHTOVIEW = 10001;

    /** 切到后台 */
    public static final int HANDLER_RUNONBACKGROUND = 10002;

    /** 显示右侧的Pop */
    public static final int HANDLER_POPSHOW_RIGHT = 10003;

    /** 个人中心、个人资料信息 */
    public static final int HANDLER_PERSONCENTER = 10004;

    /** 消息 */
    public static final int HANDLER_MSG = 10005;

    /** 有一条未读消息 */
    public static final int HANDLER_MSGUPDATA = 10006;

    /** 礼包 */
    public static final int HANDLER_GIFT = 10007;

    /** 下载 */
    public static final int HANDLER_DOWNLOAD = 10008;

    /** 错误记录 */
    public static final int HANDLER_ERROR = -10000;

    /** 礼包弹框 */
    public static final int HANDLER_GIFTPOP = 10013;
    /** 领取礼包成功后，刷新礼包数据 */
    public static final int HANDLER_AFTERGITGIFT = 10014;
    /** 刷新消息 */
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    /** 领取礼包成功刷新 */
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
    /** 回到前台 */
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    /** 将Pop移除 */
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;

    /** 绑定手机号码window */
    public static final int HANDLER_BIND_PHONE = 10019;

    /** 弹出实名认证页面 */
    public static final int HANDLER_PROVE_FCM = 10020;
    /** 弹出保留的左侧弹框 */
    public static final int HANDLER_POP_SHOW = 10020;
    /** 强制弹出实名认证页面 */
    public static final int HANDLER_PROVE_FCM_FORCE = 100201;
    /** 强制弹出实名认证页面的延迟回调 */
    public static final int HANDLER_PROVE_FCM_FORCE_CALLBACK = 100202;
    /** 左侧的小窗口位置 */
    public static final int HANDLER_POSITION_LEFT = 10013;
    /** 右侧的小窗口位置 */
    public static final int HANDLER_POSITION_RIGHT = 10022;
    /** 跟随窗口移动 */
    public static final int HANDLER_FLOAT_MOVE = 10023;
    /** 显示左侧的Pop */
    public static final int HANDLER_POPSHOW_LEFT = 100023;
    /** 关闭弹出框 */
    public static final int HANDLER_POPDISMISS = 10024;
    /** 小窗口中点击关闭按钮关闭窗口 */
    public static final int HANDLER_FLOAT_SMALL = 10021;
    /** 跳出礼包提示框 */
    public static final int HANDLER_POP_HINT = 10025;
    /** 跳出礼包提示框后自动消失 */
    public static final int HANDLER_POP_AUTO_HINT = 10026;
    /** 关闭礼包界面 */
    public static final int HANDLER_GIFT_CLOSE = 100071;
    /** 礼包详情页返回之前的礼包列表界面 */
    public static final int HANDLER_GIFT_DETAIL_BACK = 100072;

    /**
     * Pairs with 100071 and 100072 as the six-digit back and close codes. Codes in this block are
     * not all distinct. HANDLER_PROVE_FCM and HANDLER_POP_SHOW are both 10020, and HANDLER_GIFTPOP
     * and HANDLER_POSITION_LEFT are both 10013. A receiver comparing codes cannot tell either pair
     * apart, and a Java switch cannot list both members of a pair as separate case labels.
     * HANDLER_ERROR is the only negative code.
     */
    public static final int HANDLER_MSG_DETAIL_BACK = 100073;
}
