package com.alvevel.business.adv2.data

import androidx.annotation.Keep

/**
 *
 *  上层数据，返回的结果数据，描述广告数据
 */
@Keep
data class AdNetResult(val ent: List<Ent> = emptyList()) {

    /**
     * 内层结构
     */
    @Keep
    data class Ent(
        val adCode: String = "",  // 广告类型
        val adPlans: List<AdPlan> = emptyList()
    ) {
        /**
         * 内层广告信息
         */
        @Keep
        data class AdPlan(
            val plan_id: Long = 0,
            val priority: Int = 0, // 优先级
            val resources: List<Resource> = emptyList(), // 广告图片
            val route: String = "", // 跳转链接
            val route_app: String = "" // 跳转链接
        ) {
            // 素材信息
            @Keep
            data class Resource(
                val info: Info = Info(), // 广告
                val types: String = "" // 类型
            ) {
                //广告图片信息
                @Keep
                data class Info(
                    val attr_name: String = "",
                    val attr_tag: String = "",
                    val device: String = "",
                    val height: Int = 0, // 高
                    val screen: String = "",
                    val text: String = "",
                    val types: String = "",
                    val url: String = "",   // 图片链接
                    val width: Int = 0      // 宽
                )
            }
        }
    }
}
