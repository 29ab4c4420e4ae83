package zalroto.powerj.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes an image as the bytes of a Windows BMP file.
 */
public class Bmp
{
	/**
	 * Returns the image as a 24-bit BMP file: file header, 40-byte info header and the pixels,
	 * rows bottom-up and padded to 4 bytes. Transparent and translucent pixels are blended over
	 * background. Throws when the image is null or its pixels can't be had.
	 */
	public static byte[] createBmp(Image image, Color background) throws InterruptedException
	{
		if (image == null)
			throw new IllegalArgumentException("no image");

		// true forces the pixels into the default ARGB int model, so the int[] cast holds.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		if (!grabber.grabPixels() || (grabber.getStatus() & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
			throw new IllegalStateException("can't grab the image's pixels");

		int width = grabber.getWidth();
		int height = grabber.getHeight();
		int[] pixels = (int[])grabber.getPixels();
		// Each row is rounded up to a multiple of 4 bytes: width 3 gives 9 bytes, padded to 12.
		int rowSize = (width * 3 + 3) & ~3;
		int imageSize = rowSize * height;

		// 54 is the 14-byte file header plus the 40-byte info header.
		ByteBuffer bmp = ByteBuffer.allocate(54 + imageSize).order(ByteOrder.LITTLE_ENDIAN);
		// file header
		bmp.put((byte)'B').put((byte)'M').putInt(54 + imageSize).putInt(0).putInt(54);
		// info header: size, width, height, planes, bits per pixel, no compression, image size,
		// resolution (72 dpi), colours used and important
		bmp.putInt(40).putInt(width).putInt(height).putShort((short)1).putShort((short)24);
		bmp.putInt(0).putInt(imageSize).putInt(2835).putInt(2835).putInt(0).putInt(0);

		// A positive height means the rows are stored bottom row first.
		for (int y = height - 1; y >= 0; y--)
		{
			for (int x = 0; x < width; x++)
			{
				int argb = pixels[y * width + x];
				int alpha = argb >>> 24;
				bmp.put(blend(argb & 0xff, background.getBlue(), alpha));
				bmp.put(blend((argb >> 8) & 0xff, background.getGreen(), alpha));
				bmp.put(blend((argb >> 16) & 0xff, background.getRed(), alpha));
			}
			// The padding is skipped, not written. The buffer's bytes start at zero.
			bmp.position(bmp.position() + rowSize - width * 3);
		}
		return bmp.array();
	}

	private static byte blend(int value, int background, int alpha)
	{
		// Rounds to the nearest value. Alpha 0 gives the background and 255 gives the pixel. Value
		// 255 over 192 at alpha 128 gives 57151 / 255 = 224.
		return (byte)((value * alpha + background * (255 - alpha) + 127) / 255);
	}
}
