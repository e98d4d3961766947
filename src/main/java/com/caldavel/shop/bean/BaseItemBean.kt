/*
 * Pairs a row type tag with an untyped payload for multi-type adapters.
 */
package com.caldavel.shop.bean

class BaseItemBean(var type: Int, var data: Any?)
