/*
 * Unchecked exception that carries only a message and reports an lsf parse failure.
 */
package com.AlraRio.LSF;

/**
 * 后缀为lsf的文件解析错误
 */
public class LsfDecodeException extends RuntimeException{
    private static final long serialVersionUID = 1L;

    public LsfDecodeException(String message) {
        super(message);
    }
}
