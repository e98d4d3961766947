package com.caldavel.shop.bean.databean

import java.util.ArrayList

/**
 *descriptor : 各个分类包的数据体
 * */
data class GoodsCateResqBean(
    val list: ArrayList<Category>
)
