/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.daltavio.cn.ZhongyuYun.common;

class ComponentHelper {}
