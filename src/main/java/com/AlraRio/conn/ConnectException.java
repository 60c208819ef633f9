/*
 * Final unchecked exception that carries only a message and reports a failed printer connection.
 */
package com.AlraRio.conn;

/**
 * 连接打印机异常
 */
public final class ConnectException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ConnectException(String message) {
        super(message);
    }
}
