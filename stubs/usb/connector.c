/*
 * STAND-IN for the maker's native USB connector library (usb_lib/linux_<arch>_usb_lib/connector.so),
 * which com.AlraRio.conn.UsbLibrary loads through JNA. The real library is not to be had and no USB
 * printer exists here: these four functions pass the bytes to and from the stand-in printer
 * (stubs/printer/StandInPrinter.java), jobs on 127.0.0.1:9101 (its USB link) and status on 59100.
 * The one printer it knows has the serial "ZM-STANDIN"; an empty serial means that printer too.
 * Built by stubs/setup.sh:  gcc -shared -fPIC -o usb_lib/linux_$(uname -m)_usb_lib/connector.so connector.c
 */
#include <poll.h>
#include <stdio.h>
#include <string.h>

#include "standin_printer.h"

#define SERIAL "ZM-STANDIN"

static int job_fd = -1;          /* the connection of the last send, kept for the answer */
static char result[4096];

static int known(const char *serial) {
    return serial == NULL || serial[0] == 0 || strcmp(serial, SERIAL) == 0;
}

/* serials of the connected printers, comma separated; "" when the printer is not there */
const char *get_printers(void) {
    return printer_status() >= 0 ? SERIAL : "";
}

const char *send_to_printer(const char *serial, const char *data, int len, int use_default) {
    (void) use_default;
    if (!known(serial)) return "1008|未连接打印机";
    if (job_fd >= 0) close(job_fd);
    job_fd = connect_port(USB_JOB_PORT);
    if (job_fd < 0) return "1021|客户端创建失败";
    for (int sent = 0, n; sent < len; sent += n) {
        n = (int) write(job_fd, data + sent, len - sent);
        if (n <= 0) return "1024|写入数据失败";
    }
    shutdown(job_fd, SHUT_WR);
    return "0";
}

const char *read_from_printer(const char *serial, int timeout, int use_default) {
    (void) use_default;
    if (!known(serial)) return "1008|未连接打印机";
    if (job_fd < 0) return "1025|读取失败";
    struct pollfd pfd = {job_fd, POLLIN, 0};
    int n = poll(&pfd, 1, timeout > 0 ? timeout : 5000) > 0
            ? (int) read(job_fd, result, sizeof result - 1) : 0;
    close(job_fd);
    job_fd = -1;
    if (n <= 0) return "1025|读取失败 => 超时";
    result[n] = 0;
    result[strcspn(result, "\r\n")] = 0;
    return result;
}

/* "0" when ready, else "<2000 + status byte>|message" as TcpConnector reports it */
const char *get_printer_status(const char *serial, int use_default) {
    (void) use_default;
    if (!known(serial)) return "1008|未连接打印机";
    int status = printer_status();
    if (status < 0) return "1021|客户端创建失败";
    if (status == 0x30 || status == 0) return "0";
    snprintf(result, sizeof result, "%d|打印机状态异常,打印机返回码 => %d", 2000 + status, status);
    return result;
}
