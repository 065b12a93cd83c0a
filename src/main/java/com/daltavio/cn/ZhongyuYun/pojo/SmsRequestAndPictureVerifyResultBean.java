package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * Response of the SMS code request with a picture check: the same response as
 * SmsAuthorizeResultBean (result, result_desc, error_code and outdata with the picture's address,
 * its flag and the session token).
 */
public class SmsRequestAndPictureVerifyResultBean extends SmsAuthorizeResultBean {
}
