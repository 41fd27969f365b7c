/*
 * val holds the items of type T; valnum is set separately, not computed from val.
 */
package com.quabera.time2face.entity;

import java.util.List;

/**
 * 
 * 描述： 请求成功的JSON实体类
 * 
 */
public class SuccessResult<T> {
	public int code;
	public String message;
	public int valnum;
	public List<T> val;

	
}
