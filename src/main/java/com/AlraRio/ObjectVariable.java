/*
 * Serializable holder of public mutable fields with preset defaults and no logic; data and
 * serialchars both start as the ten decimal digits, and serialstep starts at 1.
 */
package com.AlraRio;

import java.io.Serializable;

public class ObjectVariable implements Serializable {
    public int type = 0;
    public int id = 1;
    public int status = 0;
    public String sharename = "";
    public int sharetimes = 0;//最大次数

    public String data = "0123456789";
    public int serialtype = 0;
    public int serialstep = 1;
    public int reserverd = 0;
    public int fixedlength = 0;
    public String serialchars = "0123456789";
    public int databasefield = 0;
    public String keyboardprompt = "";
    public int datetimetype = 0;
    public int datetimeoffset = 0;
}
