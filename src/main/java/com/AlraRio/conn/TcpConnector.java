package com.AlraRio.conn;

import com.AlraRio.utils.ByteUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Tcp连接
 */
public final class TcpConnector {
    /**
     * 发送数据到打印机
     * @param printerIp 打印机IP
     * @param data      待发送的数据
     * @return          返回执行结果
     */
    public static String writeToPrinter (String printerIp, byte[] data) {
        return write(printerIp, data);
    }

    /**
     * 从打印机读数据
     * @param printerIp  打印机IP
     * @param data       指令数据
     * @param port       接收数据端口
     * @param targetIp   指定接收数据IP
     * @param isLabelTag 为true时收到第一段数据即返回
     * @return           返回打印机读取到的所有数据信息
     */
    public static String readFromPrinter(String printerIp, byte[] data, Integer port, String targetIp, boolean isLabelTag) {
        if (port == null) return "1027" + '|' + "端口为空";
        try (ServerSocket serverSocket = new ServerSocket(port)) {
            serverSocket.setSoTimeout(5000);
            if (targetIp == null || targetIp.isEmpty()) targetIp = "127.0.0.1";
            String ip = "NB" + port + "," + targetIp + ",1" + "\r\n";
            byte[] command = ByteUtils.BytesMerge(ip.getBytes(StandardCharsets.UTF_8), data);
            String code = writeToPrinter(printerIp, command);
            if (code.contains("|")) return code;
            return read(serverSocket, isLabelTag);
        } catch (Exception e) {
            throw new ConnectException(e.getMessage());
        }
    }

    /**
     * 获取打印机状态
     * @param ip 打印机IP
     * @return   打印机状态信息
     */
    public static String getPrinterStatus(String ip) {
        byte[] data = "PS\r\n".getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket()) {
            socket.setReuseAddress(true);
            socket.setSoTimeout(5000);
            socket.connect(new InetSocketAddress(ip, 59100), 5000);
            OutputStream os = socket.getOutputStream();
            try {
                os.write(data);
                os.flush();
            }catch (IOException e) {
                return "1024" + '|' + "写入数据失败" + " => " + e.getMessage();
            }
            Thread.sleep(200);
            InputStream is;
            try {
                is = socket.getInputStream();
                byte[] bytes = new byte[1];
                int index = is.read(bytes);
                //收到打印机返回的消息
                if (index > 0) {
                    return codeMessage(bytes[0]);
                }
                return "1028" + '|' + "获取打印机状态异常";
            }catch(IOException e) {
                return "1025" + '|' + "读取失败" + " => " + e.getMessage();
            }
        }catch(UnknownHostException e) {
            return "1020" + '|' + "IP地址不存在" + " => " + e.getMessage();
        }catch(IOException e) {
            return "1021" + '|' + "客户端创建失败" + " => " + e.getMessage();
        }catch(SecurityException e) {
            return "1022" + '|' + "安全管理器及其CheckConnect方法存在" + " => " + e.getMessage();
        }catch(IllegalArgumentException e) {
            return "1023" + '|' + "端口参数超出指定范围1-65535" + " => " + e.getMessage();
        } catch (InterruptedException e) {
            return "1029" + '|' + "IOException" + " => " + e.getMessage();
        }
    }

    public static String read(ServerSocket serverSocket, boolean isLabelTag) {
        try(Socket scoket = serverSocket.accept()) {
            // 设置读取数据超时时间
            scoket.setSoTimeout(5000);
            InputStream inputStream = scoket.getInputStream();
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int bytesRead;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                while ((bytesRead = dataInputStream.read(buffer)) != -1) {
                    System.out.println("bytesRead" + bytesRead);
                    String data = new String(buffer, 0, bytesRead);
                    data = data.replace("\r", "").replace("\n", "");
                    stringBuilder.append(data);
                    if (isLabelTag) return stringBuilder.toString();
                    if (data.endsWith("$") || data.endsWith("\u0003") || data.endsWith("@")) {
                        break;
                    }
                }
            } catch (IOException e) {
                return "1025" + '|' + "读取失败" + " => " + e.getMessage();
            }
            dataInputStream.close();
            inputStream.close();
            scoket.close();
            return stringBuilder.toString();
        }catch(UnknownHostException e) {
            return "1020" + '|' + "IP地址不存在" + " => " + e.getMessage();
        }catch(IOException e) {
            return "1021" + '|' + "客户端创建失败" + " => " + e.getMessage();
        }catch(SecurityException e) {
            return "1022" + '|' + "安全管理器及其确认连接方法存在" + " => " + e.getMessage();
        }catch(IllegalArgumentException e) {
            return "1023" + '|' + "端口参数超出指定范围1-65535" + " => " + e.getMessage();
        }
    }

    private static String write (String printerIp, byte[] data) {
        try(Socket socket = new Socket()) {
            //IP与端口参数作为：InetSocketAddress 对象构造函数传入，用于连接远程服务器地址
            socket.connect(new InetSocketAddress(printerIp, 9100), 5000);
            socket.setSoTimeout(5000);
            OutputStream os = socket.getOutputStream();
            try {
                os.write(data);
                os.flush();
                socket.shutdownOutput(); //关闭输出流
            }catch (IOException e) {
                return "1024" + '|' + "写入数据失败" + " => " + e.getMessage();
            }
            return "0";
        }catch(UnknownHostException e) {
            return "1020" + '|' + "IP地址不存在" + " => " + e.getMessage();
        }catch(IOException e) {
            return "1021" + '|' + "客户端创建失败" + " => " + e.getMessage();
        }catch(SecurityException e) {
            return "1022" + '|' + "安全管理器及其CheckConnect方法存在" + " => " + e.getMessage();
        }catch(IllegalArgumentException e) {
            return "1023" + '|' + "端口参数超出指定范围1-65535" + " => " + e.getMessage();
        }
    }

    private static String codeMessage(byte code) {
        switch (code) {
            case 0x00:
            case 0x30:
                return "0";
            case 0x01:
                return "2001" + '|' + "语法错误,请重启打印机";
            case 0x04:
            case 0x34:
                return "2004" + '|' + "正在打印";
            case 0x51:
                return "2081" + '|' + "主板硬件故障,请联系售后维修";
            case 0x52:
                return "2082" + '|' + "打印机的碳带探测异常,请检查碳带安装";
            case 0x53:
                return "2083" + '|' + "打印机的标签探测异常,请检查标签安装,更换不同大小标签后均需要校准";
            case 0x56:
                return "2086" + '|' + "打印机的切刀检测异常，请检查是否启用了切刀功能";
            case 0x59:
                return "2089" + '|' + "标签纸用完了,请安装新标签";
            case 0x58:
                return "2088" + '|' + "打印机现在是暂停状态,按一下打印机的[暂停]按钮将会恢复正常";
            case 0x5A:
                return "2090" + '|' + "RFID标签读写错误";
            case 0x5B:
            case 0x5C:
                return "2091" + '|' + "RFID标签信号校准错误";
            case 0x60:
                return "2096" + '|' + "剥纸器正在等待取走标签";
            case 0x6E:
                return "2110" + '|' + "Flash写入出错";
            case 0x6F:
                return "2111" + '|' + "升级失败";
            case 0x78:
                return "2120" + '|' + "升级完成";
            default:
                return "2000" + '|' + "未知错误,打印机返回码 => " + code;
        }
    }
}
