package com.talnovia.cdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CDFPTKAndroidImplTest {

	private static final String MAC = "00:11:22:33:44:55";

	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = recorder(messages);

	private static Handler recorder(final List<Message> into) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				into.add(Message.obtain(msg));
			}
		};
	}

	/** Idles the main looper until the library's worker thread has delivered a result. */
	private static Message awaitMessage(List<Message> from) throws InterruptedException {
		for (int i = 0; i < 500 && from.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return from.remove(0);
	}

	private CDFPTKAndroidImpl printer() {
		return new CDFPTKAndroidImpl(RuntimeEnvironment.getApplication(), handler);
	}

	private CDFPTKAndroidImpl buffered() {
		CDFPTKAndroidImpl p = printer();
		p.ClearOrderOutput();
		return p;
	}

	private CDFPTKAndroidImpl connectWiFi(ServerSocket server) throws Exception {
		CDFPTKAndroidImpl p = printer();
		assertEquals(0, p.PTK_ConnectWiFi("127.0.0.1", server.getLocalPort()));
		Message m = awaitMessage(messages);
		assertEquals(CDFPTKAndroidImpl.PTK_MSG_WHAT_WIFICONNECT, m.what);
		assertEquals(0, m.arg1);
		return p;
	}

	private static ServerSocket listener() throws Exception {
		return new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	/** Connects p over the shadow Bluetooth stack and returns the socket the library writes to. */
	private static ShadowBluetoothSocket connectBluetooth(CDFPTKAndroidImpl p) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		assertEquals(0, p.PTK_ConnectBluetooth(MAC));
		BluetoothSocket socket = ReflectionHelpers.getStaticField(
				CDFPTKAndroidImpl.class, "bluetoothSocket");
		return shadowOf(socket);
	}

	private static byte[] sent(ShadowBluetoothSocket socket) throws Exception {
		InputStream sink = socket.getOutputStreamSink();
		byte[] b = new byte[sink.available()];
		assertEquals(b.length, sink.read(b, 0, b.length));
		return b;
	}

	private static String text(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	// ---- one test a job ----

	@Test
	public void bufferModeCollectsCommandsUntilRead() {
		CDFPTKAndroidImpl p = buffered();
		assertEquals(0, p.PTK_ClearBuffer());
		assertEquals(0, p.PTK_PrintLabel(1, 1));
		assertEquals("N\r\nW1,1\r\n", p.getOrderOutput());
		// Reading ends buffer mode, keeps the text until the next ClearOrderOutput.
		assertEquals(-230005, p.PTK_ClearBuffer());
		assertEquals("N\r\nW1,1\r\n", p.getOrderOutput());
		p.ClearOrderOutput();
		assertEquals("", p.getOrderOutput());
	}

	@Test
	public void resultHandlerIsTheConstructorsUntilReplaced() throws Exception {
		int port;
		try (ServerSocket closed = listener()) {
			port = closed.getLocalPort();
		}
		CDFPTKAndroidImpl p = printer();
		assertEquals(0, p.PTK_ConnectWiFi("127.0.0.1", port));
		Message m = awaitMessage(messages);
		assertEquals(CDFPTKAndroidImpl.PTK_MSG_WHAT_WIFICONNECT, m.what);
		assertEquals(-990103, m.arg1);

		List<Message> other = new ArrayList<>();
		p.setHandler(recorder(other));
		p.PTK_ConnectWiFi("127.0.0.1", port);
		assertEquals(-990103, awaitMessage(other).arg1);
		assertTrue(messages.isEmpty());
	}

	@Test
	public void wifiPrinterReceivesGbkLines() throws Exception {
		try (ServerSocket server = listener()) {
			CDFPTKAndroidImpl p = connectWiFi(server);
			try (Socket peer = server.accept()) {
				assertEquals(0, p.PTK_ClearBuffer());
				assertEquals(0, p.PTK_DrawText(10, 20, 0, '3', 1, 1, 'N', "标签"));
				assertEquals(0, p.PTK_PrintLabel(1, 1));
				p.PTK_CloseConnectWiFi();
				assertArrayEquals("N\r\nT10,20,0,3,1,1,N,\"标签\"\r\nW1,1\r\n".getBytes("GBK"),
						peer.getInputStream().readAllBytes());
			}
			assertEquals(-230005, p.PTK_ClearBuffer());
		}
	}

	@Test
	public void bluetoothPrinterReceivesLinesAndStopsDiscovery() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		adapter.startDiscovery();
		shadowOf(adapter.getRemoteDevice(MAC)).setName("LabelPrinter");
		CDFPTKAndroidImpl p = printer();
		ShadowBluetoothSocket socket = connectBluetooth(p);
		assertFalse(adapter.isDiscovering());
		assertEquals("LabelPrinter", p.getDeviceName());
		assertEquals(0, p.PTK_SetDarkness(5));
		assertEquals("H5\r\n", text(sent(socket)));
		p.PTK_DisconnectBluetooth();
		assertEquals(-170005, p.PTK_SetDarkness(5));
	}

	@Test
	public void labelSetup() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_ClearBuffer();
		p.PTK_SetPrintSpeed(25);
		p.PTK_SetDirection("T");
		p.PTK_SetDarkness(12);
		p.PTK_SetLabelHight(400, 24, 5, true);
		p.PTK_SetLabelHight(400, 24, -5, true);
		p.PTK_SetLabelHight(400, 24, 5, false);
		p.PTK_SetLabelWidth(1228);
		p.PTK_SetCoordinateOrigin(0, 0);
		p.PTK_SetFontGap(-5);
		p.PTK_SetCharSets(8, '1', "001");
		assertEquals("N\r\nS25\r\nZT\r\nH12\r\nQ400,B24+5\r\nQ400,B19\r\nQ400,24\r\n"
				+ "q1228\r\nR0,0\r\ng-5\r\nI8,1,001\r\n", p.getOrderOutput());
	}

	@Test
	public void printingFeedAndCut() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_PrintLabel(3, 2);
		p.PTK_PrintLabelAuto(3, 2);
		p.PTK_CutPage(5);
		p.PTK_CutPageEx(5);
		p.PTK_FeedMedia();
		p.PTK_FeedBack();
		p.PTK_UserBackFeed(30);
		p.PTK_EnableBackFeed();
		p.PTK_DisableBackFeed();
		p.PTK_MediaDetect();
		p.PTK_Reset();
		assertEquals("W3,2\r\nWA3,2\r\n#UM>CP5\r\nCT5\r\nFM\r\n^ee\r\nJH30\r\nJF\r\nJB\r\n"
				+ "MD\r\n^@\r\n", p.getOrderOutput());
	}

	@Test
	public void printerSettingsAndReports() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_PrintConfiguration();
		p.PTK_SetPrinterState('P');
		p.PTK_EnableErrorReport();
		p.PTK_DisableErrorReport();
		p.PTK_EnableFLASH();
		p.PTK_DisableFLASH();
		assertEquals(0, p.PTK_SetNetworkFeedbackParameter(9100, "127.0.0.1", 1));
		p.PTK_SetFeedbackPort(2);
		assertEquals("U\r\nOP\r\nUS\r\nUN\r\nZS\r\nZN\r\nNF9100,127.0.0.1,1\r\nFB2\r\n",
				p.getOrderOutput());
	}

	@Test
	public void softFonts() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_SoftFontList();
		p.PTK_SoftFontDel('C');
		p.PTK_RenameDownloadFont(1, 'A', "MYFONT");
		assertEquals("EI\r\nEK\"C\"\r\nCF1,A,MYFONT\r\n", p.getOrderOutput());
	}

	@Test
	public void text() {
		CDFPTKAndroidImpl p = buffered();
		assertEquals(0, p.PTK_DrawText(10, 20, 0, '3', 1, 1, 'N', "ABC"));
		assertEquals(0, p.PTK_DrawTextEx(10, 20, 1, 'B', 2, 24, 'R', "ABC"));
		assertEquals("T10,20,0,3,1,1,N,\"ABC\"\r\nT10,20,1,B,2,24,R,ABC\r\n", p.getOrderOutput());
	}

	@Test
	public void barcodes1D() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_DrawBarcode(46, 258, 0, "0", 3, 9, 137, 'N', "42045458");
		p.PTK_DrawBarcodeEx(46, 258, 0, "0", 3, 9, 137, 'B', "42045458");
		assertEquals("B46,258,0,0,3,9,137,N,\"42045458\"\r\nB46,258,0,0,3,9,137,B,42045458\r\n",
				p.getOrderOutput());
	}

	@Test
	public void barcodes2D() {
		CDFPTKAndroidImpl p = buffered();
		assertEquals(0, p.PTK_DrawBar2D_QR(10, 20, 4, 1, 0, 2, 0, 2, 0, "abc"));
		assertEquals(0, p.PTK_DrawBar2D_DATAMATRIX(10, 20, 4, 1, 0, 5, "abc"));
		assertEquals(0, p.PTK_DrawBar2D_MaxiCode(10, 20, 2, 0, "abc"));
		assertEquals(0, p.PTK_DrawBar2D_Pdf417(10, 20, 2, 3, 0, 0, 0, 4, 0, 0, 0, 0, "abc"));
		assertEquals(0, p.PTK_DrawBar2D_HANXIN(10, 20, 4, 1, 2, 0, 3, 1, 2, "abc"));
		assertEquals("b10,20,QR,4,1,o0,r2,m0,g2,s0,\"abc\"\r\n"
				+ "b10,20,DX,4,1,o0,m5,\"abc\"\r\n" + "b10,20,M,2,0,\"abc\"\r\n"
				+ "b10,20,P,2,3,s0,c0,x0,y4,r0,l0,t0,o0,\"abc\"\r\n"
				+ "b10,20,HX,4,1,m2,o0,r3,g1,s2,\"abc\"\r\n", p.getOrderOutput());
	}

	@Test
	public void linesAndBoxes() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_DrawRectangle(10, 20, 2, 200, 100);
		p.PTK_DrawLineXor(10, 20, 100, 3);
		p.PTK_DrawLineOr(6, 223, 1216, 12);
		p.PTK_DrawDiagonal(10, 20, 2, 200, 100);
		p.PTK_DrawWhiteLine(10, 20, 100, 3);
		assertEquals("X10,20,2,200,100\r\nLE10,20,100,3\r\nLO6,223,1216,12\r\n"
				+ "LS10,20,2,200,100\r\nLW10,20,100,3\r\n", p.getOrderOutput());
	}

	@Test
	public void pcxGraphicsGoOutRaw() throws Exception {
		CDFPTKAndroidImpl p = printer();
		ShadowBluetoothSocket socket = connectBluetooth(p);
		CDFPTKAndroidImpl b = buffered();
		for (CDFPTKAndroidImpl q : new CDFPTKAndroidImpl[] { p, b }) {
			q.PTK_PcxGraphicsList();
			assertEquals(0, q.PTK_PrintPCX(50, 60, "logo", new byte[] { 1, (byte) 0xC1, 3 }));
		}
		byte[] expected = ("GI\r\nGK\"logo\"\r\nGM\"logo\"3\r\n\u0001\u00c1\u0003"
				+ "GG50,60,\"logo\"\r\n").getBytes(StandardCharsets.ISO_8859_1);
		assertArrayEquals(expected, sent(socket));
		// Buffer mode keeps the same bytes, one char each.
		assertEquals(text(expected), b.getOrderOutput());
	}

	@Test
	public void binGraphicsGoOutRaw() throws Exception {
		CDFPTKAndroidImpl p = printer();
		ShadowBluetoothSocket socket = connectBluetooth(p);
		CDFPTKAndroidImpl b = buffered();
		byte[] bits = { 0x0F, (byte) 0xF0 };
		for (CDFPTKAndroidImpl q : new CDFPTKAndroidImpl[] { p, b }) {
			q.PTK_BinGraphicsList();
			q.PTK_BinGraphicsDel("*");
			q.PTK_BinGraphicsDownload("logo", 1, 2, bits);
			q.PTK_RecallBinGraphics(50, 60, "logo");
			q.PTK_DrawBinGraphics(5, 6, 1, 2, bits);
		}
		String expected = "BI\r\nBK\"*\"\r\nGD\"logo\"1,2,\u000f\u00f0GC50,60,\"logo\"\r\n"
				+ "GW5,6,1,2,\u000f\u00f0";
		assertEquals(expected, text(sent(socket)));
		// Buffer mode keeps the same bytes, one char each.
		assertEquals(expected, b.getOrderOutput());
	}

	@Test
	public void forms() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_FormList();
		p.PTK_FormDel("*");
		p.PTK_FormDownload("f1");
		p.PTK_FormEnd();
		p.PTK_ExecForm("f1");
		assertEquals("FI\r\nFK\"*\"\r\nFS\"f1\"\r\nFE\r\nFR\"f1\"\r\n", p.getOrderOutput());
	}

	@Test
	public void countersAndVariables() {
		CDFPTKAndroidImpl p = buffered();
		assertEquals(0, p.PTK_DefineCounter(0, 5, 'L', "+1", "001"));
		assertEquals(0, p.PTK_DefineVariable(-1, 10, 'C', "abc"));
		p.PTK_Download();
		p.PTK_DownloadInitVar("V00");
		assertEquals("C0,5,L,+1,\"001\"\r\nV-1,10,C,\"abc\"\r\n?\r\nV00\r\n", p.getOrderOutput());
	}

	@Test
	public void rfidCommands() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_RFIDCalibration();
		p.PTK_RWRFIDLabel(2, 0, 0, 6, 2, "1234");
		p.PTK_RWRFIDLabelEx(1, 0, 2, 6, 3, "");
		p.PTK_SetRFLabelPWAndLockRFLabel(1, 2, "pw");
		p.PTK_SetRFID(1, 0, 2, 3, 1);
		assertEquals("MR\r\nRF2,0,0,6,2,\"1234\"\r\nRA1,0,2,6,3,\"\"\r\nRZ1,2,\"pw\"\r\n"
				+ "RS1,0,2,3,1\r\n", p.getOrderOutput());
	}

	/** Answers the RR line with the given replies, a pause apart, and returns the line. */
	private Message readTag(int block, String... replies) throws Exception {
		try (ServerSocket server = listener()) {
			CDFPTKAndroidImpl p = printer();
			assertEquals(0, p.PTK_ReadRFTagDataNet("127.0.0.1", server.getLocalPort(), block, 20, 1));
			try (Socket peer = server.accept()) {
				InputStream in = peer.getInputStream();
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				while (!line.toString("GBK").endsWith("\r\n")) {
					line.write(in.read());
				}
				assertEquals("RR" + block + ",2,20,1\r\n", line.toString("GBK"));
				OutputStream out = peer.getOutputStream();
				for (String reply : replies) {
					out.write(reply.getBytes("GBK"));
					out.flush();
					Thread.sleep(300);
				}
				Message m = awaitMessage(messages);
				assertEquals(CDFPTKAndroidImpl.PTK_MSG_WHAT_READRFIDMSG, m.what);
				assertEquals(0, m.arg1);
				return m;
			}
		}
	}

	@Test
	public void rfidReadOverTheNetworkHandsTheReplyOn() throws Exception {
		assertEquals("E2003412", readTag(1, "E2003412\r\n").obj);
	}

	@Test
	public void demoLabels() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_Print300DipDemo();
		String demo = p.getOrderOutput();
		assertTrue(demo.startsWith("I8,1,001\r\nQ886,24\r\nq1228\r\nH10\r\nZB\r\nR0,0\r\nN\r\n"
				+ "LO6,223,1216,12\r\n"));
		assertTrue(demo.endsWith("W1,1\r\n"));
		p.ClearOrderOutput();
		p.PTK_Print200DipDemo();
		demo = p.getOrderOutput();
		assertTrue(demo.startsWith("I8,1,001\r\nQ599,24\r\nq831\r\n"));
		assertTrue(demo.endsWith("W1,1\r\n"));
	}

	// ---- the paths the jobs rest on ----

	@Test
	public void rejectedArgumentsSendNothing() {
		CDFPTKAndroidImpl p = buffered();
		assertEquals(-280001, p.PTK_SetPrintSpeed(12));
		assertEquals(-280001, p.PTK_SetPrintSpeed(45));
		assertEquals(-280001, p.PTK_SetPrintSpeed(105));
		assertEquals(-350001, p.PTK_SetDirection("b"));
		assertEquals(-320001, p.PTK_PrintLabel(0, 1));
		assertEquals(-321001, p.PTK_PrintLabelAuto(65536, 1));
		assertEquals(-142001, p.PTK_SoftFontDel('a'));
		assertEquals(-240001, p.PTK_SetPrinterState('X'));
		assertEquals(-231501, p.PTK_SetNetworkFeedbackParameter(9100, "127.0.0.1", 2));
		assertEquals(-151101, p.PTK_SetFeedbackPort(3));
		assertEquals(-290001, p.PTK_DrawText(0, 0, 4, '3', 1, 1, 'N', "A"));
		assertEquals(-290001, p.PTK_DrawText(0, 0, 0, '7', 1, 1, 'N', "A"));
		assertEquals(-990601, p.PTK_DrawTextEx(0, 0, 0, '3', 25, 1, 'N', "A"));
		assertEquals(-990601, p.PTK_DrawTextEx(0, 0, 0, '3', 1, 1, 'B', "A"));
		assertEquals(-110001, p.PTK_DrawBarcode(0, 0, 0, "0", 1, 1, 1, 'R', "1"));
		assertEquals(-370101, p.PTK_DrawBar2D_QR(0, 0, 4, 1, 0, 0, 0, 2, 0, "a"));
		assertEquals(-370201, p.PTK_DrawBar2D_DATAMATRIX(0, 0, 4, 1, 0, 10, "a"));
		assertEquals(-370301, p.PTK_DrawBar2D_MaxiCode(0, 0, 5, 0, "a"));
		assertEquals(-370501, p.PTK_DrawBar2D_Pdf417(0, 0, 2, 3, 0, 0, 0, 3, 0, 0, 0, 0, "a"));
		assertEquals(-370501, p.PTK_DrawBar2D_Pdf417(0, 0, 2, 3, 0, 0, 0, 4, 0, 0, 0, 0, null));
		assertEquals(-370401, p.PTK_DrawBar2D_HANXIN(0, 0, 4, 1, 7, 0, 0, 0, 0, "a"));
		assertEquals(-162001, p.PTK_PcxGraphicsDel(""));
		assertEquals(-161601, p.PTK_DrawPcxGraphics(0, 0, "seventeen-chars-x"));
		assertEquals(-162201, p.PTK_PcxGraphicsDownload("", new byte[1]));
		assertEquals(-161201, p.PTK_RecallBinGraphics(0, 0, ""));
		assertEquals(-152801, p.PTK_FormDownload(""));
		assertEquals(-120001, p.PTK_DefineCounter(10, 5, 'L', "+1", "0"));
		assertEquals(-120001, p.PTK_DefineCounter(0, 40, 'L', "+1", "0"));
		assertEquals(-310001, p.PTK_DefineVariable(100, 10, 'C', "a"));
		assertEquals(-310001, p.PTK_DefineVariable(1, 10, 'X', "a"));
		assertEquals("", p.getOrderOutput());
	}

	@Test
	public void noUsableStateSendsNothing() {
		CDFPTKAndroidImpl p = printer();
		assertEquals(-280005, p.PTK_SetPrintSpeed(25));
		assertEquals(-231505, p.PTK_SetNetworkFeedbackParameter(9100, "127.0.0.1", 0));
		assertEquals(-370105, p.PTK_DrawBar2D_QR(10, 20, 4, 1, 0, 2, 0, 2, 0, "abc"));
		assertEquals(-162205, p.PTK_PcxGraphicsDownload("logo", new byte[1]));
	}

	@Test
	public void failedWriteReturnsItsCode() throws Exception {
		CDFPTKAndroidImpl p = printer();
		connectBluetooth(p).getOutputStreamSink().close();
		assertEquals(-280003, p.PTK_SetPrintSpeed(25));
		assertEquals(-162203, p.PTK_PcxGraphicsDownload("logo", new byte[1]));
		assertEquals(-161303, p.PTK_BinGraphicsDownload("logo", 1, 1, new byte[1]));
	}

	@Test
	public void outOfRangeValuesAreClamped() {
		CDFPTKAndroidImpl p = buffered();
		p.PTK_SetDarkness(25);
		p.PTK_SetDarkness(-1);
		p.PTK_CutPage(0);
		p.PTK_CutPageEx(1000);
		p.PTK_SetFontGap(150);
		p.PTK_SetFontGap(-120);
		p.PTK_PrintLabel(3, 0);
		assertEquals("H10\r\nH10\r\n#UM>CP1\r\nCT1\r\ng99\r\ng-99\r\nW3,1\r\n", p.getOrderOutput());
	}

	@Test
	public void bluetoothConnectFailureKeepsState() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		CDFPTKAndroidImpl p = printer();
		assertEquals(-990203, p.PTK_ConnectBluetooth(MAC));
		assertEquals(-230005, p.PTK_ClearBuffer());
	}

	@Test
	public void rfidReadOfBlock2JoinsTwoReplies() throws Exception {
		assertEquals("E200DATA", readTag(2, "E200", "DATA").obj);
	}

	// ---- bitmap printing ----

	private static final String PATTERN_ROWS = "#..#......" + "..#.#....#" + ".......###";

	/** Decodes a one-bit PCX into rows of '#' (prints, a 0 bit) and '.'. */
	private static String decodePcx(byte[] pcx) {
		int width = (pcx[8] & 0xFF | (pcx[9] & 0xFF) << 8) + 1;
		int height = (pcx[10] & 0xFF | (pcx[11] & 0xFF) << 8) + 1;
		int bytesPerLine = pcx[66] & 0xFF | (pcx[67] & 0xFF) << 8;
		assertEquals(0, bytesPerLine % 2);
		byte[] raw = new byte[bytesPerLine * height];
		int n = 0;
		for (int i = 128; i < pcx.length; i++) {
			int b = pcx[i] & 0xFF;
			int count = 1;
			if (b >= 0xC0) {
				count = b & 0x3F;
				b = pcx[++i] & 0xFF;
			}
			while (count-- > 0) {
				raw[n++] = (byte) b;
			}
		}
		assertEquals(raw.length, n);
		StringBuilder rows = new StringBuilder();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rows.append((raw[y * bytesPerLine + x / 8] & 0x80 >> x % 8) == 0 ? '#' : '.');
			}
		}
		return width + "x" + height + ":" + rows;
	}

	/** Sends the pattern with PTK_PrintBMP and returns the decoded PCX that reached the printer. */
	private static String printPattern(CDFPTKAndroidImpl p, ShadowBluetoothSocket socket,
			int iDire) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(10, 3, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < PATTERN_ROWS.length(); i++) {
			bmp.setPixel(i % 10, i / 10, PATTERN_ROWS.charAt(i) == '#' ? Color.BLACK : Color.WHITE);
		}
		assertEquals(0, p.PTK_PrintBMP(5, 6, "pic", bmp, iDire));
		byte[] out = sent(socket);
		Matcher m = Pattern.compile("GK\"pic\"\r\nGM\"pic\"(\\d+)\r\n").matcher(text(out));
		assertTrue(m.lookingAt());
		int size = Integer.parseInt(m.group(1));
		assertEquals("GG5,6,\"pic\"\r\n", text(out).substring(m.end() + size));
		byte[] pcx = new byte[size];
		System.arraycopy(out, m.end(), pcx, 0, size);
		assertArrayEquals(new byte[] { 10, 5, 1, 1 }, new byte[] { pcx[0], pcx[1], pcx[2], pcx[3] });
		return decodePcx(pcx);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapPrintingSendsTheTurnedPictureAsPcx() throws Exception {
		CDFPTKAndroidImpl p = printer();
		ShadowBluetoothSocket socket = connectBluetooth(p);
		assertEquals("10x3:" + PATTERN_ROWS, printPattern(p, socket, 0));
		// iDire 5 folds to 1, a quarter turn clockwise: the bottom row becomes the first column.
		StringBuilder turned = new StringBuilder();
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 3; x++) {
				turned.append(PATTERN_ROWS.charAt((2 - x) * 10 + y));
			}
		}
		assertEquals("3x10:" + turned, printPattern(p, socket, 5));
		Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		assertEquals(-162001, p.PTK_PrintBMP(0, 0, "seventeen-chars-x", bmp, 0));
		assertEquals(0, socket.getOutputStreamSink().available());
	}
}
