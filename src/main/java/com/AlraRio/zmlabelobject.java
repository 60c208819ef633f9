package com.AlraRio;

/**
 * One instance carries the settings for text, frames, barcodes, images and RFID, and each group
 * has its own defaults.
 */
public class zmlabelobject {
	//文本和一维码
	public String  objectName="";//对象的名称
	public String  objectdata="12345678";//打印的文本数据
	public float   Xposition=3;//打印的左边距；
	public float   Yposition=3;//打印的上边距；
	//线框
	public float   startXposition=3;//打印的左边距；
	public float   startYposition=3;//打印的上边距；
	public float   endXposition=10;//打印的右结束位置；
	public float   endYposition=10;//打印的底部结束位置；
	/**
	 * With no initializer, lineWidth starts at 0.0f.
	 */
	public float   lineWidth;//打印的线框行宽；
	//条码
	public zmbarcode    barcodekind=zmbarcode.Code_128_Auto;//条码的类型
	public int     barcodescale=3;//条码窄条的宽度
	public float   barcodeheight=5;//条形码的高度，单位毫米
	public int 	   direction=0;//一二维码打印角度，0-无旋转，1-旋转90度，2-旋转180度，3-旋转270度
	//二维码
	public int 	   errorcorrection=0;//二维码的纠错等级0-M,1-L
	public int 	   charencoding=0;//二维码的数据输入类型，0-零，1-数字 2-字母字符，3-字节 4-中文或日文
	public int 	   qrversion=0;//二维码的版本 1 至 40；0为自动
	public int 	   code39widthratio=3;//Code39的宽窄比，不为必填
	//pdf417
	public int 	   pdf417_rows=0;//pdf417条码的rows,0为自动选择，可填值3 to 90
	public int 	   pdf417_columns=0;//pdf417条码的列,0为自动选择，可填值1 to 30
	/**
	 * The defaults 3 and 1 are the lowest values allowed in the ranges 3 to 90 and 1 to 30. The
	 * non-auto fields above default to 0 instead.
	 */
	public int 	   pdf417_rows_auto=3;//pdf417条码的rows,0为自动选择，可填值3 to 90
	public int 	   pdf417_columns_auto=1;//pdf417条码的列,0为自动选择，可填值1 to 30
	//打印文本设置
	public String   textfont="宋体";//打印文本的字型，常用宋体，黑体等
	//其他正楷体、仿宋、Arial，注意字体大小写，不存在的字体名称是无法打印出来的,输入无效字体程序并不报错
	public int      fontstyle=0;//打印文本的字格式，-0-正常,1-粗体
	public float    fontsize=8;//字符大小，单位mm,float类型
	//黑底和白色字符
	public boolean blackbackground=false;//是否打印黑底白色字符
	//图片打印
	public String   imagename="";//打印图片的完整路径及图片名称，如d:/111/1111.jpg
	/**
	 * imagedata starts as null, while imagename starts as an empty string.
	 */
	public byte[]   imagedata;//图片的数据缓冲区，用户自定义图片文件的缓冲区
	//RFID读写
	public int      RFIDEncodertype=0;//RFID的编码类型，byte默认字节类型
	public int      RFIDDatablock=0;//写入的RFID的数据区域，byte类型，0-EPC,1-TID,2-USER
	public int      RFIDDatatype=1;//写入的数据类型，byte类型,0-16进制hex，1-ASCII字符
	public int      RFIDTextencoding=0;//文字写入的进行字符数据转换时需编码的类型，byte默认gbk类型
	public int      DataAlignment=0;//打印文本时文本左中右对齐方式默认0左对齐，0-左对齐；1-右对齐；2-居中；
	public int      RFIDerrortimes=2;//写入RFID编码失败的重打印次数，int类型默认2，表示失败后重打印两次，最多打印3次
	public boolean  Datalengthdoublewords=false;//读取ID数据时是否返回TAG的数据区和PC数据字长度
	public boolean  ReadIDOnly=false;//测试功能是否非写入，默认false表示为写入，如果是只想读取ID不写入设为true
	public boolean  ReadIDOnly_failuePrint=false;//读取UHF的TID即测只读模式下，标签读取失败是否打印坏标签,默认false表示不打印
	public boolean  ReadIDRepeatedlyReport=true;//读取ID时是否进行重复报告，默认true重复报告
	/**
	 * The default of 1000 ms gives a one-second timeout.
	 */
	public int      ReadIDTimeout=1000;//读取的标签时间超时，单位ms默认为1000
	public int      RFIDepccontrol=0;//hf tag's epc control 0锁，1破坏,,,uhf tag's EPC memory control 0可读可写，1只读，2销毁，3永久锁定可读
	public int      RFIDusercontrol=0;//hf tag's control 0锁，1破坏,,,uhf tag's USER memory control 0可读可写，1只读，2销毁，3永久锁定可读
	public int      RFIDtidcontrol=0;//uhf tag's TID memory control 0可读可写，1只读，2销毁，3永久锁定可读
	public int      RFIDaccesspwdcontrol=0;//uhf tag's Access PWD control 0密码，1锁定，2销毁,3永久锁定
	public int      RFIDkillpwdcontrol=0;//uhf tag's Kill PWD control 0密码，1锁定，2销毁,3永久锁定
	public String   RFIDaccessnewpwd="12345678";//设为新的Access密码 
	public String   RFIDaccessoldpwd="12345678";//当前Access密码 
	public boolean  usekillpwd=false;//是否使用kill密码，默认不使用密码
	public String   RFIDkillpwd="12345678";//当前kill密码，8个字符

}
