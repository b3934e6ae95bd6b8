package com.hi.screenlock.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对查找结果的存储类
 */
public final class WeatherList {

	//查询结果的标题
	String title;

	//查找到的所有天气信息点
	List entries = new ArrayList();
}
