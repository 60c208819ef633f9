package com.AlraRio.Demo;

import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

public class PrintViaUSB_Demo_HF_NFC {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
       // The first argument sets the number of copies. Text that is not a number is ignored and
       // the count stays at 1, and a zero or negative value prints nothing.
       int printnum = 1;
       if (args != null && args.length > 0) {
           try {
               printnum = Integer.parseInt(args[0]);
           } catch (Exception ex) {
           }
       }

       ZMLabel thiszmlabel;

       //New printer object, printer interface type, printer printing resolution (dpi), printer printing speed, printer printing concentration                    
       AlraRio thiszmprinter = new AlraRio();
        // The read-back and wait step after each write only runs in RFID_USB mode.
        thiszmprinter.printerinterface=PrinterStyle.RFID_USB;
       thiszmprinter.printerdpi=300;
       thiszmprinter.printSpeed=4;
       thiszmprinter.printDarkness=10;
        
       //New label object, label width (mm), label height (mm), label vertical line spacing(mm)
       thiszmlabel = new ZMLabel();
       // labelheight also sets the delay after a failed tag read, so changing it changes that
       // wait.
       thiszmlabel.labelwidth=25;
       thiszmlabel.labelheight=25;
       thiszmlabel.labelrowgap=2;
      
       //Create USB connection port
       UsbConnection usbconnection=new UsbConnection();
       // One connection is opened here and reused for every copy. It is closed once after the
       // loop.
       if(usbconnection.Open()==false){
            System.out.println("连接打印机失败，请检查。Failed to connect to the printer, please check.");
            return;
       }
       
       PrintUtility  zmprintoperate = new PrintUtility();
       // Each pass handles one tag. A break in the status handling ends all remaining copies.
       for(int  pnum=1;pnum<=printnum;pnum++){
           int trytimes=0;
           //get printer status
           int printerstatuscode=usbconnection.getPrinterStatus();
            
           //Handle exception status with prompted user operation
           if(printerstatuscode!=0){
               // The status handling matches the other USB examples: up to ten 1-second polls for
               // 4 or 1, and unbounded waits for 96 and 88.
               if(printerstatuscode==4||printerstatuscode==1){
                   //If status 4 or 1 occurs, 
                   //wait 1 second, and then read status back, up to 10 times.
                   for(;trytimes<10;trytimes++){
                       try {
                          Thread.sleep(1000);   
                       } catch (Exception e){
                       }
                       // A recovery to another non-zero code is caught by the check after the
                       // if/else chain.
                       printerstatuscode=usbconnection.getPrinterStatus();
                       if(printerstatuscode!=4&&printerstatuscode!=1){
                          break; 
                       }      
                   }
                   //if still abnormal, stop printing. 
                   if(trytimes>=10){
                      System.out.println("打印机状态异常:The printer status is abnormal:"+printerstatuscode);
                      break;
                   }                    
               }
               else if(printerstatuscode==96){
                    System.out.println("剥纸器正在等待取走标签。The peeler is waiting to remove the label.");
                    do{
                        try {
                           Thread.sleep(1000);   
                        } catch (Exception e){
                        }
                        printerstatuscode=usbconnection.getPrinterStatus();                           
                    }while(printerstatuscode==96); 
               }
               else if(printerstatuscode==88){
                   //Printer is paused, wait for user to cancel the pause status
                   System.out.println("打印机现在是暂停状态，按一下打印机的“暂停”按钮将会重新开始打印。The printer is now in a paused state, pressing the printer's \"pause\" button will restart printing."); 
                   //Read printer status,  Waiting for the printer to cancel the pause status by users.
                   do{
                       try {
                          Thread.sleep(1000);   
                       } catch (Exception e){
                       }
                       printerstatuscode=usbconnection.getPrinterStatus();                           
                   }while(printerstatuscode==88); 
               }
               else if(printerstatuscode==81){
                   //Printer motherboard hardware failure
                   System.out.println("主板硬件故障，请联系售后维修。The motherboard hardware is faulty, please contact after-sales maintenance."); 
                   break;
               }
               else if(printerstatuscode==82){
                   //Printer ribbon detection error, need to check if ribbon is installed
                   System.out.println("打印机的碳带探测出错啦，请检查是否安装好碳带！The printer's ribbon detection is wrong, please check if the ribbon is installed!"); 
                   break;
               }
               else if(printerstatuscode==83){
                   //The printer label detection is wrong. Please check whether the label is installed properly. 
                   //After replacing the label with a different size, you need to manually perform a paper calibration operation.  
                   System.out.println("打印机的标签探测出错啦，请检查是否安装好标签，更换不同大小标签后需要手动做一次纸张校准操作！The label detection of the printer is wrong. Please check whether the label is installed. After replacing the label with a different size, you need to manually perform a paper calibration operation!");
                   break;
               }
               else if(printerstatuscode==89){
                   //Label paper run out
                   System.out.println("标签纸用完了，请安装新标签！The label paper is used up, please install a new label!");
                   break; 
               }
               else if(printerstatuscode==86){
                   //Printer cutter was detected to be faulty
                   System.out.println("打印机的切刀检测出错啦，请检查是否启用了切刀功能！The printer's cutter detection went wrong, please check whether the cutter function is enabled!");
                   break;
               }
               else if(printerstatuscode==90){
                   //RFID tags read and write error
                   System.out.println("RFID标签读写错误！RFID read or write error!");
                   break;
               }
               else if(printerstatuscode==91||printerstatuscode==92){
                   //RFID tags signal calibration error
                   System.out.println("RFID标签信号校准错误！RFID signal calibration error!");
                   break;
               }
               else if(printerstatuscode==120){
                   //Printer completed upgrade
                   System.out.println("打印机完成了升级，请按升级工具提示操作。The printer has been upgraded, please follow the upgrade tool prompts.");
                   break;
               }
               else{
                   System.out.println("打印机状态异常：The printer status is abnormal:"+printerstatuscode);
                   break;
               }
               //等待结束后仍是其他异常状态时，不再打印
               if(printerstatuscode!=0){
                   System.out.println("打印机状态异常：The printer status is abnormal:"+printerstatuscode);
                   break;
               }
           }

           //Read the HF tag
           String tagData=usbconnection.readHFTag(3, 1, 1);
           if(tagData.isEmpty()||tagData.equals("X")){    
                //Tag read failed: send the W1 command and wait for the label to pass
                String errorpagecommands="W1\r\n";
                byte[] errorpagebytes=null;
                try {
                   errorpagebytes=errorpagecommands.getBytes("GB2312");
                } catch (Exception ex) {
                   System.out.println(ex.getMessage());
                }
                usbconnection.write(errorpagebytes);
                try {
                    // The delay is roughly the time for the label to move past, in ms. For 25 mm
                    // at speed 4: 25000 / 101.6 = 246.06, plus 0.5 and truncated gives 246, so the
                    // sleep is 1246 ms. If height or speed is not positive, the sleep is 1100 ms.
                    int printDelay=100;
                    if(thiszmlabel.labelheight>0&&thiszmprinter.printSpeed>0){
                       printDelay=(int)((thiszmlabel.labelheight*1000)/(thiszmprinter.printSpeed*25.4F)+0.5F);
                    }
                    Thread.sleep(printDelay+1000);
                } catch (Exception e){}
                System.out.println(pnum+" 读高频标签ID失败。Failed to read the high frequency tag ID.");
           }
           else{
                // A new list is built on each pass, so elements never pile up across copies.
                List<ZMLabelobject> thiszmlabelobjectlist=new ArrayList<ZMLabelobject>();
                //Create text element
                ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
                thiszmlabelobject01.ObjectName="truetype";
                thiszmlabelobject01.objectdata="NFC Test";
                thiszmlabelobject01.Xposition=5;
                thiszmlabelobject01.Yposition=10;
                thiszmlabelobject01.textfont="Arial";
                thiszmlabelobject01.fontstyle=1;
                thiszmlabelobject01.fontsize=12;
                thiszmlabelobjectlist.add(thiszmlabelobject01);

                //NFC tag element
                ZMLabelobject nfclobject01 = new ZMLabelobject();
                nfclobject01.ObjectName="rfiduhf";
                nfclobject01.RFIDEncodertype=3;
                nfclobject01.RFIDerrortimes=1;
                nfclobject01.RFIDDatatype=2;
                // The tag text read this pass is appended to a fixed prefix, so each label carries
                // its own tag's data.
                nfclobject01.objectdata="https://www.baidu.com/?"+tagData;
                nfclobject01.HFstartblock=4;
                thiszmlabelobjectlist.add(nfclobject01);
                

                //Create printer commands
                byte[] zmpclecommand=zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
                // A null command closes the port and ends the run, abandoning all remaining
                // copies.
                if(zmpclecommand==null){
                    System.out.println("生成标签数据异常为空.The generated tag data is abnormally empty.");
                   usbconnection.Close();
                   return;
                }
                //Issue printer commands
                usbconnection.write(zmpclecommand);
                //Read returned data from printer
                if(thiszmprinter.printerinterface==PrinterStyle.RFID_USB)
                {
                   String returnmsg=usbconnection.read(512);
                   if (returnmsg.isEmpty()==false){
                      System.out.println("打印机返回的数据：Data returned by the printer:"+returnmsg);
                   }
                   zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);
                }
           }  
       }

       usbconnection.Close();
    }
}
