package com.talnovia.cdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * 将图像转换为单色PCX文件（打印机GM指令使用的格式）
 */
public class PcxImageConverter {

	/**
	 * 转换为PCX文件
	 * 
	 * @param bitmap
	 *            图像
	 * @return PCX文件：128字节文件头，然后是每行游程编码的数据
	 */
	public byte[] convertToPcx(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One bit per pixel, each line padded to an even byte count.
		int bytesPerLine = (width + 15) / 16 * 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] header = new byte[128];
		header[0] = 10; // manufacturer
		header[1] = 5; // version
		header[2] = 1; // run-length encoding
		header[3] = 1; // bits per pixel
		putShort(header, 8, width - 1);
		putShort(header, 10, height - 1);
		// Palette: entry 0 black, entry 1 white.
		header[19] = header[20] = header[21] = (byte) 0xFF;
		header[65] = 1; // planes
		putShort(header, 66, bytesPerLine);
		out.write(header, 0, header.length);

		int[] pixels = new int[width];
		byte[] line = new byte[bytesPerLine];
		for (int y = 0; y < height; y++) {
			bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
			// A dark opaque pixel is a 0 bit, which prints; everything else, padding included,
			// is 1.
			Arrays.fill(line, (byte) 0xFF);
			for (int x = 0; x < width; x++) {
				int c = pixels[x];
				int luminance = (299 * Color.red(c) + 587 * Color.green(c)
						+ 114 * Color.blue(c)) / 1000;
				if (Color.alpha(c) >= 128 && luminance < 128) {
					line[x / 8] &= ~(0x80 >> (x % 8));
				}
			}
			// Runs of up to 63 equal bytes within the line.
			int i = 0;
			while (i < bytesPerLine) {
				int count = 1;
				while (i + count < bytesPerLine && count < 63
						&& line[i + count] == line[i]) {
					count++;
				}
				if (count > 1 || (line[i] & 0xC0) == 0xC0) {
					out.write(0xC0 | count);
				}
				out.write(line[i]);
				i += count;
			}
		}
		return out.toByteArray();
	}

	/** 写入小端序的16位数 */
	private static void putShort(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
	}
}
