package com.android.youtao.cachito.app

/**
 * State shared by the control screens for the whole process: the DIY save request being filled in
 * and the selected control model (0 = PJ, otherwise SX).
 */
object GlobalViewModel {
    /** The one DIY save request; each save fills in the fields it needs and posts it. */
    val saveDiyParam = SaveDiyParam()

    var currentModel: Int = 0

    /** Body of the DIY save request. */
    class SaveDiyParam {
        var deviceModelMainSkuId: String = ""
        var name: String = ""
        var mainTypeCode: Int = 0
        var data: String = ""
        val actionPro = ActionPro()
    }

    /** The command a DIY mode starts with, its level and its loop time in ms. */
    class ActionPro {
        var command: String = ""
        var level: Int = 0
        var time: Int = 0
    }
}
