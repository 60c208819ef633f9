/*
 * Loads a label from an LSF file and decides from its RFID objects how to print it. If any object
 * whose name starts with "rfiduhf" has ReadIDOnly set, the interface becomes RFID_USB. In that
 * case each label first reads the tag's TID over a short-lived USB connection and copies it into
 * every object variable of type 4 or 5. The label is then rescaled if needed and its named
 * variables are filled. The generated bytes are written over a second connection, followed by a
 * reply read and a wait in RFID_USB mode. The remaining printer settings are replaced with 300
 * dpi, speed 4 and darkness 10.
 */
package com.AlraRio.Demo;

import com.AlraRio.LSF.LSFDecoder;
import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.ObjectVariable;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/// <summary>
/// 打印示例：读取LSF文件，通过USB接口连接打印机打印(若LSF中存在需读取TID的RFID对象，则使用RFID_USB接口)
/// </summary>
public class PrintViaUSB_Demo_UHF_LSF {

    /** 打印示例：读取LSF文件，通过USB接口连接打印机打印(若LSF中存在需读取TID的RFID对象，则使用RFID_USB接口)
     *
     * @param args
     */
    public static void main(String[] args) throws FileNotFoundException {
        //连接打印机的参数和打印的参数如下：
        AlraRio thiszmprinter = new AlraRio();
        ZMLabel thiszmlabel = new ZMLabel();
        List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<ZMLabelobject>();
        PrintUtility zmprintoperate = new PrintUtility();
        int printerDpi_old = 0;

        //2、通过LSF文件获取标签内容
        LSFDecoder lsfDecoder = new LSFDecoder();
        String lsffile = "C:/Users/demo/Desktop/75x80.lsf";     // LSF文件路径
        if( args != null && args.length > 0)
            lsffile = args[0];
        Map map = lsfDecoder.getZMLabelObjectList(lsffile);
        thiszmprinter = (AlraRio) map.get("alrario");
        // This is read before printerdpi is overwritten below, because it is the dpi
        // SetLabelObjectScale scales from.
        printerDpi_old =thiszmprinter.printerdpi;
        thiszmlabel = (ZMLabel) map.get("zmlabel");
        thiszmlabelobjectlist = (List)map.get("zmlabelobjectlist");
        if(thiszmlabelobjectlist.size()==0){
            System.out.println("没有生成标签对象，请检查lsf文件。");
            return;
        }

        //标签中是否包含RFID对象：
        boolean isRFIDfunction = false;

        //标签输出时，是否需要先把TID读取到内存中：
        boolean isRFIDread = false;
        //标签输出时，是否需要写RFID标签数据。
        boolean isRFIDwrite = false;
        // Both flags can end up true: a ReadIDOnly object sets isRFIDread and any other rfiduhf
        // object sets isRFIDwrite, which changes the TID read call below.
        for(ZMLabelobject thisLabelObject : thiszmlabelobjectlist) {
            //获取当前标签对象的名称：
            String objectName = thisLabelObject.ObjectName;
            if(objectName.startsWith("rfiduhf") ) {
                isRFIDfunction = true;
                    //ReadIDOnly表示是否需要将RFID标签的TID读取到内存中
                    if(thisLabelObject.ReadIDOnly){
                        isRFIDread = true;
                    }
                    else {
                        isRFIDwrite = true;
                    }
            }
        }
        // Only a TID read switches to RFID_USB. A label with RFID write objects alone keeps plain
        // USB, so it skips the reply read and the wait after the write.
        if(isRFIDread) {
            thiszmprinter.printerinterface = PrinterStyle.RFID_USB;
        }
        else{
            thiszmprinter.printerinterface = PrinterStyle.USB;
        }
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness = 10;
        if(printerDpi_old != thiszmprinter.printerdpi){
            //调整标签大小，使之适应当前打印机的分辩率。
            zmprintoperate.SetLabelObjectScale(thiszmprinter, printerDpi_old, thiszmlabelobjectlist);
        }




        //循环打印:
        for(int pnum = 1; pnum <= 1; pnum++) {
            System.out.println("打印第" + pnum + "张");

            //1、USB_RFID读取TID到内存：
            String tagTID = "";
            // When no object reads a TID, tagTID stays empty and both variable-filling blocks are
            // skipped.
            if(isRFIDread) {
                //连接USB打印机：
                UsbConnection usbConnection = new UsbConnection();
                if (usbConnection.Open() == false) {
                    System.out.println("连接打印机失败，请检查。");
                    return;
                }

                //4、发送读取TID的指令到标签打印机：
                if(isRFIDwrite) {
                    // The call takes 3 as its second argument when the label also has write
                    // objects, and 2 when it only reads.
                    tagTID = usbConnection.readUHFTag(0, 3);
                }
                else{
                    tagTID = usbConnection.readUHFTag(0, 2);
                }
                // The connection is closed before any branch below can leave, so the later write
                // opens a connection of its own.
                usbConnection.Close();

                //检查是否读到标签数据
                if (tagTID.isEmpty() || tagTID.equals("X")) {
                    //读不到标签数据，则跳过本张。
                    System.out.println("未读到标签数据。");
                    // An empty result or "X" counts as no tag, and continue skips this label while
                    // keeping the loop going.
                    continue;
                }

                //将TID放到标签的所有变量中
                if (tagTID != null && !tagTID.isEmpty()) {
                    for (ZMLabelobject thisLabelObject : thiszmlabelobjectlist) {
                        for (int vi = 0; vi < thisLabelObject.Variables.size(); vi++) {
                            ObjectVariable thisVariable = thisLabelObject.Variables.get(vi);
                            // Variables of type 4 or 5 in any object receive the TID, overwriting
                            // the data loaded from the LSF; set writes the same instance back into
                            // its list position.
                            if(thisVariable.type == 4 || thisVariable.type == 5) {//4-对象的变量值, 5-对象的RFID数据
                                thisVariable.data = tagTID;
                                thisLabelObject.Variables.set(vi, thisVariable);
                            }
                        }
                    }
                }
            }

           //设置获取到的TID值：
            if(tagTID != null && !tagTID.isEmpty()) {
                for (ZMLabelobject thisLabelObject : thiszmlabelobjectlist) {
                    for (int vi = 0; vi < thisLabelObject.Variables.size(); vi++) {
                        ObjectVariable thisVariable = thisLabelObject.Variables.get(vi);
                        if(thisVariable.type == 4 || thisVariable.type == 5) {//4-对象的变量值, 5-对象的RFID数据
                            thisVariable.data = tagTID;
                            thisLabelObject.Variables.set(vi, thisVariable);
                        }
                    }
                }
            }

            //设置变量的值：
            //设置标签中指定对象的变量值：
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "name", "DELL笔记本电脑");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "model", "LS5408");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "location", "总部一区研发主楼二楼研发部专用讨论会议室");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "department", "国产操作系统研发13组");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "purchasedate", "2020-10-08");
            // pnum is zero-padded into the suffix, so the first label ends in 0001.
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "assetcode", ("2021092300090002" + String.format("%04d",pnum)));

            //3、生成打印标签的PCLE格式数据：
        byte[]  zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
        // A null command ends the program, and no connection is open at this point.
        if(zmpclecommand==null)
        {
            System.out.println("生成标签数据异常为空.");
            return;
        }

        //4、通过USB发送PCLE到打印机
        UsbConnection usbConnection = new UsbConnection();
     // This connection is separate from the one used for the TID read; the finally block closes it
     // even if write, read or the wait throws.
     if (usbConnection.Open() == false) {
         System.out.println("连接打印机失败，请检查。");
         return;
     }

            try {
                usbConnection.write(zmpclecommand);

                //5、如果是RFID_USB打印模式，读取打印机返回的数据并等待打印完成：
                if (thiszmprinter.printerinterface == PrinterStyle.RFID_USB) {
                    // This runs only when isRFIDread chose RFID_USB above.
                    String returnmsg = usbConnection.read(512);
                    if (!returnmsg.isEmpty()) {
                        System.out.println("打印机返回的数据："+returnmsg);
                    }
                    //等待打印完成后再进行下一次的操作：
                    zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);
                }
            } finally {
                usbConnection.Close();
            }
        }
    }
}
