/*
 * Wraps a USB link to a label printer. On Windows every public call is forwarded to
 * UsbConnectionForWin. Elsewhere it uses libusb through usb4java to find devices with a fixed
 * vendor id, open the first one, claim interface 0 and exchange bulk and control transfers. Open
 * must run first: it sets the OS name that routes every call, along with the context, handle and
 * device list that the libusb path shares. Close releases them. The RFID read helpers build text
 * commands, send them with write and return the reply from a read.
 */
package com.AlraRio.UsbUtility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.List;

import org.usb4java.BufferUtils;
import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.DeviceDescriptor;
import org.usb4java.DeviceHandle;
import org.usb4java.DeviceList;
import org.usb4java.LibUsb;
import org.usb4java.LibUsbException;

/**
 * Simple USB Printer Class
 */

public class UsbConnection {

    /**
     * Created lazily by Open on Windows and reused on later Opens. The Windows branches of the
     * other methods dereference it, so they rely on Open having run first.
     */
    UsbConnectionForWin usbConnectionForWin = null;

    // 操作系统的名字
    private String osname = "";

    // Default to 5 Second USB timeout
    private int TIMEOUT = 5000;

    // Holds our usb4java context
    private Context context = null;

    // List of all printer devices found on the system
    private List<Device> devicelist = null;

    // The selected device
    private Device device = null;

    // The device handle used to communicate with our device
    private DeviceHandle deviceHandle = null;

    // Did we need to detach this device from it's kernel driver
    private boolean needdetach = false;

    // The interface number we claim
    private int interfaceNumber = 0;

    // Our OUT and IN endpoint for sending and receiving data
    private byte OUT_ENDPOINT = 0x01;  //OUT端点的byte，默认为01，一般不用修改
    /**
     * read and readFromUSB use this for bulk IN transfers, and write uses OUT_ENDPOINT. Both
     * values are fixed here rather than taken from the device's descriptors.
     */
    private byte IN_ENDPOINT = (byte)0x82; //IN端点的byte，默认为82，一般不用修改

    /**
     * Set only at the end of a fully successful libusb Open. Close does its libusb teardown only
     * while this is true. The Windows branches check the helper's own flag instead.
     */
    private boolean isConnected = false;

    /**
     * Filled during Open from the serial-number string descriptor when its index is positive. It
     * stays null otherwise, is cleared by Close, and is what getPrinterSN returns on the libusb
     * path.
     */
    private String printerSerialno = null;

    /**
     * Product string read during Open; getPrinterName falls back to it when the control transfer
     * yields no usable name.
     */
    private String printerName = null;

    /**
     * 1、打开USB连接。
     *
     * @return 连接成功为true，反之为false.
     */
    public boolean Open() {
        //windows下使用UsbConnectionForWin进行连接，下同
        osname = System.getProperty("os.name").toLowerCase();
        // osname is assigned only here. Until Open runs, every method takes the non-Windows path,
        // where a null deviceHandle makes write and the reads return early.
        if (osname.contains("windows")) {
            if (usbConnectionForWin == null) {
                usbConnectionForWin = new UsbConnectionForWin();
            }
            // The Windows result is just the helper's flag; none of the libusb fields below are
            // touched on this path.
            usbConnectionForWin.open();
            return usbConnectionForWin.isConnected;
        }

        // 初始化
        if (context == null) {
            context = new Context();
        }

        // 初始化libusb
        int returncode = LibUsb.init(context);
        if (returncode < 0) {
            System.out.println("Unable to initialize libusb:" + returncode);
            return false;
        }

        // 查找打印机
        devicelist = findZMINUSBPrinter(context);
        if (devicelist == null || devicelist.size() == 0) {
            System.out.println("Unable to find USB printer.");
            return false;
        }
        // 获取打印机设备句柄
        device = devicelist.get(0);
        deviceHandle = new DeviceHandle();
        // A non-zero code ends Open. Two specific codes get an extra console message after the
        // generic one.
        returncode = LibUsb.open(device, deviceHandle);
        if (returncode != 0) {
            System.out.println("Unable to open device:" + returncode);
            if (returncode ==-3){
                System.out.println("\u6743\u9650\u4e0d\u8db3\u3002");
            }else if (returncode==-7)
            {
                System.out.println("\u8d85\u65f6\u3002");
            }
            return false;
        }
        // 获取打印机设备描述符
        DeviceDescriptor descriptor = new DeviceDescriptor();
        // From here on the handle is open, so each failure calls closeDevice to close it,
        // unreference the found devices and exit libusb.
        returncode = LibUsb.getDeviceDescriptor(device, descriptor);
        if (returncode != 0) {
            System.out.println("Unable to read device descriptor:" + returncode);
            closeDevice();
            return false;
        }
        byte ipd = descriptor.iSerialNumber();
        // Per the USB standard, string descriptor index 0 means the device has no such string, so
        // the lookup runs only for a positive index.
        if (ipd > 0) {
            printerSerialno = LibUsb.getStringDescriptor(deviceHandle, ipd);
        }
        ipd = descriptor.iProduct();
        if (ipd > 0) {
            printerName = LibUsb.getStringDescriptor(deviceHandle, ipd);
        }

        // 检查内核驱动
        needdetach = (LibUsb.kernelDriverActive(deviceHandle, interfaceNumber) == 1);
        if (needdetach) {
            returncode = LibUsb.detachKernelDriver(deviceHandle, interfaceNumber);
            if (returncode != 0) {
                System.out.println("detachKernelDriver error:" + returncode);
                closeDevice();
                return false;
            }
        }
        // 认领接口
        returncode = LibUsb.claimInterface(deviceHandle, interfaceNumber);
        if (returncode != 0) {
            System.out.println("claimInterface error:" + returncode);
            if (needdetach) {
                // Hands the interface back to the system driver before the handle is closed.
                LibUsb.attachKernelDriver(deviceHandle, interfaceNumber);
            }
            closeDevice();
            return false;
        }
        isConnected = true;
        return true;
    }

    /**
     * 关闭USB连接.
     */
    public void Close() {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                usbConnectionForWin.close();
            }
            return;
        }
        // 这些都是由Open()函数来设置的，因此如果未初始化，则无法关闭
        if (isConnected) {
            // The interface is released before the kernel driver is reattached, because the driver
            // cannot take an interface this handle still holds.
            LibUsb.releaseInterface(deviceHandle, interfaceNumber);
            if (needdetach) {
                int result = LibUsb.attachKernelDriver(deviceHandle,
                        interfaceNumber);
                if (result != LibUsb.SUCCESS) {
                    // If reattaching fails, this throws, and closeDevice and the field resets
                    // below are skipped.
                    throw new LibUsbException("Unable to re-attach kernel driver",
                            result);
                }
            }
            closeDevice();

            // Resetting these lets a later Open start from scratch. devicelist is not cleared, so
            // getPrinterCount keeps reporting the last count.
            context = null;
            device = null;
            deviceHandle = null;
            needdetach = false;
            isConnected = false;
            printerSerialno = null;
            printerName = null;
        }
        return;
    }

    /**
     * 使用USB向打印机发送命令。
     *
     * @param data 需要发送的指令信息
     */
    public void write(byte[] data) {
        if (osname.contains("windows")) {

            // On Windows, data is passed in one call; the 512-byte chunking below applies only to
            // libusb.
            if (usbConnectionForWin.isConnected) {
                usbConnectionForWin.write(data);
            }
            return;
        }

        // 检查是否打开了这台设备
        if (deviceHandle == null) {
            return;
        }
        // Data is sent in chunks of at most 512 bytes, and only the last chunk shrinks datalength.
        // For example, 1200 bytes go out as 512, 512 and 176, and vposition then reaches 1200 and
        // ends the loop. An empty array sends nothing.
        int datalength = 512;
        for (int vposition = 0; vposition < data.length; vposition = vposition + datalength) {
            if (data.length - vposition < datalength) {
                datalength = data.length - vposition;
            }
            // 使用打印机的OUT_ENDPOINT地址将数据写入设备
            ByteBuffer buffer = BufferUtils.allocateByteBuffer(datalength);  //每次最多发送512字节
            buffer.put(data, vposition, datalength);
            IntBuffer transferred = BufferUtils.allocateIntBuffer();
            // Each chunk is a separate bulk transfer with the 5000 ms timeout. A failure throws
            // mid-stream, after earlier chunks have already gone to the printer.
            int result = LibUsb.bulkTransfer(deviceHandle, OUT_ENDPOINT, buffer,
                    transferred, TIMEOUT);
            if (result != LibUsb.SUCCESS) {
                throw new LibUsbException("Unable to send data", result);
            }
        }
        return;
    }

    /**
     * 从USB端口读取数据。
     *
     * @param maxsize  最大长度
     * @return 返回输入流的数据
     */
    public String read(int maxsize) {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.read();
            }
            return null;
        }

        // 检查是否打开了这台设备
        if (deviceHandle == null) {
            return null;
        }

        //使用打印机的IN_ENDPOINT地址从设备读取数据
        ByteBuffer buffer = BufferUtils.allocateByteBuffer(maxsize).order(
                ByteOrder.LITTLE_ENDIAN);
        IntBuffer transferred = BufferUtils.allocateIntBuffer();
        // A single bulk IN transfer of up to maxsize bytes. Any non-success code, including a
        // timeout, returns null instead of throwing.
        int result = LibUsb.bulkTransfer(deviceHandle, IN_ENDPOINT, buffer,
                transferred, TIMEOUT);
        if (result != LibUsb.SUCCESS) {
            return null;
        }
        try {
            Charset charset = Charset.forName("UTF-8");
            CharsetDecoder decoder = charset.newDecoder();
            // The decoder reports malformed UTF-8 with an exception, which the catch below turns
            // into a printed message and a null result.
            CharBuffer charBuffer = decoder.decode(buffer);
            buffer.flip();
            String returnstring = "";
            // Null characters are dropped, so zero bytes in the buffer do not reach the returned
            // string.
            for (int i = 0; i < charBuffer.length(); i++) {
                if (charBuffer.charAt(i) != '\0') {
                    returnstring = returnstring + charBuffer.get(i);
                }
            }
            return returnstring;
        } catch (Exception ex) {
            System.out.println("read error:" + ex.getMessage());
            return null;
        }
    }

    /**
     * 从USB端口读取最多2048字节的数据，跳过其中的空字符。
     *
     * @return Windows下调用readDirect的结果，其他系统直接从USB端口读取的数据
     */
    public String readFromUSB() {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                // On Windows this calls readDirect, while read calls the helper's read.
                return usbConnectionForWin.readDirect();
            }
            return null;
        }

        // 检查是否打开了这台设备
        if (deviceHandle == null) {
            return null;
        }

        // Same steps as read, but with a fixed 2048-byte buffer instead of a caller-given size.
        int maxsize = 2048;
        //使用打印机的IN_ENDPOINT地址从设备读取数据
        ByteBuffer buffer = BufferUtils.allocateByteBuffer(maxsize).order(
                ByteOrder.LITTLE_ENDIAN);
        IntBuffer transferred = BufferUtils.allocateIntBuffer();
        int result = LibUsb.bulkTransfer(deviceHandle, IN_ENDPOINT, buffer,
                transferred, TIMEOUT);
        if (result != LibUsb.SUCCESS) {
            return null;
        }
        try {
            Charset charset = Charset.forName("UTF-8");
            CharsetDecoder decoder = charset.newDecoder();
            CharBuffer charBuffer = decoder.decode(buffer);
            buffer.flip();
            String returnstring = "";
            for (int i = 0; i < charBuffer.length(); i++) {
                if (charBuffer.charAt(i) != '\0') {
                    returnstring = returnstring + charBuffer.get(i);
                }
            }
            return returnstring;
        } catch (Exception ex) {
            System.out.println("readFromUSB error:" + ex.getMessage());
            return null;
        }
    }

    /**
     * 获取打印机读取到的标签结果，需要先放一下标签.
     *
     * @param area       0-EPC数据区，1-TID区, 3-用户区
     * @param feed       左边的空白间距
     * @return 返回RFID读取到的数据
     */
    public String readGJBTag(int area, int feed) {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                try {
                    // With area 1 and feed 0, this builds RD1,1,0,0,"00000000",0,0,0 followed by
                    // CRLF.
                    String commandstring = "RD" + area + ",1,0," + feed
                            + ",\"00000000\",0,0,0\r\n";
                    byte[] commandbytes = commandstring.getBytes("Utf-8");
                    usbConnectionForWin.write(commandbytes);
                    String thistagdata = usbConnectionForWin.readDirect();
                    // Only on Windows, two specific 24-character replies are turned into an empty
                    // string. A null reply throws here and is returned as null by the catch.
                    if (thistagdata.equals("303030303030303030303030") || thistagdata.equals("000000000000000000000000")) {
                        thistagdata = "";
                    }
                    return thistagdata;
                } catch (Exception ex) {
                    return null;
                }
            }
            return null;
        }
        try {
            String commandstring = "RD" + area + ",1,0," + feed
                    + ",\"00000000\",0,0,0\r\n";
            byte[] commandbytes = commandstring.getBytes("Utf-8");
            // The libusb path sends the same command, then returns read(512) unfiltered.
            this.write(commandbytes);
            return this.read(512);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取UHF标签RD结果，需要先放一下标签
     *
     * @param area   0-EPC数据区，1-TID区, 3-用户区
     * @param feed   左边的空白间距
     * @return 返回RFID读取到的数据
     */
    public String readUHFTag(int area, int feed) {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                // On Windows, readUHFTag and readUHFGJBTag both call the same helper method with
                // 1000. Their different command strings matter only on the libusb path.
                return usbConnectionForWin.readUHFTag(area, feed, 1000);
            }
            return null;
        }
        try {
            // With area 0 and feed 2, this sends RD0,1,0,2 followed by CRLF, without the quoted
            // field and trailing zeros used by readUHFGJBTag.
            String commandstring = "RD" + area + ",1,0," + feed + "\r\n";
            byte[] commandbytes = commandstring.getBytes("Utf-8");
            this.write(commandbytes);
            return this.read(512);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取UHF标签带密码的RD结果，需要先放一下标签
     *
     * @param area   0-EPC数据区，1-TID区, 3-用户区
     * @param feed   左边的空白间距
     * @return 返回RFID读取到的数据
     */
    public String readUHFGJBTag(int area, int feed) {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.readUHFTag(area, feed, 1000);
            }
            return null;
        }
        try {
            String commandstring = "RD" + area + ",1,0," + feed
                    + ",\"00000000\",0,0,0\r\n";
            byte[] commandbytes = commandstring.getBytes("Utf-8");
            this.write(commandbytes);
            return this.read(512);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取HF标签RD结果，需要先放一下标签
     *
     * @param protocoltype 协议类型1=iso15693,2=iso14443A,3=iso14443B,4=FelicaSony
     * @param errorretries 错误重试次数
     * @param pos          0-UID(默认),1-UserData
     * @return 返回RFID读取到的数据
     */
    public String readHFTag(int protocoltype, int errorretries, int pos) {
        //小于1时使用1
        if (protocoltype < 1) {
            // Values below 1 become 1; for example, 0 or -5 are sent as protocol type 1.
            protocoltype = 1;
        }

        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.readHFTag(protocoltype, errorretries, pos, 1000);
            }
            return null;
        }

        try {
            // Two commands go out in one write. With protocoltype 2 and errorretries 1, the text
            // is HS2,2,1,0 and then HR0,1,0,3,0,1,1, each ending in CRLF. pos is passed only to
            // the Windows helper; the libusb command does not include it.
            String commandstring = "HS2," + protocoltype + "," + errorretries
                    + ",0\r\n";
            commandstring += "HR0,1,0,3,0,1,1\r\n";
            byte[] commandbytes = commandstring.getBytes("Utf-8");
            this.write(commandbytes);
            return this.read(512);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取打印机的SN号。
     *
     * @return 返回打印机的SN号
     */
    public String getPrinterSN() {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.getPrinterSN();
            }
            return null;
        }
        // Cached at Open; null if the device reported no serial string or after Close.
        return printerSerialno;
    }

    /**
     * 使用USB获取打印机名称
     *
     * @return 返回打印机名称。
     */
    public String getPrinterName() {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.getPrinterName();
            }
            return null;
        }
        String thisPrintername = "";
        if (deviceHandle == null) {
            return printerName;
        }
        // 获取打印机名称
        ByteBuffer data = ByteBuffer.allocateDirect(48);
        byte requestType;
        byte request;
        short value;
        short index;
        int result;
        // 0xA1 is the standard USB request type for a device-to-host class request addressed to an
        // interface, here with request 0 and value, index and interface all 0.
        requestType = (byte) 0xA1;
        request = 0;
        value = 0;
        index = 0;
        result = LibUsb.controlTransfer(deviceHandle, requestType, request,
                value, index, data, TIMEOUT);
        // controlTransfer returns the byte count on success, so only a positive result is decoded.
        // Otherwise the method falls through to the product-string fallback.
        if (result > 0) {
            try {
                Charset charset = Charset.forName("UTF-8");
                CharsetDecoder decoder = charset.newDecoder();
                CharBuffer charBuffer = decoder.decode(data);
                data.flip();
                thisPrintername = charBuffer.toString();
                // Only when the reply contains "0MFG:" are null characters and the three fixed
                // markers stripped. Otherwise the decoded text is returned as is.
                if (thisPrintername.indexOf("0MFG:") != -1) {
                    thisPrintername = thisPrintername.replace("\0", "")
                            .replace("0MFG:", "").replace(";MDL:", "")
                            .replace(";CMD:ZMIPL1;", "");
                }
            } catch (Exception ex) {
                System.out.println("getPrinterName error:" + ex.getMessage());
            }
        }
        // An empty name, from a failed transfer or a decode error, falls back to the product
        // string read in Open.
        if (thisPrintername.isEmpty()) {
            return printerName;
        } else {
            return thisPrintername;
        }
    }

    /**
     * Gets the number of Printers connected to the host PC.
     *
     * @return Number of found local printers.
     */
    public int getPrinterCount() {
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return 1;
            }
            return 0;
        }
        // On the libusb path, this is the number of vendor-matched devices from the last Open.
        // Close leaves it unchanged.
        return devicelist == null ? 0 : devicelist.size();
    }

    /**
     * Gets the UHF RFID state; only supported on Windows.
     *
     * @return the data returned from printer, or null.
     */
    public String ZM_GetUHFRfidState(int port, int type, int maxsize) {
        // This method and the three like it below forward to the Windows helper. On other systems
        // they always return null.
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.ZM_GetUHFRfidState(port, type, maxsize);
            }
            return null;
        }
        return null;
    }

    /**
     * Gets the detected AD value; only supported on Windows.
     *
     * @return the data returned from printer, or null.
     */
    public String ZM_Get_DectAD(int port, int type, int maxsize) {

        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.ZM_Get_DectAD(port, type, maxsize);
            }
            return null;
        }
        return null;
    }


    /**
     * Gets the UHF RSSI; only supported on Windows.
     *
     * @return the data returned from printer, or null.
     */
    public String ZM_Get_UHF_RSSI(int port, int type, int maxsize) {

        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.ZM_Get_UHF_RSSI(port, type, maxsize);
            }
            return null;
        }
        return null;
    }

    /**
     * Gets the detected inlay; only supported on Windows.
     *
     * @return the data returned from printer, or null.
     */
    public String ZM_Get_DectInlay(int port, int type, int maxsize) {

        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.ZM_Get_DectInlay(port, type, maxsize);
            }
            return null;
        }
        return null;
    }

    /**
     * Gets the current printer status.
     *
     * @return the status byte reported by the printer, or a negative value on error.
     */
    public int getPrinterStatus() {
        // Error codes: -1003 means Windows without a connection; -1001 means no handle or a
        // transfer that returned no bytes; -1002 means the status byte could not be decoded.
        if (osname.contains("windows")) {
            if (usbConnectionForWin.isConnected) {
                return usbConnectionForWin.getPrinterStatus();
            }
            return -1003;
        }
        if (deviceHandle != null) {
            ByteBuffer data = ByteBuffer.allocateDirect(1);
            byte requestType;
            byte request;
            short value;
            short index;
            int result;
            requestType = (byte) 0xA1;
            // Same request type as getPrinterName but request 1, and the reply is read into a
            // single byte.
            request = 1;
            value = 0;
            index = 0;
            result = LibUsb.controlTransfer(deviceHandle, requestType, request,
                    value, index, data, TIMEOUT);
            if (result > 0) {
                try {
                    Charset charset = Charset.forName("UTF-8");
                    CharsetDecoder decoder = charset.newDecoder();
                    CharBuffer charBuffer = decoder.decode(data);
                    data.flip();
                    // The first decoded char is widened to int, so a status byte of 0x08 returns
                    // 8. A byte above 0x7F is not valid one-byte UTF-8, so the decoder throws and
                    // -1002 is returned.
                    return charBuffer.get(0);
                } catch (Exception ex) {
                    System.out.println("getPrinterStatus error:" + ex.getMessage());
                    return -1002;
                }
            } else {
                return -1001;
            }
        }
        return -1001;
    }

    /**
     * Finds USB printer devices by vendor id
     *
     * @param context     The context
     * @return           The Printers found
     */
    private List<Device> findZMINUSBPrinter(Context context) {
        //简单的usb打印机查找代码
        List<Device> printerdevlist = new ArrayList<Device>();
        // Read the USB devices
        DeviceList list = new DeviceList();
        int result = LibUsb.getDeviceList(context, list);
        // A negative code returns null, which Open treats the same as finding no device.
        if (result < 0) {
            System.out.println("Unable to get device list.");
            return null;
        }
        try {
            // 遍历所有USB设备进行检测
            for (Device device : list) {
                // Read the device descriptor
                DeviceDescriptor descriptor = new DeviceDescriptor();
                result = LibUsb.getDeviceDescriptor(device, descriptor);
                if (result != LibUsb.SUCCESS) {
                    continue;
                }
                // Only the vendor id is compared, so every device from that vendor is kept
                // regardless of product id.
                if (descriptor.idVendor() != 1003) {
                    continue;
                }
                // refDevice adds a reference so the device outlives freeDeviceList below, which
                // unreferences every listed device because its second argument is true.
                printerdevlist.add(LibUsb.refDevice(device));//保留设备的引用，列表释放后仍可打开
            }
        } finally {
            // Runs even if the loop throws, so the enumeration list is always freed.
            LibUsb.freeDeviceList(list, true);
        }
        return printerdevlist;
    }

    //关闭设备句柄，释放查找到的设备并退出libusb
    private void closeDevice() {
        // The handle is closed first, then every found device is unreferenced and libusb is
        // exited. This assumes devicelist is non-null, which holds on every path in Open that
        // reaches this call.
        LibUsb.close(deviceHandle);
        for (Device printerdevice : devicelist) {
            LibUsb.unrefDevice(printerdevice);
        }
        LibUsb.exit(context);
        context = null;
        deviceHandle = null;
    }

    private void loadPrinterEndpoints(Device device) {
    }

    /**
     * 保留的接口，始终返回空列表。
     *
     * @param vendorId The Vendor ID we want to use for this search
     * @return 空列表
     */
    public List<String> enumeratePrinters(short vendorId) {
        return new ArrayList<>();
    }
}
