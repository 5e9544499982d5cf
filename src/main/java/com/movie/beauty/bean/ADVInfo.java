package com.movie.beauty.bean;

/**
 * GroupAdapter 的一个分组（广告位）；分组只按位置显示，没有字段
 */
public class ADVInfo {
}
