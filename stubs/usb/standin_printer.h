/*
 * Part of the USB stand-ins (connector.c, libusb4java.c): reaching the stand-in printer
 * (stubs/printer/StandInPrinter.java) on 127.0.0.1, status on 59100 and jobs on 9101, its USB link:
 * there the answers come back on the job's own connection, as over a USB cable, even after a
 * network program set a callback with NB.
 */
#include <arpa/inet.h>
#include <sys/socket.h>
#include <unistd.h>

#define USB_JOB_PORT 9101

static int connect_port(int port) {
    struct sockaddr_in addr = {0};
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    addr.sin_family = AF_INET;
    addr.sin_port = htons(port);
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (fd >= 0 && connect(fd, (struct sockaddr *) &addr, sizeof addr) == 0) return fd;
    if (fd >= 0) close(fd);
    return -1;
}

/* the stand-in printer's status byte ("PS" on port 59100), or -1 when it is not there */
static int printer_status(void) {
    unsigned char status;
    int fd = connect_port(59100);
    if (fd < 0) return -1;
    int n = write(fd, "PS\r\n", 4) == 4 ? (int) read(fd, &status, 1) : 0;
    close(fd);
    return n == 1 ? status : -1;
}
