/*
 * Public mutable label layout settings with no logic; the defaults describe one 60 by 40 label,
 * with row and column gaps of 2.
 */
package com.AlraRio;

public class ZMLabel {
    public float labelwidth = 60.0F;
    public float labelheight = 40.0F;
    public float labelrowgap = 2.0F;
    public float labelcolumngap = 2.0F;
    public int labelrownum = 1;
    public int labelcolumnnum = 1;
    public float leftoffset = 0.0F;
    public float topoffset = 0.0F;
    public float pageleftedges = 0.0F;
    public float pagerightedges = 0.0F;
    public int labelshape = 0;
}
