/*
 * Builds printer command text for a label printer, one line per call in most cases, each ended by
 * CRLF, and routes it by nState. State 1 writes GBK bytes to a Wi-Fi socket, state 2 writes to a
 * Bluetooth RFCOMM stream, state 3 appends to the OrderOutput string, and any other state makes
 * most commands return their code ending in 05 with nothing sent. Callers first connect or call
 * ClearOrderOutput, then send layout and drawing commands, then a print command such as
 * PTK_PrintLabel. Wi-Fi connects report through the Handler, while Bluetooth connects block the
 * caller. Codes ending in 01 mark rejected parameters, 03 a write IOException and 04 an encoding
 * failure. Image methods chain delete, download and draw calls.
 */
package com.talnovia.cdf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Holds one route selector (nState), one command buffer and two sets of connection objects. The
 * socket and stream fields are static, so every instance shares the same Wi-Fi socket and
 * Bluetooth stream. nState, wifiIsConnect and bluetoothIsConnection belong to each instance. The
 * methods use no synchronization, and the Wi-Fi connect and RFID read threads assign the static
 * socket fields while the caller's thread may be issuing commands.
 */
public class CDFPTKAndroidImpl implements CDFPTKAndroid {

	/** 打印机连接成功消息 */
	public static final int PTK_MSG_WHAT_WIFICONNECT = 1;
	/** 返回读取RFID卡消息 */
	public static final int PTK_MSG_WHAT_READRFIDMSG = 2;
	Context context = null;
	/** 状态码，1：wifi连接成功 2：蓝牙连接成功 3：打印机生成命令 */
	private int nState = 0;
	/** 打印机生成命令 */
	private String OrderOutput = "";

	/**
	 * Switches to buffer mode. Every later command appends its text to OrderOutput instead of
	 * writing to a stream, until a connect sets nState to 1 or 2, or getOrderOutput or a close
	 * sets it to 0. Open Wi-Fi or Bluetooth connections stay open while buffering; they are only
	 * bypassed, not closed.
	 */
	@Override
	public void ClearOrderOutput() {
		nState = 3;
		OrderOutput = "";
	}

	@Override
	public String getOrderOutput() {
		// Reading the buffer ends buffer mode by setting nState to 0. Later commands return their
		// ...05 code until a connect or ClearOrderOutput. The buffered text is kept until the next
		// ClearOrderOutput. Image bytes are held one char per byte (ISO-8859-1), so getBytes with
		// that charset gives them back.
		nState = 0;
		System.out.println(OrderOutput);
		return OrderOutput;

	}

	/**
	 * The handler receives the PTK_MSG_WHAT_WIFICONNECT and PTK_MSG_WHAT_READRFIDMSG messages
	 * posted from worker threads. It must be non-null before PTK_ConnectWiFi or
	 * PTK_ReadRFTagDataNet starts its thread, because the worker calls obtainMessage on it.
	 */
	public CDFPTKAndroidImpl(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void setHandler(Handler handler) {
		// The worker threads read this field when they post, not when they start. A handler
		// swapped in while a connect is still pending therefore receives that connect's result.
		this.handler = handler;
	}

	// ////////////////////////////////////wifi相关////////////////////////
	private static Socket wifiSocket = null;
	/** 字节输出流 */
	private static OutputStream wifiOutputStream = null;
	/**
	 * Only PTK_ReadRFTagDataNet reads from this stream. PTK_ConnectWiFi opens it alongside the
	 * output stream, and PTK_CloseConnectWiFi closes it.
	 */
	private static InputStream wifiInputStream = null;
	/** 是否连接wifi的标志 */
	private boolean wifiIsConnect = false;

	/**
	 * 连接wifi打印机
	 * 
	 * @param IPAddress
	 *            wifi打印机IP地址
	 * @param Port
	 *            打印机端口
	 * @return 始终返回0，连接结果通过handler消息返回（arg1：0 连接成功 -990102 打印机IP地址错误 -990103 无法连接wifi打印机）
	 */
	public int PTK_ConnectWiFi(final String IPAddress, final int Port) {
		// Returns 0 at once; the real outcome arrives later as a message with what =
		// PTK_MSG_WHAT_WIFICONNECT and arg1 set to 0, -990102 or -990103. While wifiIsConnect is
		// true the call does nothing: no thread starts, no message is sent and nState keeps its
		// value. No message arrives for such a call.
		int nReturn = 0;
		if (!wifiIsConnect) {
			// A socket left open by PTK_ReadRFTagDataNet is closed before it is replaced.
			if (wifiSocket != null) {
				PTK_CloseConnectWiFi();
			}
			// 新建连接wifi的线程
			Thread t = new Thread() {
				// Runs on a separate thread because the Socket constructor blocks until the TCP
				// connection is set up or fails. The caller's thread stays free meanwhile.
				public void run() {
					super.run();
					try {
						// new Socket(host, port) resolves the name and connects with no explicit
						// timeout. It blocks this thread until it succeeds or throws.
						wifiSocket = new Socket(IPAddress, Port);
						wifiOutputStream = wifiSocket.getOutputStream();
						wifiInputStream = wifiSocket.getInputStream();
						// Both streams are assigned before wifiIsConnect and nState change. Once
						// nState reads 1, the output stream field used by every command is already
						// set.
						wifiIsConnect = true;
						nState = 1;
						// Posted to the handler's thread with arg1 = 0 for success. Commands
						// issued before this message arrives still see the old nState and route
						// accordingly, usually to the ...05 branch.
						Message message = handler.obtainMessage();
						message.what = PTK_MSG_WHAT_WIFICONNECT;
						message.arg1 = 0;
						handler.sendMessage(message);
						System.out.println("----------------------success");

					} catch (UnknownHostException e) {
						// Name resolution failures arrive as UnknownHostException, a subclass of
						// IOException. This catch must stay above the IOException one, both to
						// produce -990102 and because Java rejects a subclass catch placed after
						// its superclass.
						Message message = handler.obtainMessage();
						message.what = PTK_MSG_WHAT_WIFICONNECT;
						message.arg1 = -990102;
						handler.sendMessage(message);
						e.printStackTrace();
					} catch (IOException e) {
						// Refused or unreachable connections and stream errors map to -990103.
						// wifiIsConnect and nState keep their previous values, so this attempt
						// does not make Wi-Fi the route.
						Message message = handler.obtainMessage();
						message.what = PTK_MSG_WHAT_WIFICONNECT;
						message.arg1 = -990103;
						handler.sendMessage(message);
						e.printStackTrace();
					}
					
				};
			};
			// 开启线程
			t.start();
		}
		return nReturn;
	}

	/**
	 * 关闭已经连接的wifi打印机
	 */
	public void PTK_CloseConnectWiFi() {
		// nState is cleared before the streams are closed, so later commands stop routing even
		// when a close throws. wifiIsConnect is reset only if all three closes succeed. The reset
		// happens whatever the current route is, so calling this while Bluetooth (2) or buffer
		// mode (3) is active also drops that route.
		nState = 0;
		try {
			// Closing either stream of a java.net.Socket also closes the socket itself. The later
			// closes then act on an already closed socket, which Socket.close treats as a no-op.
			wifiOutputStream.close();
			wifiInputStream.close();
			wifiSocket.close();
			wifiIsConnect = false;
			nState = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// //////////////////////////////bluetooth相关///////////////////////////////
	/** 蓝牙地址 */
	private String deviceAddress = null;
	/** 默认适配器 */
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	/** 蓝牙连接的设备 */
	private BluetoothDevice device = null;
	/** 蓝牙套接字 */
	private static BluetoothSocket bluetoothSocket = null;
	/** 字节输出流 */
	private static OutputStream bluetoothOutputStream = null;
	/** 打印机蓝牙匹配码 */
	private static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** 蓝牙是否连接 */
	private boolean bluetoothIsConnection = false;
	/** 消息处理的handler对象 */
	private Handler handler;

	/**
	 * 通过蓝牙MAC地址连接android设备
	 * 
	 * @param deviceAddress
	 *            蓝牙MAC地址
	 * @return 返回0，指令发送蓝牙连接成功，其一均为错误提示信息
	 */
	public int PTK_ConnectBluetooth(String deviceAddress) {
		// Connects synchronously on the calling thread and returns 0 or -990203; unlike
		// PTK_ConnectWiFi, no Handler message is sent. An address that getRemoteDevice rejects
		// throws IllegalArgumentException out of this method, since that call sits outside the
		// try.
		int nReturn = 0;
		this.deviceAddress = deviceAddress;
		// deviceAddress and device are updated even when a connection already exists and no new
		// one is made. getDeviceName then reports the last requested device while the open stream
		// may belong to an earlier one.
		device = bluetoothAdapter.getRemoteDevice(deviceAddress);
		if (!bluetoothIsConnection) {
			try {
				// The UUID is the standard Serial Port Profile one. The insecure variant opens
				// RFCOMM without requiring an authenticated link key.
				bluetoothSocket = device
						.createInsecureRfcommSocketToServiceRecord(uuid);
				// connect() blocks until the RFCOMM link is up or throws IOException, which lands
				// in the catch below with -990203.
				bluetoothSocket.connect();
				bluetoothOutputStream = bluetoothSocket.getOutputStream();
				// nState becomes 2 only after the output stream is obtained, so this path never
				// leaves nState at 2 with a stream field from a failed attempt.
				bluetoothIsConnection = true;
				nState = 2;
				if (bluetoothAdapter.isDiscovering()) {
					System.out.println("关闭适配器！");
					bluetoothAdapter.cancelDiscovery();
				}
			} catch (IOException e) {
				System.out.println("bluetooth-----------------fail!");
				e.printStackTrace();
				// On failure, nState and bluetoothIsConnection keep their previous values; the
				// socket that did not connect is closed.
				nReturn = -990203;
				if (bluetoothSocket != null) {
					try {
						bluetoothSocket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			System.out.println("bluetooth-----------------success!");
		}
		return nReturn;
	}

	/**
	 * 断开蓝牙连接
	 */
	public void PTK_DisconnectBluetooth() {
		// Closes the socket first, then its stream. bluetoothIsConnection and nState are reset
		// only if both closes succeed. nState goes to 0 even when the current route was Wi-Fi or
		// buffer mode, so this call also stops those routes.
		try {
			bluetoothSocket.close();
			bluetoothOutputStream.close();
			bluetoothIsConnection = false;
			nState = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 获取连接的蓝牙设备的蓝牙名 */
	public String getDeviceName() {
		// device is the one looked up by the last PTK_ConnectBluetooth call, whether or not that
		// connect succeeded. Before any such call it is null.
		return device.getName();
	}

	/**
	 * 清除打印机缓冲区
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_ClearBuffer() {
		// Sends the single command N. Like nearly every command below, it builds sendData and then
		// lets nState pick the route. States 1 and 2 encode to GBK, write and flush, state 3
		// appends the unencoded text to OrderOutput, and anything else returns -230005. Failures
		// return -230004 for encoding and -230003 for writing.
		int nReturn = 0;
		byte[] data = null;
		String sendData = "N" + "\r\n";
		switch (nState) {
		case 1:
			try {
				// GBK leaves ASCII bytes unchanged and encodes Chinese characters as two bytes
				// each, so text fields may hold Chinese strings. UnsupportedEncodingException is
				// thrown only when the runtime has no charset by that name.
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -230004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -230003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				// The Bluetooth branch repeats the Wi-Fi one with the same codes; only the stream
				// differs. Any change to a command's bytes must be made in both branches and in
				// the buffer branch.
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -230004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -230003;
			}
			break;
		case 3:
			// Buffer mode stores the Java string unencoded, so no ...04 or ...03 code can arise
			// here. Repeated calls grow OrderOutput by plain concatenation in call order.
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			// Reached when nState is 0: after construction, after getOrderOutput or a close, or
			// before the Wi-Fi thread has finished connecting.
			nReturn = -230005;
			break;
		}
		return nReturn;
	}

	/**
	 * 设置打印机速度
	 * 
	 * @param px
	 *            打印机速度 0~10，10~40（5的倍数），40~100（10的倍数）
	 * @return 指令行错误 -280001：指令不能发送、传入参数错误 指令内存错误 -280004：指令不能发送、字符串转化为 字节数组时编码错误 -280003：指令不能发送、字节 数组写入时IO错误
	 */
	public int PTK_SetPrintSpeed(int px) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "S" + px + "\r\n";
		// Accepts 0 to 10, multiples of 5 from 10 to 40, and multiples of 10 from 40 to 100. For
		// example 25 passes the middle test (25 % 5 == 0 and 25 / 5 == 5), and 100 passes the last
		// (100 / 10 == 10). 45 fails all three, because 45 / 5 == 9 exceeds 8 and 45 % 10 != 0.
		// Rejected values return -280001 before the route switch, so nothing is sent or buffered.
		if ((px >= 0 && px <= 10) || (px % 5 == 0 && px / 5 >= 2 && px / 5 <= 8)
				|| (px % 10 == 0 && px / 10 >= 4 && px / 10 <= 10)) {
			switch (nState) {
			case 1:
				try {
					data = sendData.getBytes("gbk");
					wifiOutputStream.write(data, 0, data.length);
					wifiOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -280004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -280003;
				}
				break;
			case 2:
				try {
					data = sendData.getBytes("gbk");
					bluetoothOutputStream.write(data, 0, data.length);
					bluetoothOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -280004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -280003;
				}
				break;
			case 3:
				OrderOutput = OrderOutput + sendData;
				break;
			default:
				nReturn = -280005;
				break;
			}
			return nReturn;
		}
		nReturn = -280001;
		return nReturn;
	}

	/**
	 * 设置打印方向
	 * 
	 * @param direct
	 *            设置打印方向 B：底部对齐 T：顶部对齐
	 * @return 0：指令发送成功、无错误 -350001：指令不能发送、传入参数错误 -350004：指令不能发送、字符串转 换为字节数组时，编码错误 -350003：指令不能发 送、写出字节数组异常
	 */
	public int PTK_SetDirection(String direct) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "Z" + direct + "\r\n";
		// The match is exact and case-sensitive: only "B" or "T" passes, and "b" returns -350001.
		// sendData is built before the check but used only after it, so a rejected value reaches
		// neither stream nor buffer.
		if (direct.equals("B") || direct.equals("T")) {
			switch (nState) {
			case 1:
				try {
					data = sendData.getBytes("gbk");
					wifiOutputStream.write(data, 0, data.length);
					wifiOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -350004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -350003;
				}
				break;
			case 2:
				try {
					data = sendData.getBytes("gbk");
					bluetoothOutputStream.write(data, 0, data.length);
					bluetoothOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -350004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -350003;
				}
				break;
			case 3:
				OrderOutput = OrderOutput + sendData;
				break;
			default:
				nReturn = -350005;
				break;
			}
			return nReturn;
		}
		nReturn = -350001;
		return nReturn;
	}

	/**
	 * 设置打印机打印浓度
	 * 
	 * @param id
	 *            0~20：浓度值，超出范围时使用10
	 * @return 0：指令发送成功，无错误 其他为错误信息
	 */
	public int PTK_SetDarkness(int id) {
		int nReturn = 0;
		int pid = 10;
		// Out-of-range values are replaced by 10 instead of rejected, so this method has no ...01
		// code. id 25 sends H10, and id 7 sends H7.
		if (id >= 0 && id <= 20) {
			pid = id;
		} else {
			pid = 10;
		}
		byte[] data = null;
		String sendData = "H" + pid + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -170004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -170003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -170004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -170003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -170005;
			break;
		}
		return nReturn;
	}

	/**
	 * 设置标签高度
	 * 
	 * @param lHeight
	 *            标签高度(1--65535)
	 * @param gapH
	 *            标签间隔(连续纸：0；间隙纸：1-240) 黑标纸：1-240
	 * @param gapOffset
	 *            间隔偏移量(0,黑标纸偏移量 -240~0 间隙纸偏移量 0~240)
	 * @param bFlag
	 *            true 为黑标纸 false为其他标签
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_SetLabelHight(int lHeight, int gapH, int gapOffset,
			boolean bFlag) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// lHeight must be 1 to 65535 and gapH 0 to 240; gapOffset is not checked. For black-mark
		// paper (bFlag true), a non-negative offset is written as gapH+offset, while a negative
		// one is added into the gap. With lHeight 400 and gapH 24, offset 5 gives Q400,B24+5 and
		// offset -8 gives Q400,B16. Without bFlag the offset is dropped, giving Q400,24.
		if (lHeight < 1 || lHeight > 65535 || gapH < 0 || gapH > 240) {
			nReturn = -260001;
			return nReturn;
		} else {
			if (bFlag) {
				if (gapOffset >= 0) {
					sendData = sendData + gapH + "+" + gapOffset;
				} else {
					sendData = sendData + (gapH + gapOffset);
				}
				sendData = "Q" + lHeight + ",B" + sendData + "\r\n";
			} else {
				sendData = "Q" + lHeight + "," + gapH + "\r\n";
			}
		}
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -260004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -260003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -260004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -260003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -260005;
			break;
		}
		return nReturn;
	}

	/**
	 * 设置标签宽度
	 * 
	 * @param lWidth
	 *            标签宽度
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_SetLabelWidth(int lWidth) {
		int nReturn = 0;
		byte[] data = null;
		// Width is not range-checked; any int, negatives included, is written as given. For
		// example 832 sends q832.
		String sendData = "q" + lWidth + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -520004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -520003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -520004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -520003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -520005;
			break;
		}
		return nReturn;
	}

	/**
	 * 设置坐标原点
	 * 
	 * @param px
	 *            X坐标值(0..9999)
	 * @param py
	 *            Y坐标值(0..9999)
	 * @return 0：指令发送成功， 无错误 其他为错误信息
	 */
	public int PTK_SetCoordinateOrigin(int px, int py) {
		int nReturn = 0;
		byte[] data = null;
		// Neither coordinate is range-checked. 20 and 30 give R20,30 followed by CRLF.
		String sendData = "R" + px + "," + py + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -270004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -270003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -270004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -270003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -270005;
			break;
		}
		return nReturn;
	}

	/**
	 * 打印机运行模式(标签完全切出，未测量到下一个标签
	 * 
	 * @param number
	 *            打印标签的份数(1--65535)
	 * @param cpnumber
	 *            每张打印复制的份数(1--65535)
	 * @return 指令不能发送、参数值错误 指令不能发送、打印机内存空间不足 0：指令发送成功，无错误
	 */
	public int PTK_PrintLabel(int number, int cpnumber) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// Only number is validated. An out-of-range copy count falls back to 1 instead of failing,
		// so number 3 with cpnumber 0 sends W3,1. A bad number leaves sendData empty, skips the
		// switch and returns -320001.
		if (number < 1 || number > 65535) {
			nReturn = -320001;
		} else {
			if (cpnumber >= 1 && cpnumber <= 65535) {
				sendData = "W" + number + "," + cpnumber + "\r\n";
			} else {
				sendData = "W" + number + "," + 1 + "\r\n";
			}
			switch (nState) {
			case 1:
				try {
					data = sendData.getBytes("gbk");
					wifiOutputStream.write(data, 0, data.length);
					wifiOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -320004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -320003;
				}
				break;
			case 2:
				try {
					data = sendData.getBytes("gbk");
					bluetoothOutputStream.write(data, 0, data.length);
					bluetoothOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -320004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -320003;
				}
				break;
			case 3:
				OrderOutput = OrderOutput + sendData;
				break;
			default:
				nReturn = -320005;
				break;
			}
		}
		return nReturn;
	}

	/**
	 * 打印机运行模式(自动
	 * 
	 * @param number
	 *            打印标签的份数(1--65535)
	 * @param cpnumber
	 *            每张打印复制的份数(1--65535)
	 * @return 指令不能发送、参数值错误 指令不能发送、打印机内存空间不足 0：指令发送成功，无错误
	 */
	public int PTK_PrintLabelAuto(int number, int cpnumber) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// Same rules as PTK_PrintLabel but with the WA prefix and codes in the -321xxx range.
		// number 2 with cpnumber 70000 sends WA2,1.
		if (number < 1 || number > 65535) {
			nReturn = -321001;
		} else {
			if (cpnumber >= 1 && cpnumber <= 65535) {
				sendData = "WA" + number + "," + cpnumber + "\r\n";
			} else {
				sendData = "WA" + number + "," + 1 + "\r\n";
			}
			switch (nState) {
			case 1:
				try {
					data = sendData.getBytes("gbk");
					wifiOutputStream.write(data, 0, data.length);
					wifiOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -321004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -321003;
				}
				break;
			case 2:
				try {
					data = sendData.getBytes("gbk");
					bluetoothOutputStream.write(data, 0, data.length);
					bluetoothOutputStream.flush();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					nReturn = -321004;
				} catch (IOException e) {
					e.printStackTrace();
					nReturn = -321003;
				}
				break;
			case 3:
				OrderOutput = OrderOutput + sendData;
				break;
			default:
				nReturn = -321005;
				break;
			}
		}
		return nReturn;
	}

	/**
	 * 获取各个软字库以及编号，有些打印机可能不支持此命令，或者没有
	 * 
	 * @return 无 指令不能发送、指令内存空间不足 0：指令发送成功，无错误
	 */
	public int PTK_SoftFontList() {
		int nReturn = 0;
		byte[] data = null;
		// Requests the soft font list. Any reply the printer sends is not read here, because the
		// only read from the Wi-Fi input stream is in PTK_ReadRFTagDataNet and Bluetooth opens no
		// input stream at all.
		String sendData = "EI" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -141804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -141803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -141804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -141803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -141805;
			break;
		}
		return nReturn;
	}

	/**
	 * 删除软件字库，有些打印机可能不支持此打印指令
	 * 
	 * @param id
	 *            软件字库的标志符('A'--'Z','*')
	 * @return 无 指令不能发送、指令内存空间不足 0：指令发送成功，无错误
	 */
	public int PTK_SoftFontDel(char id) {
		int nReturn = 0;
		// Any char other than 'A'..'Z' or '*' returns -142001. 'C' is sent as EK"C".
		if (id >= 'A' && id <= 'Z' || id == '*') {

		} else {
			nReturn = -142001;
			return nReturn;
		}
		byte[] data = null;
		// The wildcard '*' is sent the same way, as EK"*" and CRLF, with no separate handling.
		String sendData = "EK\""+id+"\"" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -142004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -142003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -142004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -142003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -142005;
			break;
		}
		return nReturn;
	}

	/**
	 * 在打印完一个标签之后，把标签走到撕纸位置。
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_EnableBackFeed() {
		int nReturn = 0;
		byte[] data = null;
		// A fixed command with no parameters, so the only results are 0 and the routing or I/O
		// codes -191505, -191503 and -191504.
		String sendData = "JF" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -191504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -191503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -191504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -191503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -191505;
			break;
		}
		return nReturn;
	}

	/**
	 * 禁止后退功能
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_DisableBackFeed() {
		int nReturn = 0;
		byte[] data = null;
		// JB mirrors PTK_EnableBackFeed's JF. The two differ only in their second letter and their
		// code range (-1911xx against -1915xx).
		String sendData = "JB" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -191104;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -191103;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -191104;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -191103;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -191105;
			break;
		}
		return nReturn;
	}

	/**
	 * 打印配置页，然后打印机会返回当前设置用的信息
	 * 
	 * @return 指令发送成功，无错误
	 */
	public int PTK_PrintConfiguration() {
		int nReturn = 0;
		byte[] data = null;
		// Sends U. The configuration data the printer may return is not read back by this method.
		String sendData = "U" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -300004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -300003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -300004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -300003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -300005;
			break;
		}
		return nReturn;
	}

	/**
	 * 设置打印机状态
	 * 
	 * @param state
	 *            状态字符（'P'、'L'、'D'、'C'、'N'）
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_SetPrinterState(char state) {
		int nReturn = 0;
		byte[] data = null;
		// For 'P' the line is OP followed by CRLF; the character is placed directly after O with
		// no separator.
		String sendData = "O" + state + "\r\n";
		// The accepted chars are 'P', 'L', 'D', 'C' and 'N'. Anything else returns -240001 with
		// nothing sent.
		if (state == 'P' || state == 'L' || state == 'D' || state == 'C'
				|| state == 'N') {

		} else {
			nReturn = -240001;
			return nReturn;
		}
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -240004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -240003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -240004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -240003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -240005;
			break;
		}
		return nReturn;
	}

	/**
	 * 主动上传打印机错误报告
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_EnableErrorReport() {
		int nReturn = 0;
		byte[] data = null;
		// US and UN differ only in their second letter. As with the other commands, any report the
		// printer pushes back is not read by this class.
		String sendData = "US" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -302804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -302803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -302804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -302803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -302805;
			break;
		}
		return nReturn;
	}

	/**
	 * 禁止主动上传打印机错误报告
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_DisableErrorReport() {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "UN" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -302304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -302303;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -302304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -302303;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -302305;
			break;
		}
		return nReturn;
	}

	/**
	 * 开启FLASH打印功能
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_EnableFLASH() {
		int nReturn = 0;
		byte[] data = null;
		// ZS and ZN set the same option in opposite ways. This class keeps no record of which one
		// was sent last.
		String sendData = "ZS" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -352804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -352803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -352804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -352803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -352805;
			break;
		}
		return nReturn;
	}

	/**
	 * 关闭FLASH打印功能
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_DisableFLASH() {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "ZN" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -352304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -352303;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -352304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -352303;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -352305;
			break;
		}
		return nReturn;
	}

	/**
	 * 走一张空白纸
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_FeedMedia() {
		int nReturn = 0;
		byte[] data = null;
		// FM takes no arguments, so each call sends exactly one line and the only failures are
		// routing and I/O.
		String sendData = "FM" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152203;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152203;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -152205;
			break;
		}
		return nReturn;
	}

	/**
	 * 检测纸张
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_MediaDetect() {
		int nReturn = 0;
		byte[] data = null;
		// MD takes no arguments. Any detection result from the printer is not read here.
		String sendData = "MD" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -221304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -221303;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -221304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -221303;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -221305;
			break;
		}
		return nReturn;
	}

	/**
	 * 重置打印机，有些打印机可能不支持此命令，或者没有
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_Reset() {
		int nReturn = 0;
		byte[] data = null;
		// Sent as the literal characters ^ and @ followed by CRLF, GBK-encoded like every other
		// command, not as a control byte.
		String sendData = "^@" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990303;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990303;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990305;
			break;
		}
		return nReturn;
	}

	/**
	 * 切纸
	 * 
	 * @param page
	 *            一次切纸数(1-999)(有些打印机不支持此命令)
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_CutPage(int page) {
		int nReturn = 0;
		// Counts outside 1 to 999 are replaced by 1 rather than rejected. page 0 or 1500 sends
		// #UM>CP1, and page 12 sends #UM>CP12.
		int cp = page;
		if (page > 999 || page < 1) {
			cp = 1;
		}
		byte[] data = null;
		String sendData = "#UM>CP" + cp + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990403;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990403;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990405;
			break;
		}
		return nReturn;
	}

	/**
	 * 切纸
	 * 
	 * @param page
	 *            一次切纸数(1-999)
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_CutPageEx(int page) {
		int nReturn = 0;
		// Same clamping as PTK_CutPage but with the CT prefix: page 1000 sends CT1 and page 5
		// sends CT5.
		int ct = page;
		if (page > 999 || page < 1) {
			ct = 1;
		}
		byte[] data = null;
		String sendData = "CT" + ct + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -122904;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -122903;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -122904;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -122903;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -122905;
			break;
		}
		return nReturn;
	}

	/**
	 * 发送走纸指令
	 * 
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_FeedBack() {
		int nReturn = 0;
		byte[] data = null;
		// As in PTK_Reset, the caret is an ordinary character of the text; the line is ^ee plus
		// CRLF.
		String sendData = "^ee" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990505;
			break;
		}
		return nReturn;
	}

	/**
	 * 走纸指令
	 * 
	 * @param feedLen
	 *            后退长度
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_UserBackFeed(int feedLen) {
		int nReturn = 0;
		byte[] data = null;
		// feedLen is not checked, so 40 sends JH40 and a negative length is written with its minus
		// sign.
		String sendData = "JH" + feedLen + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -191704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -191703;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -191704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -191703;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -191705;
			break;
		}
		return nReturn;
	}

	/**
	 * 网络反馈设置
	 * 
	 * @param port
	 *            网络服务接收数据的TCP端口(1--9999)
	 * @param ip
	 *            反馈信息网络服务器IP
	 * @param cp
	 *            反馈指令 0：发送PSTATUS信息 1：接收""ENQ""
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_SetNetworkFeedbackParameter(int port, String ip, int cp) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "NF" + port + "," + ip + "," + cp + "\r\n";
		// Only cp is validated, and it must be 0 or 1. port and ip are joined as given, so ip must
		// already be in the textual form the printer expects. A rejected cp returns -231501 before
		// anything is routed.
		if (cp == 0 || cp == 1) {

		} else {
			nReturn = -231501;
			return nReturn;
		}
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -231504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -231503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -231504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -231503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -231505;
			break;
		}
		return nReturn;
	}

	/**
	 * 数据反馈方式设置
	 * 
	 * @param port
	 *            数据反馈方式 0：自动模式 1：经由USB返回打印机数据 2：经由WIFI返回打印机数据
	 * @return 0：指令发送成功，无错误
	 */
	public int PTK_SetFeedbackPort(int port) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "FB" + port + "\r\n";
		// Accepts 0, 1 or 2: 3 returns -151101 unsent, and 2 sends FB2.
		if (port < 0 || port > 2) {
			nReturn = -151101;
			return nReturn;
		}
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -151104;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -151103;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -151104;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -151103;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -151105;
			break;
		}
		return nReturn;
	}

	/**
	 * 检测计数器编号范围（0~9）
	 */
	private boolean Ccheck1(int id) {
		// Counter-number check used by PTK_DefineCounter, 0 to 9 inclusive, returning a boolean
		// rather than an int code.
		if (id >= 0 && id <= 9) {
			return true;
		}
		return false;
	}

	/**
	 * 检测计数器数值长度范围（1~39）
	 */
	private boolean Ccheck2(int maxNum) {
		// Counter length must be 1 to 39 inclusive, so 40 fails.
		if (maxNum > 0 && maxNum < 40) {
			return true;
		}
		return false;
	}

	/**
	 * 检测counter命令的text参数条件（L、C、R、N）
	 */
	private boolean Ccheck3(char text) {
		// Shared by PTK_DefineCounter and PTK_DefineVariable, so both accept the same four
		// upper-case letters.
		if (text == 'L' || text == 'C' || text == 'R' || text == 'N') {
			return true;
		}
		return false;
	}

	/**
	 * 检测参数Adirec范围条件
	 * 
	 * @param direct
	 *            方向（0~3）
	 * @return 有错返回-1 正常返回0
	 */
	private int AcheckA3(int direct) {
		int nReturn = 0;
		// Returns 0 or -1, unlike the Bar2d_check helpers, which return 1 or -1. The text and
		// barcode callers test for a negative result.
		if (direct == 0 || direct == 1 || direct == 2 || direct == 3) {

		} else {
			nReturn = -1;
		}
		return nReturn;
	}

	/**
	 * 检测参数AFont范围条件，Font类型是 '1'~'6'、'A'~'Z' 或 'a'
	 * 
	 * @param Afont
	 * @return 有错返回-1 '1'~'6'返回对应数字，其他返回字符值
	 */
	private int AcheckA4(char Afont) {
		// '1'..'6' map to 1..6, while 'A'..'Z' and 'a' return their char code. So every valid
		// font yields a positive value, and callers only test for a negative result. '3' gives 3
		// and 'B' gives 66.
		if (Afont >= '1' && Afont <= '6') {
			return Afont - '0';
		}
		if ((Afont >= 'A' && Afont <= 'Z') || Afont == 'a') {
			return Afont;
		}
		return -1;
	}

	/**
	 * 检测参数AHorizontal、AVertical范围条件（1~24）
	 * 
	 * @return 有错返回-1 正常返回0
	 */
	private int AcheckA56(int Horizontal, int Vertical) {
		int nReturn = 0;
		// Both sizes must lie in 1 to 24. A pair such as 24 and 1 passes, while 0 or 25 in either
		// position fails.
		if (Horizontal >= 1 && Horizontal <= 24 && Vertical >= 1
				&& Vertical <= 24) {

		} else {
			nReturn = -1;
		}
		return nReturn;
	}

	/**
	 * 检测参数ATEXT范围条件
	 * 
	 * @return 有错返回-1 正常返回0
	 */
	private int AcheckA7(char text) {
		int nReturn = 0;
		// Upper-case only, so 'n' or 'r' fails.
		if (text == 'N' || text == 'R') {

		} else {
			nReturn = -1;
		}
		return nReturn;
	}

	/**
	 * 检测参数Barcode7范围条件
	 * 
	 * @return 有错返回-1 正常返回0
	 */
	private int AcheckBarcode7(char text) {
		int nReturn = 0;
		// The barcode human-readable flag: 'N' or 'B', upper-case only.
		if (text == 'N' || text == 'B') {

		} else {
			nReturn = -1;
		}
		return nReturn;
	}

	/**
	 * 检测参数Bar2d_S范围条件
	 */
	private int Bar2d_check_S(int s) {
		// The Bar2d helpers return 1 when they accept and -1 when they reject, never 0.
		// PTK_DrawBar2D_Pdf417 tests each result with > 0.
		if (s < 0 || s > 8) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * 检测参数Bar2d_C范围条件
	 */
	private int Bar2d_check_C(int c) {
		if (c == 0 || c == 1) {

		} else {
			return -1;
		}
		return 1;
	}

	/**
	 * 检测参数Bar2d_PX范围条件
	 */
	private int Bar2d_check_PX(int px) {
		if (px < 0 || px > 8) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * 检测参数Bar2d_PY范围条件
	 */
	private int Bar2d_check_PY(int py) {
		// PY accepts 4 to 99, the only Bar2d range whose lower bound is above 0.
		if (py < 4 || py > 99) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * 检测参数Bar2d_T范围条件
	 */
	private int Bar2d_check_T(int t) {
		if (t == 0 || t == 1) {

		} else {
			return -1;
		}
		return 1;
	}

	/**
	 * 检测参数Bar2d_O范围条件
	 */
	private int Bar2d_check_O(int o) {
		if (o == 0 || o == 1 || o == 2 || o == 3) {

		} else {
			return -1;
		}
		return 1;
	}

	/**
	 * 检测参数Bar2d_PSTR范围条件
	 */
	private int Bar2d_check_PSTR(String pstr) {
		// Only null is rejected, so an empty string passes.
		if (pstr == null) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * 打印图形块中的文本字符串
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pdirec
	 *            特定角度（0：0° 1：90° 2：180° 3：270°）
	 * @param pFont
	 *            字体名称（'1'~'6'：内部字符；'A'~'Z'、'a'：软字库）
	 * @param pHorizontal
	 *            字符宽度（1~24）
	 * @param pVertical
	 *            字符高度（1~24）
	 * @param ptext
	 *            反向打印（N：正常/R：反向）
	 * @param pstr
	 *            需要打印的字符串（发送时加上双引号）
	 */
	public int PTK_DrawText(int px, int py, int pdirec, char pFont,
			int pHorizontal, int pVertical, char ptext, String pstr) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// The four checks run in order and all share -290001, so the code does not say which
		// argument failed. Coordinates and the string are not checked. With px 10, py 20, pdirec
		// 0, pFont '3', sizes 1 and 1, ptext 'N' and pstr ABC, the line is T10,20,0,3,1,1,N,"ABC".
		if (AcheckA3(pdirec) < 0) {
			nReturn = -290001;
			return nReturn;
		} else if (AcheckA4(pFont) < 0) {
			nReturn = -290001;
			return nReturn;
		} else if (AcheckA56(pHorizontal, pVertical) < 0) {
			nReturn = -290001;
			return nReturn;
		} else if (AcheckA7(ptext) < 0) {
			nReturn = -290001;
			return nReturn;
		}
		// pstr goes between double quotes exactly as given; any quotes or line breaks inside it
		// are passed through unchanged.
		sendData += "T" + px + "," + py + "," + pdirec + "," + pFont + ","
				+ pHorizontal + "," + pVertical + "," + ptext + "," + "\""
				+ pstr + "\"" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -290004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -290003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -290004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -290003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -290005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印图形块中的文本字符串
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pdirec
	 *            特定角度（0：0° 1：90° 2：180° 3：270°）
	 * @param pFont
	 *            字体名称（'1'~'6'：内部字符；'A'~'Z'、'a'：软字库）
	 * @param pHorizontal
	 *            字符宽度（1~24）
	 * @param pVertical
	 *            字符高度（1~24）
	 * @param ptext
	 *            反向打印（N：正常/R：反向）
	 * @param pstr
	 *            需要打印的字符串
	 */
	public int PTK_DrawTextEx(int px, int py, int pdirec, char pFont,
			int pHorizontal, int pVertical, char ptext, String pstr) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// Same checks as PTK_DrawText with codes from -990601, but pstr is written without
		// surrounding quotes. The caller supplies whatever delimiters the field needs, and an
		// unquoted ABC yields T10,20,0,3,1,1,N,ABC.
		if (AcheckA3(pdirec) < 0) {
			nReturn = -990601;
			return nReturn;
		} else if (AcheckA4(pFont) < 0) {
			nReturn = -990601;
			return nReturn;
		} else if (AcheckA56(pHorizontal, pVertical) < 0) {
			nReturn = -990601;
			return nReturn;
		} else if (AcheckA7(ptext) < 0) {
			nReturn = -990601;
			return nReturn;
		}
		sendData += "T" + px + "," + py + "," + pdirec + "," + pFont + ","
				+ pHorizontal + "," + pVertical + "," + ptext + "," + pstr
				+ "\r\n";

		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990604;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990603;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990604;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990603;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990605;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印条码
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pdirec
	 *            特定角度（0：0° 1：90° 2：180° 3：270°）
	 * @param pCode
	 *            条码类型
	 * @param NarrowWidth
	 *            细条码的宽度（比例宽度） （1~10）
	 * @param pHorizontal
	 *            打印很细时，单位宽度（窄条）（1~10）
	 * @param pVertical
	 *            打印很高时，单位宽度（窄条）（1~10）
	 * @param ptext
	 *            可读性文本（N：不存在/ B：存在）
	 * @param pstr
	 *            需要打印的字符串
	 */
	public int PTK_DrawBarcode(int px, int py, int pdirec, String pCode,
			int NarrowWidth, int pHorizontal, int pVertical, char ptext,
			String pstr) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// Only pdirec and ptext are validated, both under -110001; pCode, NarrowWidth and the two
		// size fields are written as given. px 50, py 60, pdirec 0, pCode "1", 2, 4, 80, 'B' and
		// 12345 give B50,60,0,1,2,4,80,B,"12345".
		if (AcheckA3(pdirec) < 0 || AcheckBarcode7(ptext) < 0) {
			nReturn = -110001;
			return nReturn;
		}
		sendData += "B" + px + "," + py + "," + pdirec + "," + pCode + ","
				+ NarrowWidth + "," + pHorizontal + "," + pVertical + ","
				+ ptext + "," + "\"" + pstr + "\"" + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -110004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -110003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -110004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -110003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -110005;
			break;
		}

		return nReturn;
	}

	/**
	 * 功能：打印条码
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pdirec
	 *            特定角度（0：0° 1：90° 2：180° 3：270°）
	 * @param pCode
	 *            条码类型
	 * @param NarrowWidth
	 *            细条码的宽度（比例宽度） （1~10）
	 * @param pHorizontal
	 *            打印很细时，单位宽度（窄条）（1~10）
	 * @param pVertical
	 *            打印很高时，单位宽度（窄条）（1~10）
	 * @param ptext
	 *            可读性文本（N：不存在/ B：存在）
	 * @param pstr
	 *            需要打印的字符串
	 */
	public int PTK_DrawBarcodeEx(int px, int py, int pdirec, String pCode,
			int NarrowWidth, int pHorizontal, int pVertical, char ptext,
			String pstr) {
		int nReturn = 0;
		byte[] data = null;
		String sendData = "";
		// Identical to PTK_DrawBarcode except for the -9907xx codes and pstr being written without
		// quotes.
		if (AcheckA3(pdirec) < 0 || AcheckBarcode7(ptext) < 0) {
			nReturn = -990701;
			return nReturn;
		}
		sendData += "B" + px + "," + py + "," + pdirec + "," + pCode + ","
				+ NarrowWidth + "," + pHorizontal + "," + pVertical + ","
				+ ptext + "," + pstr + "\r\n";
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990703;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990703;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990705;
			break;
		}

		return nReturn;
	}

	/**
	 * 功能：打印二维条码QRCODE
	 * 
	 * @param x
	 *            条码的X坐标 范围：(0.9999)
	 * @param y
	 *            条码的Y坐标 范围：(0.9999)
	 * @param w
	 *            条码的单位宽度
	 * @param v
	 *            额外纠错码字比例（Verify）
	 * @param o
	 *            方向（0:0° 1:90° 2:180° 3:270°）
	 * @param r
	 *            纠错级别（1~9）
	 * @param m
	 *            掩码(M) 0:无掩码处理 1,2,3,4: 掩码指令
	 * @param g
	 *            增强特性 0:无 1:QR CODE MODEL1 2:QR CODE MODEL2 3:MICRO QR CODE
	 * @param s
	 *            增强方式（0~8）
	 * @param pstr
	 *            传入内容
	 */
	public int PTK_DrawBar2D_QR(int x, int y, int w, int v, int o, int r,
			int m, int g, int s, String pstr) {
		int nReturn = 0;
		String sendData = "";
		// o 0-3, r 1-9, m 0-4, g 0-3 and s 0-8 are checked together under -370101; x, y, w and v
		// pass through. x 50, y 60, w 4, v 0, o 0, r 3, m 0, g 2, s 0 and HELLO produce
		// b50,60,QR,4,0,o0,r3,m0,g2,s0,"HELLO".
		if (((o < 0) || (o > 3) || (r < 1) || (r > 9) || (m < 0) || (m > 4)
				|| (g < 0) || (g > 3) || (s < 0) || (s > 8))) {
			nReturn = -370101;
			return nReturn;
		}
		sendData += "b" + x + "," + y + "," + "QR" + "," + w + "," + v + ",o"
				+ o + ",r" + r + ",m" + m + ",g" + g + ",s" + s + ",\""
				+ pstr + "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370104;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370103;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370104;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370103;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -370105;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印缩小版的DATAMATRIX码
	 * 
	 * @param x
	 *            条码的X坐标 范围：(0.9999)
	 * @param y
	 *            条码的Y坐标 范围：(0.9999)
	 * @param w
	 *            单位宽度
	 * @param v
	 *            纠错级别(v)
	 * @param o
	 *            方向（o） 0:0° 1:90° 2:180° 3:270°
	 * @param m
	 *            模块长及宽（1~9）
	 * @param pstr
	 *            传入内容
	 */
	public int PTK_DrawBar2D_DATAMATRIX(int x, int y, int w, int v, int o,
			int m, String pstr) {
		int nReturn = 0;
		String sendData = "";
		// Only o (0-3) and m (1-9) are checked. The line takes the form b x,y,DX,w,v,o…,m…,"text",
		// so 10, 10, 3, 0, 1, 5 and ABC give b10,10,DX,3,0,o1,m5,"ABC".
		if (((o < 0) || (o > 3) || (m < 1) || (m > 9))) {
			nReturn = -370201;
			return nReturn;
		}

		sendData += "b" + x + "," + y + "," + "DX" + "," + w + "," + v + ",o"
				+ o + ",m" + m + ",\"" + pstr + "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370203;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370203;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -370205;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印MaxiCODE码
	 * 
	 * @param x
	 *            条码的X坐标 范围：(0.9999)
	 * @param y
	 *            条码的Y坐标 范围：(0.9999)
	 * @param m
	 *            模式（m） 2:structured Carrier Message(Country and post code) 3:
	 *            Structure Carrier Message(Numeric) 4; Structured Carrier
	 *            Message (Text)
	 * @param u
	 *            0: WITHOUT 1: WITH
	 * @param pstr
	 *            传入内容
	 */
	public int PTK_DrawBar2D_MaxiCode(int x, int y, int m, int u, String pstr) {
		int nReturn = 0;
		String sendData = "";
		// m must be 2, 3 or 4 and u 0 or 1. m 3 and u 1 at 10,10 with ABC give b10,10,M,3,1,"ABC".
		if (((u < 0) || (u > 1) || (m < 2) || (m > 4))) {
			nReturn = -370301;
			return nReturn;
		}

		sendData += "b" + x + "," + y + "," + "M" + "," + m + "," + u + ",\""
				+ pstr + "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370303;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370303;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -370305;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印二维码PDF417,支持汉字打印
	 * 
	 * @param x
	 *            条码的X坐标 范围：(0.9999)
	 * @param y
	 *            条码的Y坐标 范围：(0.9999)
	 * @param w
	 *            单位宽度（w）
	 * @param v
	 *            高度与宽度比率(h/w)
	 * @param s
	 *            级别(s)(0到8)
	 * @param c
	 *            数据列数(c)(0或1)
	 * @param px
	 *            分类比(x)(0~8)
	 * @param py
	 *            分类比(y)(宽高比)(4~99)
	 * @param r
	 *            行数(r)
	 * @param l
	 *            左空白区(l)
	 * @param t
	 *            数据压缩方式(t) 0：掩码自动压缩；1：TTT数据压缩方式
	 * @param o
	 *            方向(0:0° 1:90° 2:180° 3:270°)
	 * @param pstr
	 *            传入内容
	 */
	public int PTK_DrawBar2D_Pdf417(int x, int y, int w, int v, int s, int c,
			int px, int py, int r, int l, int t, int o, String pstr) {
		int nReturn = 0;
		String sendData = "";
		// All six Bar2d range checks and the null check on pstr must pass; w, v, r and l are not
		// checked. Fields follow in a fixed order with letter tags. At 10,20 with w 2, v 3, s 2, c
		// 0, px 2, py 4, r 0, l 0, t 0, o 0 and ABC, the line is
		// b10,20,P,2,3,s2,c0,x2,y4,r0,l0,t0,o0,"ABC".
		if ((Bar2d_check_C(c) > 0) && (Bar2d_check_O(o) > 0)
				&& (Bar2d_check_PX(px) > 0) && (Bar2d_check_PY(py) > 0)
				&& (Bar2d_check_S(s) > 0) && (Bar2d_check_T(t) > 0)
				&& (Bar2d_check_PSTR(pstr) > 0)) {
			sendData += "b" + x + "," + y + "," + "P" + "," + w + "," + v
					+ ",s" + s + ",c" + c + ",x" + px + ",y" + py + ",r" + r
					+ ",l" + l + ",t" + t + ",o" + o + ",\"" + pstr + "\""
					+ "\r\n";
		} else {
			nReturn = -370501;
			return nReturn;
		}
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -370505;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印汉信码（ＨＡＮＸＩＮＣＯＤＥ）
	 * 
	 * @param x
	 *            条码的X坐标 范围：(0.9999)
	 * @param y
	 *            条码的Y坐标 范围：(0.9999)
	 * @param w
	 *            单位宽度
	 * @param v
	 *            纠错级别(v)
	 * @param m
	 *            参数m的取值0~6
	 * @param o
	 *            方向（o） 0:0° 1:90° 2:180° 3:270°
	 * @param r
	 *            参数r的取值0~30
	 * @param g
	 *            参数g的取值0~3
	 * @param s
	 *            参数s的取值0~3
	 * @param pstr
	 *            传入内容
	 */
	public int PTK_DrawBar2D_HANXIN(int x, int y, int w, int v, int m, int o,
			int r, int g, int s, String pstr) {
		int nReturn = 0;
		String sendData = "";
		// m 0-6, o 0-3, r 0-30, g 0-3 and s 0-3 are checked under -370401. Here m precedes o,
		// unlike the QR order, matching the line b x,y,HX,w,v,m…,o…,r…,g…,s…,"text".
		if (((o < 0) || (o > 3) || (m < 0) || (m > 6) || (r < 0) || (r > 30)
				|| (g < 0) || (g > 3) || (s < 0) || (s > 3))) {
			nReturn = -370401;
			return nReturn;
		}
		sendData += "b" + x + "," + y + "," + "HX" + "," + w + "," + v + ",m"
				+ m + ",o" + o + ",r" + r + ",g" + g + ",s" + s + ",\"" + pstr
				+ "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370403;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -370404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -370403;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -370405;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印矩形框
	 * 
	 * @param px
	 *            矩形左上角的X坐标（0~9999）
	 * @param py
	 *            矩形左上角的Y坐标（0~9999）
	 * @param thickness
	 *            边框厚度（1~20）
	 * @param pEx
	 *            矩形右下角的X坐标（0~9999）
	 * @param pEy
	 *            矩形右下角的Y坐标（0~9999)
	 */
	public int PTK_DrawRectangle(int px, int py, int thickness, int pEx, int pEy) {
		int nReturn = 0;
		// No argument is checked; thickness and corners go out as given, for example
		// X10,10,3,200,100.
		String sendData = "X" + px + "," + py + "," + thickness + "," + pEx
				+ "," + pEy + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -330004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -330003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -330004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -330003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -330005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：以异或方式绘制直线
	 * 
	 * @param px
	 *            直线的起始X坐标（0～9999）
	 * @param py
	 *            直线的起始Y坐标（0～9999）
	 * @param pbyte
	 *            水平长度（1～ 999）
	 * @param pH
	 *            垂直高度（1～9999）
	 */
	public int PTK_DrawLineXor(int px, int py, int pbyte, int pH) {
		int nReturn = 0;
		// LE with start point, horizontal length and vertical height. Nothing is checked, so the
		// only failures are the routing and I/O codes in -2114xx.
		String sendData = "LE" + px + "," + py + "," + pbyte + "," + pH
				+ "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -211404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -211403;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -211404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -211403;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -211405;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：以或方式绘制直线
	 * 
	 * @param px
	 *            直线的起始X坐标（0～9999）
	 * @param py
	 *            直线的起始Y坐标（0～9999）
	 * @param plength
	 *            水平长度（1～ 999）
	 * @param pH
	 *            垂直高度（1～9999）
	 */

	public int PTK_DrawLineOr(int px, int py, int plength, int pH) {
		int nReturn = 0;
		// LO carries the same four fields as PTK_DrawLineXor. The demo labels use this form for
		// their horizontal rules, as in LO6,223,1216,12.
		String sendData = "LO" + px + "," + py + "," + plength + "," + pH
				+ "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -212404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -212403;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -212404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -212403;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -212405;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：绘制斜对角线
	 * 
	 * @param px
	 *            矩形左上角的X坐标（0~9999）
	 * @param py
	 *            矩形右上角的Y坐标（0~9999）
	 * @param thickness
	 *            边框厚度（1~20）
	 * @param pEx
	 *            矩形右下角的X坐标（0~9999）
	 * @param pEy
	 *            矩形左下角的Y坐标（0~9999）
	 */
	public int PTK_DrawDiagonal(int px, int py, int thickness, int pEx, int pEy) {
		int nReturn = 0;
		// LS takes five fields in the same order as PTK_DrawRectangle, with nothing checked.
		String sendData = "LS" + px + "," + py + "," + thickness + "," + pEx
				+ "," + pEy + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -212804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -212803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -212804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -212803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -212805;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：绘制白色线段
	 * 
	 * @param px
	 *            直线的起始X坐标（0～9999）
	 * @param py
	 *            直线的起始Y坐标（0～9999）
	 * @param plength
	 *            水平长度（1～ 999）
	 * @param pH
	 *            垂直高度（1～9999）
	 */
	public int PTK_DrawWhiteLine(int px, int py, int plength, int pH) {
		int nReturn = 0;
		// LW carries the same field order as LO and LE.
		String sendData = "LW" + px + "," + py + "," + plength + "," + pH
				+ "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -213204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -213203;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -213204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -213203;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -213205;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：获取当前PCX图形列表（有些打印机不支持此命令，或者没有）
	 */
	public int PTK_PcxGraphicsList() {
		int nReturn = 0;
		// GI takes no arguments. The printer's listing, if any, is not read back here.
		String sendData = "GI" + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -161805;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：删除打印机中的PCX 图形
	 * 
	 * @param pid
	 *            图形的文件的名称（文件命名不超过16 个字符，不含扩展名）
	 */
	public int PTK_PcxGraphicsDel(String pid) {
		int nReturn = 0;
		String sendData = "";
		// Names of 1 to 16 characters pass, as does "*"; an empty name returns -162001. A null pid
		// throws NullPointerException from length() before any code is returned.
		if (((pid.length() > 0) && (pid.length() <= 16)) || pid.equals("*")) {
			sendData = "GK" + "\"" + pid + "\"" + "\r\n";
		} else {
			nReturn = -162001;
			return nReturn;
		}

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -162004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -162003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -162004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -162003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -162005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：下载PCX 图形文件
	 * 
	 * @param pcxname
	 *            图形的文件的名称（文件命名不超过16 个字符，不含扩展名）
	 * @param pcxfile
	 *            图像数据块
	 */
	public int PTK_PcxGraphicsDownload(String pcxname, byte[] pcxfile) {
		int nReturn = 0;
		// The length is read before the name check, so a null array throws even when the name
		// would have been rejected.
		int fileSize = pcxfile.length;
		String sendData = "";
		if (((pcxname.length() > 0) && (pcxname.length() <= 16))) {
			// The header announces the byte count. Name LOGO with a 1200-byte file gives
			// GM"LOGO"1200 and CRLF, and the 1200 raw bytes follow. Any 1-16 character name
			// passes, "*" included, as an ordinary one-character name.
			sendData = "GM" + "\"" + pcxname + "\"" + fileSize + "\r\n";
		} else {
			nReturn = -162201;
			return nReturn;
		}
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
				// The raw file goes out in a second write after the header is flushed. It is not
				// GBK-encoded, so its bytes reach the stream unchanged. If this write fails after
				// the header succeeded, -162203 is returned with only the header sent.
				wifiOutputStream.write(pcxfile, 0, pcxfile.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -162204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -162203;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
				bluetoothOutputStream.write(pcxfile, 0, pcxfile.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -162204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -162203;
			}
			break;
		case 3:
			// ISO-8859-1 maps each byte 0-255 to the char with the same value, so every image byte
			// is kept as one char right after the header.
			OrderOutput = OrderOutput + sendData
					+ new String(pcxfile, StandardCharsets.ISO_8859_1);
			break;
		default:
			nReturn = -162205;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：呼叫并打印PCX图形
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param gname
	 *            图形的文件的名称（不超过16 个字符）
	 */
	public int PTK_DrawPcxGraphics(int px, int py, String gname) {
		int nReturn = 0;
		String sendData = "";
		// Names of 1 to 16 characters. 100, 50 and LOGO give GG100,50,"LOGO".
		if (((gname.length() > 0) && (gname.length() <= 16))) {
			sendData = "GG" + px + "," + py + "," + "\"" + gname + "\"" + "\r\n";
		} else {
			nReturn = -161601;
			return nReturn;
		}
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161604;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161603;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161604;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161603;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -161605;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：图片打印
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pcxname
	 *            图形的文件的名称（文件命名不超过16 个字符）
	 * @param pcxfile
	 *            图像数据块
	 */
	public int PTK_PrintPCX(int px, int py, String pcxname, byte[] pcxfile) {
		// Chains delete, download and draw under one name and returns the first negative code
		// unchanged, so the failing step shows in its range (-1620xx, -1622xx, -1616xx). In buffer
		// mode the three commands append in that order. An empty name stops at the delete with
		// -162001 before anything is sent.
		int nReturn = 0;
		// 删除图片
		// 发送指令
		nReturn = PTK_PcxGraphicsDel(pcxname);
		// A negative code from the delete ends the chain, so no download is attempted for a name
		// the delete rejected.
		if (nReturn < 0) {
			return nReturn;
		}
		// 下载图片
		nReturn = PTK_PcxGraphicsDownload(pcxname, pcxfile);
		if (nReturn < 0) {
			return nReturn;
		}
		// 打印图片
		nReturn = PTK_DrawPcxGraphics(px, py, pcxname);
		if (nReturn < 0) {
			return nReturn;
		}
		return nReturn;
	}

	/**
	 * 功能：将bmp图片转换为PCX并下载到打印机
	 * 
	 * @param pcxname
	 *            图形的文件的名称（文件命名不超过16 个字符，不含扩展名）
	 * @param bmp
	 *            图像
	 * @param iDire
	 *            旋转次数，每次顺时针旋转90°
	 */
	public int PTK_BmpGraphicsDownload(String pcxname, Bitmap bmp, int iDire) {
		int nReturn = 0;
		// Brings the rotation count into 0-3 by whole turns: -1 becomes 3, 6 becomes 2 and 4
		// becomes 0.
		while (iDire < 0) {
			iDire = iDire + 4;
		}
		while (iDire > 3) {
			iDire = iDire - 4;
		}
		Bitmap bitmap = bmp;
		// Each pass asks BitmapUtil.adjustPhotoRotation for a 90 degree turn. iDire 3 gives three
		// passes, and 0 uses the original bitmap.
		for (int i = 0; i < iDire; i++) {
			bitmap = BitmapUtil.adjustPhotoRotation(bitmap, 90);
		}

		// Conversion happens before the name is checked, so an invalid name still costs a full
		// conversion before PTK_PcxGraphicsDel rejects it.
		PcxImageConverter converter = new PcxImageConverter();
		byte[] pcxfile = converter.convertToPcx(bitmap);

		// 删除图片
		// 发送指令
		nReturn = PTK_PcxGraphicsDel(pcxname);
		// Unlike PTK_PrintBMP, this stops after downloading. The stored graphic is placed later
		// with PTK_DrawPcxGraphics under the same name.
		if (nReturn < 0) {
			return nReturn;
		}
		// 下载图片
		nReturn = PTK_PcxGraphicsDownload(pcxname, pcxfile);
		if (nReturn < 0) {
			return nReturn;
		}
		return nReturn;
	}

	/**
	 * 功能：bmp格式图形打印
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pcxname
	 *            图形的文件的名称（文件命名不超过16 个字符，不含扩展名）
	 * @param bmp
	 *            图像
	 * @param iDire
	 *            旋转次数，每次顺时针旋转90°
	 */
	public int PTK_PrintBMP(int px, int py, String pcxname, Bitmap bmp, int iDire) {
		int nReturn = 0;
		// Same rotation and conversion as PTK_BmpGraphicsDownload, followed by a draw at px, py.
		// The result is the first failing step's code, or 0.
		while (iDire < 0) {
			iDire = iDire + 4;
		}
		while (iDire > 3) {
			iDire = iDire - 4;
		}
		Bitmap bitmap = bmp;
		for (int i = 0; i < iDire; i++) {
			bitmap = BitmapUtil.adjustPhotoRotation(bitmap, 90);
		}

		PcxImageConverter converter = new PcxImageConverter();
		byte[] pcxfile = converter.convertToPcx(bitmap);
		// 删除图片
		// 发送指令
		nReturn = PTK_PcxGraphicsDel(pcxname);
		if (nReturn < 0) {
			return nReturn;
		}
		// 下载图片
		nReturn = PTK_PcxGraphicsDownload(pcxname, pcxfile);
		if (nReturn < 0) {
			return nReturn;
		}
		// 打印图片
		nReturn = PTK_DrawPcxGraphics(px, py, pcxname);
		if (nReturn < 0) {
			return nReturn;
		}
		return nReturn;
	}

	/**
	 * 获取打印机BIN图形列表
	 */
	public int PTK_BinGraphicsList() {
		int nReturn = 0;
		// BI takes no arguments. Like the other list commands, this returns only the send status,
		// not the list.
		String sendData = "BI" + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -111804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -111803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -111804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -111803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -111805;
			break;
		}
		return nReturn;
	}

	/**
	 * 删除打印机中的BIN图形
	 * 
	 * @param pid
	 *            图形的文件名称,可使用"*"一起删除
	 */
	public int PTK_BinGraphicsDel(String pid) {
		int nReturn = 0;
		String sendData = "";
		// Same name rule as PTK_PcxGraphicsDel, with the BK prefix and -1120xx codes.
		if (((pid.length() > 0) && (pid.length() <= 16)) || pid.equals("*")) {
			sendData = "BK" + "\"" + pid + "\"" + "\r\n";
		} else {
			nReturn = -112001;
			return nReturn;
		}

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -112004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -112003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -112004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -112003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -112005;
			break;
		}
		return nReturn;
	}

	/**
	 * 下载BIN图形文件
	 * 
	 * @param binName
	 *            图形的文件名称
	 * @param pbyte
	 *            图形的字节宽度（水平方向二进制位数除以8）（1~999）
	 * @param pH
	 *            图形的位图高度（垂直方向的二进制位数）（1~9999）
	 * @param Gdata
	 *            二进制数据
	 */
	public int PTK_BinGraphicsDownload(String binName, int pbyte, int pH,
			byte[] Gdata) {
		int nReturn = 0;
		// No parameter is checked, and the header ends with a comma rather than CRLF because the
		// bitmap bytes follow it directly. Name ICON with 4 bytes per row and 32 rows gives
		// GD"ICON"4,32, and then, per the parameter docs, 4 × 32 = 128 data bytes.
		String sendData = "GD" + "\"" + binName + "\"" + pbyte + "," + pH + ","; // 发送指令

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
				// Gdata is written raw after the header flush. A null array throws
				// NullPointerException here, which the ...03 and ...04 catches do not handle.
				wifiOutputStream.write(Gdata, 0, Gdata.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161303;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
				bluetoothOutputStream.write(Gdata, 0, Gdata.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161304;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161303;
			}
			break;
		case 3:
			// The header and the bytes are joined with nothing between or after them, so the next
			// buffered command begins right after the last data byte.
			OrderOutput = OrderOutput + sendData
					+ new String(Gdata, StandardCharsets.ISO_8859_1);
			break;
		default:
			nReturn = -161305;
			break;
		}
		return nReturn;
	}

	/**
	 * 调取并打印BIN图形文件
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param binName
	 *            图形文件名
	 */
	public int PTK_RecallBinGraphics(int px, int py, String binName) {
		int nReturn = 0;
		String sendData = "";
		// 1 to 16 characters, no wildcard: 0, 0 and ICON give GC0,0,"ICON".
		if (((binName.length() > 0) && (binName.length() <= 16))) {
			sendData = "GC" + px + "," + py + "," + "\"" + binName + "\""
					+ "\r\n";
		} else {
			nReturn = -161201;
			return nReturn;
		}
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161203;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -161204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -161203;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -161205;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打印BIN图形文件
	 * 
	 * @param px
	 *            起始点的X坐标（0~9999）
	 * @param py
	 *            起始点的Y坐标（0~9999）
	 * @param pbyte
	 *            图形的字节宽度（1~999）
	 * @param pH
	 *            图形的位图高度（1~9999）
	 * @param Gdata
	 *            二进制数据
	 */
	public int PTK_DrawBinGraphics(int px, int py, int pbyte, int pH,
			byte[] Gdata) {
		int nReturn = 0;
		// Same layout as PTK_BinGraphicsDownload without a name. The GW header ends with a comma
		// and the rows follow directly, so 10, 20, 4 and 32 give GW10,20,4,32, before the data.
		String sendData = "GW" + px + "," + py + "," + pbyte + "," + pH + ",";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
				wifiOutputStream.write(Gdata, 0, Gdata.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -163204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -163203;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
				bluetoothOutputStream.write(Gdata, 0, Gdata.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -163204;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -163203;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData
					+ new String(Gdata, StandardCharsets.ISO_8859_1);
			break;
		default:
			nReturn = -163205;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：获取打印机中的表格列表
	 */
	public int PTK_FormList() {
		int nReturn = 0;
		// FI takes no arguments; the returned list is not read here.
		String sendData = "FI" + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -151804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -151803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -151804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -151803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -151805;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：删除打印机内存中的表格
	 */
	public int PTK_FormDel(String pid) {
		int nReturn = 0;
		String sendData = "";
		// Form names follow the same 1-16 or "*" rule as the graphics deletes.
		if (((pid.length() > 0) && (pid.length() <= 16)) || pid.equals("*")) {
			sendData = "FK" + "\"" + pid + "\"" + "\r\n";
		} else {
			nReturn = -152001;
			return nReturn;
		}

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -152005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：打开打印内存中的表格
	 */
	public int PTK_FormDownload(String pid) {
		int nReturn = 0;
		String sendData = "";
		// Same name rule. PTK_FormEnd sends the matching FE, but the class keeps no record of an
		// open form, so pairing the two is left to the caller.
		if (((pid.length() > 0) && (pid.length() <= 16)) || pid.equals("*")) {
			sendData = "FS" + "\"" + pid + "\"" + "\r\n";
		} else {
			nReturn = -152801;
			return nReturn;
		}

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -152805;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：结束表格打印
	 */
	public int PTK_FormEnd() {
		int nReturn = 0;
		// No arguments, and nothing here checks that a form was opened first.
		String sendData = "FE" + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -151404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -151403;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -151404;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -151403;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -151405;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：调用内存中的表格执行打印
	 */
	public int PTK_ExecForm(String pid) {
		int nReturn = 0;
		String sendData = "";
		// Same name rule, "*" included; the line is FR"NAME" with CRLF.
		if (((pid.length() > 0) && (pid.length() <= 16)) || pid.equals("*")) {
			sendData = "FR" + "\"" + pid + "\"" + "\r\n";
		} else {
			nReturn = -152701;
			return nReturn;
		}

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152703;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -152704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -152703;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -152705;
			break;
		}
		return nReturn;
	}

	// //////////////////////////////变量设置类指令//////////////////////////////////////////////

	/**
	 * 功能：初始化计数器变量
	 * 
	 * @param id
	 *            变量编号{范围[0~9]}
	 * @param maxNum
	 *            数值长度{范围[1~39]}
	 * @param ptext
	 *            计数变量类型
	 * @param pstr
	 *            格式化字符后缀
	 * @param pMsg
	 *            初始计数值
	 */
	public int PTK_DefineCounter(int id, int maxNum, char ptext, String pstr,
			String pMsg) {
		int nReturn = 0;
		String sendData = "";
		// All three checks share -120001. pstr is written bare and pMsg in quotes, so id 2, maxNum
		// 6, 'L', A and 000100 give C2,6,L,A,"000100".
		if (Ccheck1(id) == false || Ccheck2(maxNum) == false
				|| Ccheck3(ptext) == false) {
			nReturn = -120001;
			return nReturn;
		}
		sendData += "C" + id + "," + maxNum + "," + ptext + "," + pstr + ","
				+ "\"" + pMsg + "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -120004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -120003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -120004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -120003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -120005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：该指令定义一个变量
	 * 
	 * @param pid
	 *            变量编号{最大99}
	 * @param pmax
	 *            变量长度{范围[1--99]}
	 * @param porder
	 *            元素
	 * @param pMsg
	 *            初始元素值
	 */
	public int PTK_DefineVariable(int pid, int pmax, char porder, String pMsg) {
		int nReturn = 0;
		String sendData = "";
		// pid is compared against 99 only, pmax must be 1-99, and porder one of L, C, R or N
		// through Ccheck3. 0, 10, 'N' and Name give V0,10,N,"Name".
		if (pid > 99 || pmax < 1 || pmax > 99 || Ccheck3(porder) == false) {
			nReturn = -310001;
			return nReturn;
		}
		sendData += "V" + pid + "," + pmax + "," + porder + "," + "\"" + pMsg
				+ "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -310004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -310003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -310004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -310003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -310005;
			break;
		}

		return nReturn;
	}

	/**
	 * 功能：下载文本存储格式
	 */
	public int PTK_Download() {
		int nReturn = 0;
		// Sends a line holding only ?, with no arguments.
		String sendData = "?" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990805;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：在打印格式中定义一个变量
	 */
	public int PTK_DownloadInitVar(String pstr) {
		int nReturn = 0;
		// pstr is sent verbatim with CRLF appended and no validation, so the caller writes the
		// whole command line. An empty pstr sends a bare CRLF, and a null one sends the four
		// characters null.
		String sendData = pstr + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990904;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990903;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -990904;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -990903;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -990905;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：设置字间距
	 * 
	 * @param gap
	 *            字间距（-99~99）
	 */
	public int PTK_SetFontGap(int gap) {
		int nReturn = 0;
		// Clamps rather than rejects, so there is no ...01 code. 150 becomes 99 and -200 becomes
		// -99, sending g99 or g-99.
		if (gap >= 100) {
			gap = 99;
		}
		if (gap < -99) {
			gap = -99;
		}
		String sendData = "g" + gap + "\r\n";

		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -420004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -420003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -420004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -420003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -420005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：设置字符集与国家代码
	 */
	public int PTK_SetCharSets(int BitValue, char CharSets, String CountryCode) {
		int nReturn = 0;
		// No checks. BitValue 8, CharSets '1' and CountryCode 001 give I8,1,001, the same line
		// that opens both demo labels.
		String sendData = "I" + BitValue + "," + CharSets + "," + CountryCode
				+ "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -180004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -180003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -180004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -180003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -180005;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能：重命名下载的字体
	 */
	public int PTK_RenameDownloadFont(int StoreType, char Fontname,
			String DownloadFontName) {
		int nReturn = 0;
		// No checks; the three fields are joined as CF, then store, font and name separated by
		// commas.
		String sendData = "CF" + StoreType + "," + Fontname + ","
				+ DownloadFontName + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -121504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -121503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -121504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -121503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -121505;
			break;
		}
		return nReturn;
	}

	// ////////////////////////////////////////////RFID指令程序//////////////////////////////////////////////

	/**
	 * 动态调整 EPC Gen2 RFID 耦合器以获得最佳 RFID 性能
	 */
	public int PTK_RFIDCalibration() {
		int nReturn = 0;
		// MR takes no arguments; any result the printer reports is not read here.
		String sendData = "MR" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -222704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -222703;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -222704;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -222703;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -222705;
			break;
		}
		return nReturn;
	}

	/**
	 * 功能 对RFID 标签进行读/写操作
	 * 
	 * @param nRWMode
	 *            设置读取或写入操作 1,读 2,写
	 * @param nWForm
	 *            数据类型
	 * @param nStartBlock
	 *            要读取或写入的起始数据块。
	 * @param nWDataNum
	 *            要读取或写入的数据块的数量。
	 * @param nWArea
	 *            定义要从哪里提取或写入数据 1　保留区 2　ＥＰＣ区 3　用户区
	 * @param pstr
	 *            用户要写入的数据，如果为读取操作则忽略此参数。
	 */
	public int PTK_RWRFIDLabel(int nRWMode, int nWForm, int nStartBlock,
			int nWDataNum, int nWArea, String pstr) {
		int nReturn = 0;
		// No argument is checked, and pstr is quoted even for reads, where the parameter docs say
		// it is ignored. This method does not collect the read result.
		String sendData = "RF" + nRWMode + "," + nWForm + "," + nStartBlock
				+ "," + nWDataNum + "," + nWArea + "," + "\"" + pstr + "\""
				+ "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -271504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -271503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -271504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -271503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -271505;
			break;
		}
		return nReturn;
	}

	/**
	 * 锁定/解锁RFID标签或更改其存取密码。
	 * 
	 * @param nOperationMode
	 *            指定操作模式
	 * @param nOperationArea
	 *            锁定或写入存取密码的区域。
	 * @param pstr
	 *            操作标签的密码。
	 */
	public int PTK_SetRFLabelPWAndLockRFLabel(int nOperationMode,
			int nOperationArea, String pstr) {
		int nReturn = 0;
		// Sends RZ mode,area,"pstr" with nothing validated.
		String sendData = "RZ" + nOperationMode + "," + nOperationArea + ","
				+ "\"" + pstr + "\"" + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -273504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -273503;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -273504;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -273503;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -273505;
			break;
		}
		return nReturn;
	}

	/**
	 * 保留或删除之前定义的RFID 参数标签
	 * 
	 * @param nReservationParameters
	 *            RFID参数存储
	 * @param nReadWriteLocation
	 *            定义 RFID 盘点范围，读/写操作时该位置保持相同。
	 * @param ReadWriteArea
	 *            定义 RFID 盘点时进行读/写操作的区域。
	 * @param nMaxErrNum
	 *            在引发错误前，允许重试读取或写入操作的次数。
	 * @param nErrProcessingMethod
	 *            标签写入验证。
	 */
	public int PTK_SetRFID(int nReservationParameters, int nReadWriteLocation,
			int ReadWriteArea, int nMaxErrNum, int nErrProcessingMethod) {
		int nReturn = 0;
		// Sends RS with five comma-separated integers, none checked.
		String sendData = "RS" + nReservationParameters + ","
				+ nReadWriteLocation + "," + ReadWriteArea + "," + nMaxErrNum
				+ "," + nErrProcessingMethod + "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -272804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -272803;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -272804;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -272803;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -272805;
			break;
		}
		return nReturn;
	}

	/**
	 * 针对不连续的标签，先定位到需要读写的标签，然后打印并读写数据。
	 * 
	 * @param nRWMode
	 *            指定读数据块或写数据块操作
	 * @param nWForm
	 *            数据类型
	 * @param nStartBlock
	 *            需要读写的数据起始块
	 * @param nWDataNum
	 *            要读写的数据块的数量
	 * @param nWArea
	 *            定义要读/写操作的 RFID 区;1:保留区2:EPC 区 3:用户区
	 * @param pstr
	 *            传入内容
	 */

	public int PTK_RWRFIDLabelEx(int nRWMode, int nWForm, int nStartBlock,
			int nWDataNum, int nWArea, String pstr) {
		int nReturn = 0;
		// Same field layout as PTK_RWRFIDLabel, with the RA prefix and -2710xx codes.
		String sendData = "RA" + nRWMode + "," + nWForm + "," + nStartBlock
				+ "," + nWDataNum + "," + nWArea + "," + "\"" + pstr + "\""
				+ "\r\n";
		byte[] data = null;
		switch (nState) {
		case 1:
			try {
				data = sendData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -271004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -271003;
			}
			break;
		case 2:
			try {
				data = sendData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				nReturn = -271004;
			} catch (IOException e) {
				e.printStackTrace();
				nReturn = -271003;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + sendData;
			break;
		default:
			nReturn = -271005;
			break;
		}
		return nReturn;
	}


	/**
	 * 获取网络RFID信息，结果通过handler消息返回
	 * 
	 * @param IPAddress
	 *            wifi打印机IP地址
	 * @param Port
	 *            打印机端口
	 * @param nDataBlock
	 *            根据情况读取EPC区域数据还是用户数据
	 * @param nRFPower
	 *            读取数据时RFID功率
	 * @param bFeed
	 *            是否读取完数据发送走纸指令
	 * @return 始终返回0
	 */
	public int PTK_ReadRFTagDataNet(final String IPAddress, final int Port,
			final int nDataBlock, final int nRFPower, final int bFeed) {
		int nReturn = 0;
		// Any existing Wi-Fi socket is closed first through PTK_CloseConnectWiFi. That sets nState
		// to 0 and, on a clean close, wifiIsConnect to false. The worker then opens a new socket
		// in the shared static fields but sets neither flag, so that socket does not become the
		// route for other commands.
		if (wifiSocket != null) {
			PTK_CloseConnectWiFi();
		}
		// 新建连接wifi的线程
		Thread t = new Thread() {
			public void run() {
				super.run();
				try {
					// Connects with no explicit timeout, like PTK_ConnectWiFi, and blocks only
					// this worker thread.
					wifiSocket = new Socket(IPAddress, Port);
					wifiOutputStream = wifiSocket.getOutputStream();
					wifiInputStream = wifiSocket.getInputStream();
					System.out.println("----------------------success");
					// The middle field is fixed at 2. nDataBlock 1, power 20 and bFeed 0 give
					// RR1,2,20,0.
					String sendData = "RR" + nDataBlock + ",2," + nRFPower
							+ "," + bFeed + "\r\n";
					byte[] data = null;
					// GBK-encoded like the other commands, but written directly rather than
					// through the nState switch.
					data = sendData.getBytes("gbk");
					wifiOutputStream.write(data, 0, data.length);
					wifiOutputStream.flush();
					String msg = "";
					byte[] b = new byte[1024];
					// One read returns whatever has arrived, up to 1024 bytes, blocking until at
					// least one byte comes or the stream ends. The whole array is then decoded,
					// zero bytes past the data included.
					wifiInputStream.read(b);
					msg += new String(b, "gbk");
					// trim strips every char at or below the space character, which covers the
					// U+0000 chars decoded from unused slots. A 24-byte ASCII reply thus becomes a
					// 24-char string rather than 1024 chars.
					msg = msg.trim();
					System.out.println(msg);
					// When nDataBlock is 2, a second read is appended to the already trimmed first
					// reply, and the joined text is trimmed again.
					if (nDataBlock == 2) {
						b = new byte[1024];
						wifiInputStream.read(b);
						msg += new String(b, "gbk");
						msg = msg.trim();
						System.out.println(msg);
					}
					// Success carries the text in obj with arg1 0. The failures below send only
					// arg1: -272702 for name resolution, -272703 for I/O and -272706 for anything
					// else.
					Message message = handler.obtainMessage();
					message.what = PTK_MSG_WHAT_READRFIDMSG;
					message.arg1 = 0;
					message.obj = msg;
					handler.sendMessage(message);

				} catch (UnknownHostException e) {
					System.out.println("----------------------fail1");
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.what = PTK_MSG_WHAT_READRFIDMSG;
					message.arg1 = -272702;
					handler.sendMessage(message);
				} catch (IOException e) {
					System.out.println("----------------------fail2");
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.what = PTK_MSG_WHAT_READRFIDMSG;
					message.arg1 = -272703;
					handler.sendMessage(message);
				} catch (Exception e) {
					// Takes any other exception from the try, runtime exceptions included, and
					// reports it as -272706.
					System.out.println("----------------------------------");
					e.printStackTrace();
					Message message = handler.obtainMessage();
					message.what = PTK_MSG_WHAT_READRFIDMSG;
					message.arg1 = -272706;
					handler.sendMessage(message);
				}
			};
		};
		// 开启线程
		t.start();
		return nReturn;
	}

	// ////////////////////////////////////////////打印测试程序//////////////////////////////////////////////
	public int PTK_Print300DipDemo() { /* 测试使用 */
		// Sends a fixed sample label as one batch: setup lines (I, Q, q, H, ZB, R), N, two line
		// rules, two barcodes, A text fields, then W1,1. It returns 0 in every case, including I/O
		// failure and an unset route, so the result says nothing about delivery.
		int nReturn = 0;
		byte[] data = null;
		String printData = "I8,1,001\r\n"
				+ "Q886,24\r\n"
				+ "q1228\r\n"
				+ "H10\r\n"
				+ "ZB\r\n"
				+ "R0,0\r\n"
				+ "N\r\n"
				+ "LO6,223,1216,12\r\n"
				+ "LO6,468,1216,12\r\n"
				+ "B46,258,0,0,3,9,137,N,\"42045458\"\r\n"
				+ "B170,551,0,0,6,18,258,N,\"00006141411234567890\"\r\n"
				+ "A43,16,0,3,1,1,N,\"FROM\"\r\n"
				+ "A169,52,0,3,1,1,N,\"BIG SUPPLY\"\r\n"
				+ "A172,95,0,3,1,1,N,\"S   AVENUE\"\r\n"
				+ "A170,136,0,3,1,1,N,\"NEWYORK\"\r\n"
				+ "A177,178,0,3,1,1,N,\"USA\"\r\n"
				+ "A684,176,0,3,1,1,N,\"USA\"\r\n"
				+ "A683,136,0,3,1,1,N,\"DAYTON.OHIO\"\r\n"
				+ "A680,99,0,3,1,1,N,\"8163NEWCAJUN\"\r\n"
				+ "A687,56,0,3,1,1,N,\"GOEATVALUE\"\r\n"
				+ "A612,16,0,3,1,1,N,\"TO\"\r\n"
				+ "A734,404,0,3,1,1,N,\"PRO2895769\"\r\n"
				+ "A727,335,0,3,1,1,N,\"B/L853930\"\r\n"
				+ "A729,264,0,3,1,1,N,\"SHIP TO POST\"\r\n"
				+ "A554,490,0,1,2,2,N,\"0 0614141 123456789\"\r\n"
				+ "A197,93,0,3,1,1,N,\"th\"\r\n"
				+ "A178,407,0,1,2,2,N,\"(420)45458\"\r\n"
				+ "A179,821,0,1,3,3,N,\"(00)006141411234567890\"\r\n" + "W1,1\r\n";

		// Buffer mode appends the script after whatever OrderOutput already holds; nothing is
		// cleared first.
		switch (nState) {
		case 1:
			try {
				data = printData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return nReturn;
			} catch (IOException e) {
				e.printStackTrace();
				return nReturn;
			}
			break;
		case 2:
			try {
				data = printData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return nReturn;
			} catch (IOException e) {
				e.printStackTrace();
				return nReturn;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + printData;
			break;
		default:
			break;
		}
		return nReturn;
	}

	public int PTK_Print200DipDemo() {/* 测试使用 */
		// Same structure as PTK_Print300DipDemo, with coordinates and sizes for a smaller label
		// (Q599, q831). It also returns 0 in every case.
		int nReturn = 0;
		byte[] data = null;
		String printData = "I8,1,001\r\n"
				+ "Q599,24\r\n"
				+ "q831\r\n"
				+ "H10\r\n"
				+ "ZB\r\n"
				+ "R0,0\r\n"
				+ "N\r\n"
				+ "LO4,151,823,8\r\n"
				+ "LO4,317,823,8\r\n"
				+ "B31,174,0,0,2,6,93,N,\"42045458\"\r\n"
				+ "B119,378,0,0,4,12,175,N,\"00006141411234567890\"\r\n"
				+ "A29,12,0,3,1,1,N,\"FROM\"\r\n"
				+ "A112,39,0,4,1,1,N,\"BIG SUPPLY\"\r\n"
				+ "A116,64,0,2,1,1,N,\"S   AVENUE\"\r\n"
				+ "A115,92,0,3,1,1,N,\"NEWYORK\"\r\n"
				+ "A120,120,0,1,2,2,N,\"USA\"\r\n"
				+ "A463,119,0,1,2,2,N,\"USA\"\r\n"
				+ "A462,92,0,1,2,2,N,\"DAYTON.OHIO\"\r\n"
				+ "A460,67,0,1,2,2,N,\"8163NEWCAJUN\"\r\n"
				+ "A465,38,0,1,2,2,N,\"GOEATVALUE\"\r\n"
				+ "A414,11,0,2,1,1,N,\"TO\"\r\n"
				+ "A497,273,0,1,2,2,N,\"PRO2895769\"\r\n"
				+ "A493,223,0,2,2,2,N,\"B/L853930\"\r\n"
				+ "A493,178,0,2,2,2,N,\"SHIP TO POST\"\r\n"
				+ "A375,332,0,1,2,2,N,\"0 0614141 123456789\"\r\n"
				+ "A133,63,0,3,1,1,N,\"th\"\r\n"
				+ "A29,12,0,3,1,1,N,\"FROM\"\r\n"
				+ "A112,39,0,4,1,1,N,\"BIG SUPPLY\"\r\n"
				+ "A116,64,0,2,1,1,N,\"S   AVENUE\"\r\n"
				+ "A115,92,0,3,1,1,N,\"NEWYORK\"\r\n"
				+ "A120,120,0,1,2,2,N,\"USA\"\r\n"
				+ "A463,119,0,1,2,2,N,\"USA\"\r\n"
				+ "A462,92,0,1,2,2,N,\"DAYTON.OHIO\"\r\n"
				+ "A460,67,0,1,2,2,N,\"8163NEWCAJUN\"\r\n"
				+ "A465,38,0,1,2,2,N,\"GOEATVALUE\"\r\n"
				+ "A414,11,0,2,1,1,N,\"TO\"\r\n"
				+ "A497,273,0,1,2,2,N,\"PRO2895769\"\r\n"
				+ "A493,223,0,2,2,2,N,\"B/L853930\"\r\n"
				+ "A493,178,0,2,2,2,N,\"SHIP TO POST\"\r\n"
				+ "A375,332,0,1,2,2,N,\"0 0614141 123456789\"\r\n"
				+ "A133,63,0,3,1,1,N,\"th\"\r\n"
				+ "A152,275,0,2,1,1,N,\"(420)45458\"\r\n"
				+ "A213,561,0,1,2,2,N,\"(00)006141411234567890\"\r\n" + "W1,1\r\n";

		switch (nState) {
		case 1:
			try {
				data = printData.getBytes("gbk");
				wifiOutputStream.write(data, 0, data.length);
				wifiOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return nReturn;
			} catch (IOException e) {
				e.printStackTrace();
				return nReturn;
			}
			break;
		case 2:
			try {
				data = printData.getBytes("gbk");
				bluetoothOutputStream.write(data, 0, data.length);
				bluetoothOutputStream.flush();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return nReturn;
			} catch (IOException e) {
				e.printStackTrace();
				return nReturn;
			}
			break;
		case 3:
			OrderOutput = OrderOutput + printData;
			break;

		default:
			break;
		}
		return nReturn;
	}

}
