/*
 * Encodes a string as a square QR code with ZXing and paints each set module opaque black into an
 * ARGB bitmap, leaving every other pixel transparent.
 */
package com.dalravex.assistance.libzxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

// 生成二维码图片的类
public final class EncodingHandler
{
	private static final int BLACK = 0xff000000;

	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException
	{
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		// The UTF-8 hint lets text outside Latin-1 be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = writer.encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
		// Dimensions come from the returned matrix rather than the requested size.
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		// All are 0, or transparent, by default
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				if (result.get(x, y))
				{
					// The pixel array is row-major, so with width 200 the module at x=3, y=2 lands
					// at index 2*200+3 = 403.
					pixels[y * width + x] = BLACK;
				}
			}
		}

		// ARGB_8888 keeps the alpha channel, so unset pixels stay transparent.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
