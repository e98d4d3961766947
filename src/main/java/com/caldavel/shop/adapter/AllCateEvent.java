package com.caldavel.shop.adapter;

/**
 * EventBus event: the "all categories" entry of the home furniture header was tapped.
 */
public class AllCateEvent {
}
