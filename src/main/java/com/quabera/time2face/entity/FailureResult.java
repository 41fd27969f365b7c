/*
 * Public fields let a JSON parser fill code and msg without setters.
 */
package com.quabera.time2face.entity;

/**
 * 
 * 描述： 请求失败的JSON实体类
 * 
 */
public class FailureResult {
	public int code;
	public String msg;
}
