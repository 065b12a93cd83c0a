package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * The user part of the old login response (LoginInfoBean). Nothing reads its fields, so it has
 * none.
 */
public class UserInfoBean {
}
