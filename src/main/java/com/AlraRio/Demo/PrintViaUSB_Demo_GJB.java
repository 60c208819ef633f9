package com.AlraRio.Demo;

import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.barcodes.BarcodeStyle;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

/**
The sample program commands the printer to print in understandable and easy-to-use terms. If you want to use it in real projects,
 it is recommended that in projects with complex device status, 
in order to eliminate unnecessary waiting time. There is a one-to-one correspondence between the status of the printer and the possible abnormal status
 of the equipment,   the code should be made to perfect, refined to each status code of the printer. If one printer is required to have a unique and independent status,
then the effective status of the printer is also continuously bound to the status.
**/
public class PrintViaUSB_Demo_GJB {
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
      ZMLabel thiszmlabel;

           	
      //New printer object, printer interface type, printer printing resolution (dpi), printer printing speed, printer printing concentration                
       AlraRio thiszmprinter = new AlraRio();
       // CreateLabelCommand builds its bytes from these printer settings, so changing dpi, speed
       // or darkness here changes the label data sent below.
       thiszmprinter.printerinterface=PrinterStyle.GJB_USB;
       thiszmprinter.printerdpi=300;
       thiszmprinter.printSpeed=4;
       thiszmprinter.printDarkness=10;
        
       //New label object, label width (mm), label height (mm), label vertical line spacing(mm)
       thiszmlabel = new ZMLabel();
       // The elements below are placed inside this 70 x 30 mm area. The lowest text line starts at
       // Y 23 and the QR code at X 48.
       thiszmlabel.labelwidth=70;
       thiszmlabel.labelheight=30;
       thiszmlabel.labelrowgap=2;
       
        //New "label element" object - text
        List<ZMLabelobject> thiszmlabelobjectlist=new ArrayList<ZMLabelobject>();
        // The four text elements share X 4 and step down in Y through 4, 10, 16.5 and 23. Element
        // 01's text is replaced inside the loop before any label is built.
        ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
        thiszmlabelobject01.ObjectName="truetype";
        thiszmlabelobject01.objectdata="资产编号：XXXXXXXX";
        thiszmlabelobject01.Xposition=4;
        thiszmlabelobject01.Yposition=4;
        thiszmlabelobject01.textfont="黑体";
        thiszmlabelobject01.fontstyle=1;
        thiszmlabelobject01.fontsize=10;

        thiszmlabelobjectlist.add(thiszmlabelobject01);
        
        ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
        thiszmlabelobject02.ObjectName="truetype";
        thiszmlabelobject02.objectdata="资产名称：办公桌";
        thiszmlabelobject02.Xposition=4;
        thiszmlabelobject02.Yposition=10;
        thiszmlabelobject02.textfont="宋体";
        thiszmlabelobject02.fontstyle=1;
        thiszmlabelobject02.fontsize=10;
        
        thiszmlabelobjectlist.add(thiszmlabelobject02);
        
        ZMLabelobject thiszmlabelobject03 = new ZMLabelobject();
        thiszmlabelobject03.ObjectName="truetype";
        thiszmlabelobject03.objectdata="存放地点：信息部办公室";
        thiszmlabelobject03.Xposition=4;
        thiszmlabelobject03.Yposition=16.5F;
        thiszmlabelobject03.textfont="宋体";
        thiszmlabelobject03.fontstyle=1;
        thiszmlabelobject03.fontsize=10;
        
        thiszmlabelobjectlist.add(thiszmlabelobject03);
        
        ZMLabelobject thiszmlabelobject04 = new ZMLabelobject();
        thiszmlabelobject04.ObjectName="truetype";
        thiszmlabelobject04.objectdata="使用部门：信息部";
        thiszmlabelobject04.Xposition=4;
        thiszmlabelobject04.Yposition=23;
        thiszmlabelobject04.textfont="宋体";
        thiszmlabelobject04.fontstyle=1;
        thiszmlabelobject04.fontsize=10;
        
        thiszmlabelobjectlist.add(thiszmlabelobject04);
        
        //Create a QR code element object, the content is 12345678, 
        //the position is (48,10) mm, the scale is 8.
        ZMLabelobject  thiszmlabelobject05 = new ZMLabelobject();
        // This "12345678" is never printed, because the loop replaces the data of this element,
        // element 01 and the RFID object before building the command.
        thiszmlabelobject05.ObjectName="barcode";
        thiszmlabelobject05.objectdata="12345678";
        thiszmlabelobject05.Xposition=48;
        thiszmlabelobject05.Yposition=10;
        thiszmlabelobject05.barcodekind=BarcodeStyle.QR_Code;
        thiszmlabelobject05.barcodescale=8;
        thiszmlabelobject05.textposition=2;

        thiszmlabelobjectlist.add(thiszmlabelobject05);
        
        //New "label element" object - ultra-high frequency radio frequency label
        ZMLabelobject rfidobject = new ZMLabelobject();
        // The RFID element is added last. Inside the loop its data becomes the serial number as
        // plain decimal digits, with no text prefix.
        rfidobject.ObjectName="rfiduhf";
        rfidobject.objectdata="12345678";
        rfidobject.RFIDDatablock=1;
        rfidobject.RFIDDatatype=1;
        rfidobject.RFIDerrortimes=1;
        rfidobject.GMenable=false;
        thiszmlabelobjectlist.add(rfidobject);
        
        //Create USB connection port
        UsbConnection usbConnection=new UsbConnection();
        // If Open fails the program returns at once, and the port is never closed because it was
        // never opened.
        if(usbConnection.Open()==false){
            System.out.println("连接打印机失败，请检查。");
            return;
        }
        
        //label serial number
        long barcodesn=2203000100020001L;
        PrintUtility  zmprintoperate = new PrintUtility();
        // The bounds 1..1 print exactly one label. Every break below ends the whole run, not just
        // the current copy.
        for(int  pnum=1;pnum<=1;pnum++){
            System.out.println("打印第"+pnum+"张");          
            // The retry count starts at zero for each label, so one label's waits never shorten
            // the next label's allowance.
            int trytimes=0;
            //get printer status
            int printerstatuscode=usbConnection.getPrinterStatus();
            
            //Handle exception status with prompted user operation
            if(printerstatuscode!=0){
                // For statuses 4 and 1 the status is polled again for up to ten seconds. The
                // dispatch is done once and is not repeated.
                if(printerstatuscode==4||printerstatuscode==1){
                    //If status 4 or 1 occurs, 
                    //wait 1 second, and then read status back, up to 10 times.
                    for(;trytimes<10;trytimes++){
                        try {
                           // An interrupted sleep is ignored and polling goes on.
                           Thread.sleep(1000);   
                        } catch (Exception e){
                        }
                        // The new status may be a different non-zero code. In that case the check
                        // after the if/else chain stops printing.
                        printerstatuscode=usbConnection.getPrinterStatus();
                        if(printerstatuscode!=4&&printerstatuscode!=1){
                           break; 
                        }      
                    }
                    //if still abnormal, stop printing. 
                    if(trytimes>=10){
                       System.out.println("打印机状态异常:"+printerstatuscode);
                       break;
                    }                    
                }
                else if(printerstatuscode==96){
                    System.out.println("剥纸器正在等待取走标签。");
                    // This wait has no limit and only ends when the status leaves 96.
                    do{
                        try {
                           Thread.sleep(1000);   
                        } catch (Exception e){
                        }
                        printerstatuscode=usbConnection.getPrinterStatus();                           
                    }while(printerstatuscode==96); 
                }
                else if(printerstatuscode==88){
                    //Printer is paused, wait for user to cancel the pause status
                    System.out.println("打印机现在是暂停状态，按一下打印机的“暂停”按钮将会重新开始打印。"); 
                    //Read printer status,  Waiting for the printer to cancel the pause status by users.
                    do{
                        // As with 96, this waits with no limit until the status stops being 88.
                        try {
                           Thread.sleep(1000);   
                        } catch (Exception e){
                        }
                        printerstatuscode=usbConnection.getPrinterStatus();                           
                    }while(printerstatuscode==88); 
                }
                else if(printerstatuscode==81){
                    //Printer motherboard hardware failure
                    System.out.println("主板硬件故障，请联系售后维修。"); 
                    // Hardware and media errors end the run at once with no retry, and the port is
                    // closed after the loop.
                    break;
                }
                else if(printerstatuscode==82){
                    //Printer ribbon detection error, need to check if ribbon is installed
                    System.out.println("打印机的碳带探测出错啦，请检查是否安装好碳带！"); 
                    break;
                }
                else if(printerstatuscode==83){
                    //The printer label detection is wrong. Please check whether the label is installed properly. 
                    //After replacing the label with a different size, you need to manually perform a paper calibration operation.  
                    System.out.println("打印机的标签探测出错啦，请检查是否安装好标签，更换不同大小标签后需要手动做一次纸张校准操作！");
                    break;
                }
                else if(printerstatuscode==89){
                    //Label paper run out
                    System.out.println("标签纸用完了，请安装新标签！");
                    break; 
                }
                else if(printerstatuscode==86){
                    //Printer cutter was detected to be faulty
                    System.out.println("打印机的切刀检测出错啦，请检查是否启用了切刀功能！");
                    break;
                }
                else if(printerstatuscode==90){
                    //RFID tags read and write error
                    System.out.println("RFID标签读写错误！");
                    break;
                }
                else if(printerstatuscode==91||printerstatuscode==92){
                    //RFID tags signal calibration error
                    System.out.println("RFID标签信号校准错误！");
                    break;
                }
                else if(printerstatuscode==120){
                    //Printer completed upgrade
                    System.out.println("打印机完成了升级，请按升级工具提示操作。");
                    break;
                }
                else{
                    // Any non-zero code not listed above also stops printing.
                    System.out.println("打印机状态异常："+printerstatuscode);
                    break;
                }
                //等待结束后仍是其他异常状态时，不再打印
                if(printerstatuscode!=0){
                    // Only the 4/1, 96 and 88 branches reach this check, since every other branch
                    // has already broken out. A wait that ends in another fault stops here and is
                    // not dispatched again.
                    System.out.println("打印机状态异常："+printerstatuscode);
                    break;
                }
            }
            try {
                //Send pass-through command to the printer
                String cmdstring="BB600300880603F40D0A";
                // The length field counts characters of the hex text. This string has 20, so the
                // line sent is DU1,20,"BB600300880603F40D0A" followed by CRLF.
                cmdstring="DU1,"+cmdstring.length()+",\""+cmdstring+"\"\r\n";
                // The string is pure ASCII, so GB2312 gives one byte per character. An unsupported
                // charset throws, and the catch below ends the run.
                byte[] cmdbytes=cmdstring.getBytes("GB2312");
                usbConnection.write(cmdbytes);
            } catch (Exception ex) {
                System.out.println("发送透传指令给打印机异常："+ex.getMessage());
                break;
            }
            //Read returned data from printer
            String dataFromUSB=usbConnection.readFromUSB();
            // An empty reply or the single character "X" is treated as no answer. The label is
            // then skipped and the serial is not incremented.
            if(dataFromUSB.isEmpty()||dataFromUSB.equals("X")){
                System.out.println("读取打印机的USB端口数据为空或者超时。");
            }
            else{
                if(dataFromUSB!=null&&!dataFromUSB.isEmpty()){
                }
                //Data blend
                thiszmlabelobject01.objectdata="资产编号："+Long.toString(barcodesn);
                thiszmlabelobject05.objectdata="资产编号："+Long.toString(barcodesn);
                rfidobject.objectdata=Long.toString(barcodesn);
                //Create printer commands
                byte[] zmpclecommand=zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
                // The port is closed here because return skips the Close call at the end of main.
                if(zmpclecommand==null){
                    System.out.println("生成标签数据异常为空.");
                    usbConnection.Close();
                    return;
                }
                //Issue printer commands
                usbConnection.write(zmpclecommand);
                //Read returned data from printer
                String returnmsg=usbConnection.read(512);
                // The reply is only logged and does not change the flow.
                if (returnmsg.isEmpty()==false){
                    System.out.println("打印机返回的数据："+returnmsg);
                }
                // This runs before the serial advances and before the next pass checks the printer
                // status.
                zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);

                barcodesn++;
            } 

        }

        //Close USB connection port
        usbConnection.Close();
    }
}
