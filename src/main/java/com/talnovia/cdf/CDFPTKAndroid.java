package com.talnovia.cdf;

import android.os.Handler;

/**
 * 打印机命令接口
 */
public interface CDFPTKAndroid {

	/** 进入命令生成模式并清空已生成的命令 */
	void ClearOrderOutput();

	/** 返回已生成的命令并退出命令生成模式 */
	String getOrderOutput();

	/** 设置接收连接和RFID结果的handler */
	void setHandler(Handler handler);
}
