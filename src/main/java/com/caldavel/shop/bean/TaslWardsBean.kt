/*
 * Holds two integers, guobi and exp, as an immutable data class.
 */
package com.caldavel.shop.bean

data class TaslWardsBean(val guobi: Int, val exp: Int)
