package com.belrolin.constant;

/**
 * Constant holder implemented by several classes; none of its constants is referenced.
 */
public interface AppConstant {
}
