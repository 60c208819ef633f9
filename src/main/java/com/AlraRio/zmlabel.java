package com.AlraRio;

//标签尺寸参数
public class zmlabel {
	public float  labelwidth=75;//标签的宽度，单位mm
	public float  labelheight=80;//标签的高度，单位mm
	public float  labelrowgap=2f;//标签的行之间的间隙，单位mm
	public float  labelcolumngap=2f;//标签列之间的间隙，单位mm
	public int    labelrownum=1;//标签的行数量
	public int    labelcolumnnum=1;//标签的列数量
	public float  leftoffset=0f;//标签左偏移
	public float  topoffset=0f;//标签上偏移
	public float  pageleftedges=0f;//打印页的左边距
	public float  pagerightedges=0f;//打印页的右边距
	/**
	 * Codes 0 to 3 are plain ints. This class does not check them, so out-of-range values are kept
	 * as given.
	 */
	public int    pagestartlocation=0;//打印页起始位，0左上角,1右上角，2左下角，3右下角
	public int    pagelabelorder=0;//打印页标签排列顺序,0先第一行从左到右，再第二行

}
