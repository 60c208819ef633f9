/*
 * STAND-IN for usb4java's native library libusb4java.so, for tests and stand-in runs only (the real
 * usb4java stays the program's dependency). No USB bus exists here, so this JNI library carries just
 * the natives that com.AlraRio.UsbUtility.UsbConnection reaches and presents one USB printer,
 * vendor id 1003, while the stand-in printer (stubs/printer/StandInPrinter.java) listens:
 *   bulk OUT/IN       bytes to and from the stand-in printer, one connection per open to
 *                     127.0.0.1:9101, its USB link
 *   control request 0 the IEEE 1284 device ID;  request 1 the status byte (0 ready, else the
 *                     stand-in's error byte from its status port 59100)
 *   interface 0       bound to the kernel's printer driver until detached; a claimed interface is
 *                     busy for other claims and for re-attaching that driver, until it is released
 * usb4java's Loader takes org/usb4java/linux-<arch>/libusb4java.so from the class path, so stubs/setup.sh
 * builds it into stubs/build/, which only the tests and stand-in runs put ahead of the usb4java jars.
 */
#include <jni.h>
#include <poll.h>
#include <stdint.h>
#include <string.h>

#include "standin_printer.h"

#define VENDOR_ID 1003
#define PRODUCT "RFID Label Printer X1"
#define SERIAL "ZM-STANDIN"
#define DEVICE_ID "MFG:ZMIN;MDL:" PRODUCT ";CMD:ZMIPL1;"
#define ERROR_IO (-1)
#define ERROR_NO_DEVICE (-4)
#define ERROR_BUSY (-6)
#define ERROR_TIMEOUT (-7)

static int printer_fd = -1;
static int driver_detached = 0, claimed = 0;

static void set_pointer(JNIEnv *env, jobject object, const char *field, jlong value) {
    jclass cls = (*env)->GetObjectClass(env, object);
    (*env)->SetLongField(env, object, (*env)->GetFieldID(env, cls, field, "J"), value);
}

static unsigned char *descriptor(JNIEnv *env, jobject object) {
    jclass cls = (*env)->GetObjectClass(env, object);
    jobject buffer = (*env)->GetObjectField(env, object,
            (*env)->GetFieldID(env, cls, "deviceDescriptorBuffer", "Ljava/nio/ByteBuffer;"));
    return (*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_init(JNIEnv *env, jclass cls, jobject context) {
    if (context != NULL) set_pointer(env, context, "contextPointer", 1);
    return 0;
}

JNIEXPORT void JNICALL Java_org_usb4java_LibUsb_exit(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_getDeviceList(JNIEnv *env, jclass cls, jobject context, jobject list) {
    int size = printer_status() >= 0 ? 1 : 0;
    jclass listClass = (*env)->GetObjectClass(env, list);
    set_pointer(env, list, "deviceListPointer", 1);
    (*env)->SetIntField(env, list, (*env)->GetFieldID(env, listClass, "size", "I"), size);
    return size;
}

JNIEXPORT void JNICALL Java_org_usb4java_LibUsb_freeDeviceList(JNIEnv *env, jclass cls, jobject list, jboolean unref) {
}

JNIEXPORT jobject JNICALL Java_org_usb4java_DeviceList_get(JNIEnv *env, jobject list, jint index) {
    jclass deviceClass = (*env)->FindClass(env, "org/usb4java/Device");
    jobject device = (*env)->NewObject(env, deviceClass, (*env)->GetMethodID(env, deviceClass, "<init>", "()V"));
    set_pointer(env, device, "devicePointer", index + 1);
    return device;
}

JNIEXPORT jobject JNICALL Java_org_usb4java_LibUsb_refDevice(JNIEnv *env, jclass cls, jobject device) {
    return device;
}

JNIEXPORT void JNICALL Java_org_usb4java_LibUsb_unrefDevice(JNIEnv *env, jclass cls, jobject device) {
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_deviceDescriptorStructSize(JNIEnv *env, jclass cls) {
    return 18;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_getDeviceDescriptor(JNIEnv *env, jclass cls, jobject device, jobject desc) {
    unsigned char bytes[18] = {18, 1, 0x00, 0x02, 0, 0, 0, 64, VENDOR_ID & 0xff, VENDOR_ID >> 8, 0x01, 0x00, 0x00, 0x01, 1, 2, 3, 1};
    unsigned char *buffer = descriptor(env, desc);
    memcpy(buffer, bytes, sizeof bytes);
    set_pointer(env, desc, "deviceDescriptorPointer", (jlong) (intptr_t) buffer);
    return 0;
}

JNIEXPORT jshort JNICALL Java_org_usb4java_DeviceDescriptor_idVendor(JNIEnv *env, jobject desc) {
    unsigned char *buffer = descriptor(env, desc);
    return (jshort) (buffer[8] | buffer[9] << 8);
}

JNIEXPORT jbyte JNICALL Java_org_usb4java_DeviceDescriptor_iProduct(JNIEnv *env, jobject desc) {
    return descriptor(env, desc)[15];
}

JNIEXPORT jbyte JNICALL Java_org_usb4java_DeviceDescriptor_iSerialNumber(JNIEnv *env, jobject desc) {
    return descriptor(env, desc)[16];
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_open(JNIEnv *env, jclass cls, jobject device, jobject handle) {
    if (printer_fd >= 0) close(printer_fd);
    printer_fd = connect_port(USB_JOB_PORT);
    if (printer_fd < 0) return ERROR_NO_DEVICE;
    set_pointer(env, handle, "deviceHandlePointer", 1);
    return 0;
}

JNIEXPORT void JNICALL Java_org_usb4java_LibUsb_close(JNIEnv *env, jclass cls, jobject handle) {
    if (printer_fd >= 0) close(printer_fd);
    printer_fd = -1;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_getStringDescriptorAscii(JNIEnv *env, jclass cls, jobject handle, jbyte index, jobject string) {
    const char *text = index == 2 ? PRODUCT : index == 3 ? SERIAL : "ZMIN";
    jclass bufferClass = (*env)->GetObjectClass(env, string);
    jmethodID append = (*env)->GetMethodID(env, bufferClass, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
    (*env)->CallObjectMethod(env, string, append, (*env)->NewStringUTF(env, text));
    return (jint) strlen(text);
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_kernelDriverActive(JNIEnv *env, jclass cls, jobject handle, jint iface) {
    return !driver_detached;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_detachKernelDriver(JNIEnv *env, jclass cls, jobject handle, jint iface) {
    driver_detached = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_attachKernelDriver(JNIEnv *env, jclass cls, jobject handle, jint iface) {
    if (claimed) return ERROR_BUSY;
    driver_detached = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_claimInterface(JNIEnv *env, jclass cls, jobject handle, jint iface) {
    if (claimed || !driver_detached) return ERROR_BUSY;
    claimed = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_releaseInterface(JNIEnv *env, jclass cls, jobject handle, jint iface) {
    claimed = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_bulkTransfer(JNIEnv *env, jclass cls, jobject handle, jbyte endpoint,
        jobject data, jobject transferred, jlong timeout) {
    unsigned char *bytes = (*env)->GetDirectBufferAddress(env, data);
    int capacity = (int) (*env)->GetDirectBufferCapacity(env, data), n;
    if (printer_fd < 0) return ERROR_NO_DEVICE;
    if (endpoint & 0x80) {
        struct pollfd pfd = {printer_fd, POLLIN, 0};
        if (poll(&pfd, 1, timeout > 0 ? (int) timeout : -1) <= 0) return ERROR_TIMEOUT;
        n = (int) read(printer_fd, bytes, capacity);
    } else {
        n = (int) write(printer_fd, bytes, capacity);
    }
    if (n <= 0) return ERROR_IO;
    ((jint *) (*env)->GetDirectBufferAddress(env, transferred))[0] = n;
    return 0;
}

JNIEXPORT jint JNICALL Java_org_usb4java_LibUsb_controlTransfer(JNIEnv *env, jclass cls, jobject handle, jbyte requestType,
        jbyte request, jshort value, jshort index, jobject data, jlong timeout) {
    unsigned char *bytes = (*env)->GetDirectBufferAddress(env, data);
    int capacity = (int) (*env)->GetDirectBufferCapacity(env, data);
    if (request == 0) {
        int length = (int) strlen(DEVICE_ID) + 2;
        bytes[0] = length >> 8;
        bytes[1] = length & 0xff;
        memcpy(bytes + 2, DEVICE_ID, length - 2 < capacity - 2 ? length - 2 : capacity - 2);
        return length < capacity ? length : capacity;
    }
    int status = printer_status();
    if (status < 0) return ERROR_NO_DEVICE;
    bytes[0] = status == 0x30 ? 0 : status;
    return 1;
}
