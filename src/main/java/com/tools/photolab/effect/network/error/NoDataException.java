package com.tools.photolab.effect.network.error;

/**
 * description:统一处理网络结果，在空结果时的错误
 */
public class NoDataException extends Exception {
}
