/*
 * Prints labels through the Java print API. The three public fields must be set before either
 * print method is called, because print() passes them to PrintUtility.CreateLabelImage to draw the
 * page. PrintLabel2 makes a page the size of one label and asks for the printer's resolution,
 * without choosing a print service. PrintLabel makes a page as large as the full grid of label
 * columns and rows, looks up the named printer, and sends a one-page Book. Both methods return
 * false when a PrinterException is caught and true otherwise.
 */
package com.AlraRio.DriverUtility;

import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterResolution;

/// <summary>
/// 功能描述  :标签打印类.用于外部调用打印
/// </summary>
public class DriverPrintUtility implements Printable {
    //打印机属性
    public AlraRio thiszmprinter = new AlraRio();
    //标签属性
    public ZMLabel thiszmlabel = new ZMLabel();
    //标签对象属性
    public List<ZMLabelobject> labelobjectlist = new ArrayList<ZMLabelobject>();
    /// <summary>
    /// 外部调用时使用的打印实现
    /// </summary>
    @Override
    public int print(Graphics gr, PageFormat pageFormat, int pageIndex) throws PrinterException {
        //打印一页
        if (pageIndex > 0) {
            // Only page 0 exists, so any later index ends the job after one page.
            return NO_SUCH_PAGE;
        }
        // Both print methods set the imageable origin to 0,0, so this shift is zero for pages they
        // create.
        gr.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
        PrintUtility zmprintoperate = new PrintUtility();
        BufferedImage bufferedImage;
        bufferedImage = zmprintoperate.CreateLabelImage(this.thiszmprinter, this.thiszmlabel, this.labelobjectlist, 0);
        // A null image still reports PAGE_EXISTS, which prints a blank page.
        if (bufferedImage != null)
            gr.drawImage(bufferedImage, 0, 0, null);
        return Printable.PAGE_EXISTS;
    }

    /// <summary>
    /// 功能描述  :使用PrinterJob按打印机分辨率打印
    /// </summary>
    public boolean PrintLabel2(){
        PrinterJob job = PrinterJob.getPrinterJob();
        // 72 / 25.4 is about 2.835 points per millimetre, so a 50 mm wide label becomes about
        // 141.7 points.
        double mm2points = 72 / 25.4;//每毫米的磅数，纸张以磅(1/72英寸)为单位
        //定义打印的纸张
        Paper paper = new Paper();
        //设置 纸张大小
        paper.setSize(thiszmlabel.labelwidth * mm2points, thiszmlabel.labelheight * mm2points);
        //设置可打印区域边界
        paper.setImageableArea(0, 0, thiszmlabel.labelwidth * mm2points, thiszmlabel.labelheight * mm2points);
        PageFormat format = new PageFormat();
        //设置打印的内容和大小
        format.setPaper(paper);
        job.setPrintable(this, format);
        try {
            HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            // 100 is the value of PrinterResolution.DPI, so printerdpi is read as dots per inch
            // for both axes.
            PrinterResolution pr = new PrinterResolution(thiszmprinter.printerdpi, thiszmprinter.printerdpi, 100);
            attributes.add(pr);
            job.setJobName("ZMPrintJob");
            job.print(attributes);
        } catch (PrinterException e) {
            System.out.println(e.getMessage());
            return false;
        }
        return true;
    }

    public boolean PrintLabel() {
        Book book = new Book();
        PageFormat pf = new PageFormat();
        // The value 1 selects portrait, and any other value selects landscape.
        if (thiszmprinter.pageDirection == 1) {
            pf.setOrientation(PageFormat.PORTRAIT);
        } else {
            pf.setOrientation(PageFormat.LANDSCAPE);
        }
        // Width covers every label column, so two 40 mm columns give 80 × 72 / 25.4 ≈ 226.8
        // points.
        double PageWidth = thiszmlabel.labelwidth * thiszmlabel.labelcolumnnum * 72f / 25.4;
        double PageHeight = thiszmlabel.labelheight * thiszmlabel.labelrownum * 72f / 25.4;
        // 设定PageFormat的纸张方向、大小
        Paper p = new Paper();
        p.setSize(PageWidth, PageHeight);
        p.setImageableArea(0, 0, p.getWidth(), p.getHeight());
        pf.setPaper(p);
        // The Book holds one page that uses this object as its Printable.
        book.append(this, pf, 1);

        //在发送打印之前分析打印机名称是否正确防止打印崩溃
        String printerName = thiszmprinter.printername;
        HashAttributeSet hs = new HashAttributeSet();
        hs.add(new PrinterName(printerName, null));
        // A null flavor matches services for any document flavor, so only the printer name filters
        // the results.
        PrintService[] printService = PrintServiceLookup.lookupPrintServices(null, hs);//获取机器上的打印机
        // With no matching printer the method returns false before a PrinterJob is created.
        if (printService.length == 0) {
            System.out.println("驱动名称不正确：" + printerName);
            return false;
        }
        // 获取打印服务对象
        PrinterJob job = PrinterJob.getPrinterJob();
        try {
            // When several services match the name, the first one is used.
            job.setPrintService(printService[0]);
            job.setPageable(book);
            job.print();
        } catch (PrinterException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
