/*
 * Loads a label layout from an .lsf source, taken from the first argument or a built-in default,
 * and pulls the printer, label and object list out of the decoder's result map. It then overrides
 * the printer settings, renders a PNG preview and builds the printer command bytes. The map keys
 * "alrario", "zmlabel" and "zmlabelobjectlist" must match what the decoder returns. The run stops
 * early with a console message if no objects came back or no command was built.
 */
package com;

import com.AlraRio.LSF.LSFDecoder;
import com.AlraRio.PrintUtility;
import com.AlraRio.PrinterStyle;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class LSFDemo {

    public static void main(String[] args) throws IOException {
        LSFDecoder lsfDecoder = new LSFDecoder();
        String lsffile = "http://192.168.8.240:1508/static/uploads/RFID仓库系统小塔合格证100X100.lsf";
        if (args != null && args.length > 0)
            lsffile = args[0];
        Map<String, Object> map = lsfDecoder.getZMLabelObjectList(lsffile);
        AlraRio printer = (AlraRio) map.get("alrario");
        ZMLabel label = (ZMLabel) map.get("zmlabel");
        // castList casts each element as it copies, so a wrong element type fails here with
        // ClassCastException; a missing or non-list value gives an empty list and takes the early
        // return below.
        List<ZMLabelobject> zmLabelobjectList = castList(map.get("zmlabelobjectlist"), ZMLabelobject.class);
        if (zmLabelobjectList.isEmpty()) {
            System.out.println("没有生成标签对象，请检查lsf文件。");
            return;
        }

        // These assignments replace whatever the decoded printer object held, so they must come
        // after decoding and before rendering or command building.
        printer.printerinterface = PrinterStyle.USB;  // 打印机为USB打印机接口
        printer.printerdpi = 203;                     // 打印机为203DPI
        printer.printSpeed = 4;                       // 打印机的打印速度为4
        printer.printDarkness = 18;                   // 打印机的打印黑度为18

        PrintUtility printUtility = new PrintUtility();
        BufferedImage bufferedImage = printUtility.CreateLabelImage(printer, label, zmLabelobjectList, 0);
        // The preview goes to image.png in the working directory, replacing any earlier file.
        ImageIO.write(bufferedImage, "png", new File("image.png"));

        byte[] label_cmd = printUtility.CreateLabelCommand(printer, label, zmLabelobjectList);
        if (label_cmd == null) {
            System.out.println("生成标签数据异常为空.");
            return;
        }
    }

    /**
     * Returns a new list holding each element of obj cast to tClass; null or any non-List value
     * yields an empty list, and null elements pass through because Class.cast accepts null.
     */
    static <T> List<T> castList(Object obj, Class<T> tClass) {
        List<T> result = new ArrayList<T>();
        if (obj instanceof List<?>) {
            for (Object o : (List<?>) obj) {
                result.add(tClass.cast(o));
            }
            return result;
        }
        return result;
    }


}
