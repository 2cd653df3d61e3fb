/*
 * Turns mode names reported by the device into text in the app's current language. A fixed map
 * ties each known name to a string resource id. localize trims the incoming name, looks it up, and
 * resolves a hit through the application context. Names not in the map come back unchanged, and
 * null or blank input gives an empty string. The displayName extension on CachitoMode sends its
 * name through this same lookup.
 */
package com.android.youtao.cachito.utils

import com.android.youtao.cachito.App
import com.android.youtao.cachito.R

/**
 * 设备返回的 mode name 是简体中文。
 * UI 上按当前 app 语言把已知中文 name 本地化；不认识的原样显示。
 */
object ModeNameLocalizer {

    /**
     * Keys must match the device text exactly after trimming, including case and punctuation for
     * entries like "K9" and "L'in fini". A name that differs by even one character is not found,
     * so the raw text is shown instead. Each new mode needs an entry here and a string resource
     * with that id, or the R reference will not compile.
     */
    private val nameToRes: Map<String, Int> = mapOf(
        "肉包子" to R.string.device_mode_roubaozi,
        "双下巴" to R.string.device_mode_shuangxiaba,
        "球球" to R.string.device_mode_qiuqiu,
        "大笨猪" to R.string.device_mode_dabenzhu,
        "小肚腩" to R.string.device_mode_xiaodunan,
        "七分甜" to R.string.device_mode_qifentian,
        "热可可" to R.string.device_mode_rekeke,
        "肥坨坨" to R.string.device_mode_feituotuo,
        "糯米丸子" to R.string.device_mode_nuomiwanzi,
        "婴儿肥" to R.string.device_mode_yingerfei,
        "大脸猫" to R.string.device_mode_dalianmao,
        "小鱿鱼" to R.string.device_mode_xiaoyouyu,
        "蓝色大象" to R.string.device_mode_lansedaxiang,
        "富强民主" to R.string.device_mode_fuqiangminzhu,
        "萌新专用" to R.string.device_mode_mengxinzhuanyong,
        "翡冷翠" to R.string.device_mode_feilengcui,
        "深红X" to R.string.device_mode_shenhongx,
        "九浅一深" to R.string.device_mode_jiuqianyishen,
        "直捣黄龙" to R.string.device_mode_zhidaohuanglong,
        "清凉一夏" to R.string.device_mode_qingliangyixia,
        "十一点" to R.string.device_mode_shiyidian,
        "第X者" to R.string.device_mode_dixzhe,
        "兰轻落" to R.string.device_mode_lanqingluo,
        "后宫诱逃" to R.string.device_mode_hougongyoutao,
        "绝命毒师" to R.string.device_mode_juemingdushi,
        "云不归" to R.string.device_mode_yunbugui,
        "始作俑者" to R.string.device_mode_shizuoyongzhe,
        "疯狂输出" to R.string.device_mode_fengkuangshuchu,
        "危险人物" to R.string.device_mode_weixianrenwu,
        "情调百世" to R.string.device_mode_qingdiaobaishi,
        "融入交错" to R.string.device_mode_rongrujiaocuo,
        "暂停" to R.string.device_mode_zanting,
        "B罩杯" to R.string.device_mode_bzhaobei,
        "灰色丝袜" to R.string.device_mode_huisesiwa,
        "一个吻" to R.string.device_mode_yigewen,
        "我的唇" to R.string.device_mode_wodechun,
        "杰克丹尼" to R.string.device_mode_jiekedanni,
        "布洛克" to R.string.device_mode_buluoke,
        "K9" to R.string.device_mode_k9,
        "冰丝吊带" to R.string.device_mode_bingsidiaodai,
        "后竖线" to R.string.device_mode_houshuxian,
        "雾面唇釉" to R.string.device_mode_wumianchunyou,
        "爸爸" to R.string.device_mode_baba,
        "愉悦周末" to R.string.device_mode_yuyuezhoumo,
        "隔壁搁浅" to R.string.device_mode_gebigeqian,
        "轻控" to R.string.device_mode_qingkong,
        "指上钢琴" to R.string.device_mode_zhishanggangqin,
        "随心所欲" to R.string.device_mode_suixinsuoyu,
        "摇一摇" to R.string.device_mode_yaoyiyao,
        "天蝎" to R.string.device_mode_tianxie,
        "双鱼" to R.string.device_mode_shuangyu,
        "白羊" to R.string.device_mode_baiyang,
        "处女" to R.string.device_mode_chunyu,
        "金牛" to R.string.device_mode_jinniu,
        "双子" to R.string.device_mode_shuangzi,
        "巨蟹" to R.string.device_mode_juxie,
        "狮子" to R.string.device_mode_shizi,
        "天秤" to R.string.device_mode_tiancheng,
        "射手" to R.string.device_mode_sheshou,
        "摩羯" to R.string.device_mode_mojie,
        "水瓶" to R.string.device_mode_shuiping,
        "小露露" to R.string.device_mode_xiaolulu,
        "主角儿" to R.string.device_mode_zhujueer,
        "小哥哥" to R.string.device_mode_xiaogege,
        "嘟嘟" to R.string.device_mode_dudu,
        "萌新模式" to R.string.device_mode_mengxinmoshi,
        "新宿夜" to R.string.device_mode_xinsuye,
        "第三者" to R.string.device_mode_disanzhe,
        "停止使用" to R.string.device_mode_tingzhishiyong,
        "L'in fini" to R.string.device_mode_linfini,
        "车仑" to R.string.device_mode_chelun,
        "冲冲冲" to R.string.device_mode_chongchongchong,
        "直上" to R.string.device_mode_zhishang,
        "不眠夜" to R.string.device_mode_bumianye,
        "冲N" to R.string.device_mode_chongn,
        "滴滴" to R.string.device_mode_didi,
        "花下" to R.string.device_mode_huaxia,
        "柯基" to R.string.device_mode_keji,
        "青柠红茶" to R.string.device_mode_qingninghongcha,
        "凉夜" to R.string.device_mode_liangye,
        "红木坊" to R.string.device_mode_hongmufang,
        "搁浅" to R.string.device_mode_geqian,
        "轻吟" to R.string.device_mode_qingyin,
        "夜后" to R.string.device_mode_yehou,
        "主子儿" to R.string.device_mode_zhuzier,
        "每日随机" to R.string.device_mode_meirisuiji,
        "每日一试" to R.string.device_mode_meiriyishi,
        "噗噗噗" to R.string.device_mode_pupupu,
        "暗涌" to R.string.device_mode_anyong,
        "旧梦" to R.string.device_mode_jiumeng,
        "狂澜" to R.string.device_mode_kuanglan,
        "觊觎" to R.string.device_mode_jiyu,
        "逡巡" to R.string.device_mode_qunxun,
        "谵妄" to R.string.device_mode_zhanwang,
        "噬嗑" to R.string.device_mode_shike,
        "大热" to R.string.device_mode_dare,
        "渊薮" to R.string.device_mode_yuansou,
        "纵念" to R.string.device_mode_zongnian,
        "欲溺" to R.string.device_mode_yuni,
        "探春" to R.string.device_mode_tanchun,
        "凝液" to R.string.device_mode_ningye,
        "失心疯" to R.string.device_mode_shixinfeng,
        "引诱" to R.string.device_mode_yinyou,
        "探索" to R.string.device_mode_tansuo,
        "玄妙" to R.string.device_mode_xuanmiao,
    )

    /** 中文 name → 当前 app 语言的 name；空白返回空串，不认识的原样返回。 */
    fun localize(rawName: String?): String {
        // Null, empty and whitespace-only input all return "" before any lookup, so callers always
        // get a non-null String.
        if (rawName.isNullOrBlank()) return ""
        // Trimming lets padded input such as " K9 " still find its entry. The trimmed value is
        // used only as the lookup key.
        val key = rawName.trim()
        // On a miss the original rawName is returned, not the trimmed key. For example, " abc "
        // comes back as " abc ", with its spaces kept.
        val res = nameToRes[key] ?: return rawName
        // The resource is resolved at call time through the application context, and nothing is
        // cached here. The text therefore follows whatever locale that context has when the call
        // is made.
        return App.getAppContext().getString(res)
    }
}
