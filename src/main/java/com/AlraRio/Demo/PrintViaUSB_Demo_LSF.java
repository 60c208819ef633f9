/*
 * Loads printer settings, label size and label objects from an LSF file, taking the path from the
 * first argument when one is given. It then replaces the printer settings with USB at 300 dpi and
 * rescales the objects when the file's dpi differs. Finally it fills the named variables and sends
 * the generated command bytes over a USB connection opened for the label. The decoder returns
 * everything in one map under the keys "alrario", "zmlabel" and "zmlabelobjectlist", so those
 * instances replace the ones created at the top of main.
 */
package com.AlraRio.Demo;

import com.AlraRio.LSF.LSFDecoder;
import com.AlraRio.UsbUtility.UsbConnection;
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
/// 打印示例：读取LSF文件，通过USB接口连接打印机打印
/// </summary>
public class PrintViaUSB_Demo_LSF {

    /** 打印示例：读取LSF文件，通过USB接口连接打印机打印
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
        String lsffile = "d:/test01.lsf";     // LSF文件路径
        if( args != null && args.length > 0)
            lsffile = args[0];
        Map map = lsfDecoder.getZMLabelObjectList(lsffile);
        thiszmprinter = (AlraRio) map.get("alrario");
        // This must be read before printerdpi is overwritten below, because it is the source
        // resolution SetLabelObjectScale scales from; for example, a file saved at 203 dpi printed
        // at 300 triggers rescaling from 203.
        printerDpi_old =thiszmprinter.printerdpi;
        thiszmlabel = (ZMLabel) map.get("zmlabel");
        thiszmlabelobjectlist = (List)map.get("zmlabelobjectlist");
        if(thiszmlabelobjectlist.size()==0){
            System.out.println("没有生成标签对象，请检查lsf文件。");
            return;
        }

        //1、设置USB打印机的接口和打印参数：
        thiszmprinter.printerinterface = PrinterStyle.USB;
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness = 10;
        if(printerDpi_old != thiszmprinter.printerdpi){
            //调整标签大小，使之适应当前打印机的分辩率。
            zmprintoperate.SetLabelObjectScale(thiszmprinter, printerDpi_old, thiszmlabelobjectlist);
        }


        //循环打印:
        for(int pnum = 1; pnum <= 1; pnum++) {
            // With an upper bound of 1 the loop makes a single pass, and pnum also feeds the asset
            // code suffix.
            System.out.println("打印第" + pnum + "张");

            //设置标签中指定对象的变量值：Set the variable value of the specified object in the label:
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "name", "DELL笔记本电脑");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "model", "LS5408");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "location", "总部一区研发主楼二楼研发部专用讨论会议室");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "department", "国产操作系统研发13组");
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "purchasedate", "2020-10-08");
            // pnum is zero-padded to four digits and appended, so the first label ends in 0001; a
            // value of 10000 or more simply makes the suffix longer.
            zmprintoperate.setVarValue(thiszmlabelobjectlist, "assetcode", ("2021092300090002" + String.format("%04d",pnum)));

            //3、生成打印标签的PCLE格式数据：
        byte[]  zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
        // A null result ends the program before any USB connection is opened.
        if(zmpclecommand==null)
        {
            System.out.println("生成标签数据异常为空.");
            return;
        }

            //4、发送PCLE到打印机
            UsbConnection usbConnection = new UsbConnection();
            // Each label opens its own connection, and a failed Open ends the program without
            // printing.
            if(usbConnection.Open()==false){
                System.out.println("连接打印机失败，请检查。");
                return;
            }
            try {
                // The finally block closes the connection even when write throws.
                usbConnection.write(zmpclecommand);
            } finally {
                usbConnection.Close();
            }

        }
    }
}
