/*
 * Holds channel identifier strings as public static final constants, one per distribution channel.
 * Each is a compile-time constant, so the compiler copies its value into every class that uses it,
 * and a changed value takes effect in those callers only once they are recompiled. Several field
 * names differ from their values, so matching a channel string received at run time must use the
 * value, not the field name. The values are lower-case tokens, some of them purely numeric.
 */
package com.zenranex.sdk;

public class SdkConstants {
	public static final String WDJ = "wandoujia";
	public static final String COOLPAD = "kupai";
	public static final String BAIDU91V3 = "baiduv3";
	public static final String GO = "gozhuomian";
	/**
	 * BAIDU91's value is a prefix of BAIDU91V3's, so channel checks must compare whole strings; a
	 * startsWith test on "baidu" would also accept "baiduv3".
	 */
	public static final String BAIDU91 = "baidu";
	public static final String MUMAYI = "mumayi";
	public static final String GFAN = "gfan";
	public static final String HUAWEI = "huawei";
	public static final String AMIGO = "jinli";
	public static final String LENOVO = "lenovo";
	public static final String UC = "uc";
	public static final String C37SHOUYOU = "37shouyou";
	public static final String C4399 = "4399";
	public static final String WAN37  = "wan37";
	public static final String PPS  = "pps";
	public static final String YOUKU  = "youku";
	public static final String XMW  = "kaifuzhushou";
	public static final String DOWNJOY  = "downjoy";
	public static final String ANZHI  = "anzhi";
	public static final String QIHOO = "360";
	public static final String RONGHE = "ronghe";
	public static final String EWAN = "yiwan";
	public static final String MI  = "xiaomi";
	public static final String YOUMI  = "youmi";
	public static final String YUWAN  = "yuwan";
	public static final String YOULONG  = "youlong";
	public static final String MZW  = "muzhiwan";
	public static final String JRTT  = "toutiao";
	public static final String ZHANGYEU  = "zhangyue";
	public static final String SDK8868  = "8868";
	public static final String MEIZU = "meizu";
	public static final String YYGAME = "yygame";
	public static final String QIDIAN = "qidian";
	public static final String XCS = "jiucheng";
	public static final String CC = "cc";
	public static final String BF = "baofeng";
	public static final String LETV = "letv";
	public static final String YINGYONGHUI  = "yingyonghui";
	public static final String SINA = "sina";
	public static final String LEMENG = "lemeng";
	public static final String LINYOU = "linyou";
	public static final String SOGOU = "sougou";
	public static final String YINGYONGBAO = "yingyongbao";
	public static final String SOHU = "sohu";
	public static final String QITIANLEDI = "qitianledi";
	public static final String OPPO = "oppo";
	public static final String KUGOU  = "kugou";
	public static final String VIVO  = "vivo";
	public static final String DIANXIN  = "dianxin";
	public static final String TENCENT  = "tencent";
	public static final String DOUYU  = "douyu";
	public static final String XX  = "xxguopan";
	public static final String CMGE  = "cmge";
	public static final String LIANTONG  = "liantong";
	public static final String KINGSOFT  = "kingsoft";
	/**
	 * ZenranexSDK identifies itself through its own CHANNEL_NAME field rather than this constant.
	 */
	public static final String ZENRANEX  = "zenranex";
}
