/*
 * Turns an Android Bitmap into monochrome dot data for a printer. bitmap2printerData drives the
 * pipeline. The bitmap is scaled to a target width with proportional height, drawn onto white as
 * RGB_565, and unpacked into an RGBA byte array of four bytes per pixel. convertToGray and
 * makeDiffusionImageData rewrite that array in place, then one of two packers reads it, so the
 * stages must run in that order. makeMonoImageData emits 24-row ESC * bands, while makeMonoGsvData
 * emits rows of eight pixels per byte with an optional GS v 0 header.
 */
package com.bixolon.labelprinter.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitmapManager {

	private static final boolean D = false;
	private static final String TAG = "BitmapManager";
	
	
	/**
	 * Expands the 5-bit red field of an RGB_565 word to 0..255 by moving it to bits 3..7 and
	 * adding half a step, so a full field gives 248 + 4 = 252.
	 */
	private static int extractRed(int word) {
		return (((word & 0xF800) >> 8) + 4) ;
	}

	/**
	 * Green has six bits, so it lands on bits 2..7 with a half step of 2; full green gives 252 + 2
	 * = 254.
	 */
	private static int extractGreen(int word) {
		return (((word & 0x07E0) >> 3) + +2) ;
	}

	/**
	 * Blue sits in the low five bits and is shifted up by three; zero blue gives 4, full blue 252.
	 */
	private static int extractBlue(int word) {
		return (((word & 0x001F) << 3) + +4) ;
	}

	/**
	 * Joins two bytes into an unsigned 16-bit value with first as the high byte.
	 */
	private static int word(byte first, byte second) {
		return (((first & 0xFF) << 8) | (second & 0xFF)) ;
	}
	
	/**
	 * Keeps the aspect ratio and truncates, e.g. a 400x300 bitmap at Width 576 gives scale 1.44
	 * and height 432.
	 */
	public static int getBitmapHeight(Bitmap bitmapOrg, int Width) {
		int widthOfImage = bitmapOrg.getWidth();
		int heightOfImage = bitmapOrg.getHeight();
		double scale = (double) Width / widthOfImage;
		return  (int) (heightOfImage * scale);
	}
	
	/**
	 * density carries two things: values from 10000 up add the auto level flag, and the remainder
	 * is a threshold percentage used by the packers.
	 */
	public static byte[] bitmap2printerData(Bitmap bitmap, int targetWidth, int density, boolean isStar) {
		boolean autoLevel = false;
		
		// a density of 10000 or more turns on auto level
		if (density >= 10000) {
			autoLevel = true;
			// Strips the flag so only the threshold part goes on, e.g. 10050 becomes 50 with auto
			// level on.
			density -= 10000;
		}
		
		// auto level uses two-level diffusion, otherwise four levels
		int diffusion = (autoLevel) ? 1 : 2 ;

		int targetHeight = getBitmapHeight(bitmap, targetWidth);
		// All stages work on this one RGBA array, so gray conversion must come before diffusion,
		// which reads the gray copy in the blue byte.
		byte[] prnData = bitmap2Bytes(bitmap, targetWidth, targetHeight);
		convertToGray(prnData, targetWidth, targetHeight, autoLevel);
		makeDiffusionImageData(prnData, targetWidth, targetHeight, diffusion);
		
		// ESC * column format or raster format
		if(isStar){
			prnData = makeMonoImageData(prnData, targetWidth, targetHeight, density);
		}else{
			// Passes isGsv false, so the result is bare raster rows with no GS v 0 header.
			prnData = BitmapManager.makeMonoGsvData(prnData, targetWidth, targetHeight, density, false);
		}
		return prnData;
	}
	
	/*
	 * convert bitmap to RGBA byte data
	 */
	private static byte[] bitmap2Bytes(Bitmap bitmap, int targetWidth,
			int targetHeight) {
		
		// scale the bitmap
		Bitmap pic = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		// RGB_565 has no alpha, so the target is filled white before drawing, making transparent
		// pixels come out white rather than black.
		Bitmap rgb565Image = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.RGB_565);
		Paint paint = new Paint();
		paint.setDither(false);
		Paint paintWhite = new Paint();
		paintWhite.setColor(Color.WHITE);
		Canvas c = new Canvas();
		c.setBitmap(rgb565Image);
		c.drawRect(0, 0, targetWidth, targetHeight, paintWhite);
		c.drawBitmap(pic, 0, 0, paint);
		// createScaledBitmap can return the caller's own bitmap when no scaling is needed, so only
		// a new copy is recycled.
		if (pic != bitmap) {
			pic.recycle();
		}
		// Two bytes per RGB_565 pixel.
		ByteBuffer buffer = ByteBuffer.allocate(targetWidth * targetHeight * 2);
		rgb565Image.copyPixelsToBuffer(buffer);
		rgb565Image.recycle();
		
		((Buffer) buffer).position(0);
		// The buffer was rewound just before, so remaining() reports the full pixel byte count,
		// which sets how many pixels are unpacked.
		byte[] printerData = byteBuffer2Bytes(buffer,buffer.remaining(), targetWidth, targetHeight);
		((Buffer) buffer).clear();
		
		return printerData;
	}
	
	/**
	 * Unpacks each 2-byte RGB_565 pixel into R, G, B and an opaque 0xFF, so the output is twice
	 * bufferSize; bufferSize must not exceed width * height * 2. The byte at i + 1 is the high
	 * byte, e.g. bytes 00 F8 give 0xF800, pure red, stored as 252, 2, 4.
	 */
	public static byte[] byteBuffer2Bytes(ByteBuffer buffer, int bufferSize, int widthOfImage, int heightOfImage ) {
		byte[] printerData = new byte[widthOfImage * heightOfImage * 4];
	
		int buf_idx = 0;
		for (int i = 0; i < bufferSize; i+= 2) {
			int word = word(buffer.get(i+1),buffer.get(i));
			int red = extractRed(word);
			int green = extractGreen(word);
			int blue = extractBlue(word);
			printerData[buf_idx++] = (byte) red ;
			printerData[buf_idx++] = (byte) green ;
			printerData[buf_idx++] = (byte) blue ;
			printerData[buf_idx++] = (byte) 0xff;
		}
		
		return printerData;
	}
	
	/**
	 * Writes a luminance gray value into the R, G and B bytes of each pixel and counts each gray
	 * level in a 256-entry histogram; alpha is left alone.
	 */
	public static void convertToGray(byte[] ptr, int widthOfImage, int heightOfImage, boolean autoLevel) {
		int[] arhColor = new int[256];

		int red, green, blue;
		double redVal, greenVal, blueVal;
		for (int i = 0; i < heightOfImage; i++) {
			for (int j = 0; j < widthOfImage; j++) {
				red = byte2Int(ptr[i * widthOfImage * 4 + j * 4]);
				green = byte2Int(ptr[i * widthOfImage * 4 + j * 4 + 1]);
				blue = byte2Int(ptr[i * widthOfImage * 4 + j * 4 + 2]);
		
				// The weights sum to 1.0, so the largest input 252, 254, 252 gives about 253 and
				// the gray value always fits in 0..255.
				redVal = 0.2125 * red;
				greenVal = 0.7154 * green;
				blueVal = 0.0721 * blue;

				// save the gray value
				ptr[i * widthOfImage * 4 + j * 4] = (byte) (redVal + greenVal
						+ blueVal);
				ptr[i * widthOfImage * 4 + j * 4 + 1] = ptr[i * widthOfImage * 4 + j * 4];
				ptr[i * widthOfImage * 4 + j * 4 + 2] = ptr[i * widthOfImage * 4 + j * 4];
		
				arhColor[(int) (ptr[i * widthOfImage * 4 + j * 4] & 0xFF)]++;
			}
		}

		// histogram equalization
		if (autoLevel) {
			// Equalization maps each level to its cumulative count scaled to 0..255; with 100
			// pixels of which 40 are level 0, level 0 becomes round(40 * 2.55) = 102, and the
			// brightest used level becomes 255.
			float fcof = (float) (255.0 / (widthOfImage * heightOfImage));
			
			// cumulative histogram
			for (int i = 1; i < 256; i++) {
				arhColor[i] += arhColor[i - 1];
			}

			int colorCrr = 0;
			for (int i = 0; i < heightOfImage; i++) {
				for (int j = 0; j < widthOfImage; j++) {
					colorCrr = ptr[i * widthOfImage * 4 + j * 4] & 0xFF;
					// The rounded result is cast to byte, so 255 becomes -1 here, and storing it
					// back as a byte restores 255.
					colorCrr = (byte) Math.round(arhColor[colorCrr] * fcof);
					ptr[i * widthOfImage * 4 + j * 4] = (colorCrr > 255) ? (byte) 255
							: (byte) colorCrr;
					ptr[i * widthOfImage * 4 + j * 4 + 1] = ptr[i * widthOfImage * 4 + j * 4];
					ptr[i * widthOfImage * 4 + j * 4 + 2] = ptr[i * widthOfImage * 4 + j * 4];
				}
			}
		}
	}

	
	/*
	 * get near color value
	 * value: value of original color
	 * quantity: determine quantisation.
	 */
	public static int getNearest(int value, int quantity) {
		// Quantity 2 gives four levels 32, 96, 160, 224 and quantity 3 gives eight levels from 16
		// to 240 in steps of 32; e.g. 150 with quantity 2 is 150 / 64 = 2, so 160. Any other
		// quantity acts like 1, a 128 threshold.
		int newvalue = 255;

		switch (quantity) {
		case 1:
			newvalue = (value < 128) ? 0 : 255;
			break;
		case 2:
			newvalue = (byte) (value / 64) * 64 + 32;
			break;
		case 3:
			newvalue = (byte) (value / 32) * 32 + 16;
			break;
		default:
			newvalue = (value < 128) ? 0 : 255;
			break;
		}// of switch

		return newvalue;
	}

	/**
	 * make printer image data
	 * ptr: rgba byte array
	 * widthOfImage: image width
	 * heightOfImage: image height
	 * quantity: determine quantisation.
	 */
	public static void makeDiffusionImageData(byte[] ptr, int widthOfImage, int heightOfImage, int quantity) {
		// Floyd-Steinberg style error diffusion: the working value is read from the blue byte, and
		// the error goes to later neighbours with weights 7/16 right, 3/16 below-left, 5/16 below
		// and 1/16 below-right, each clamped to 0..255. Row-major order matters, since every
		// neighbour that receives error is visited later. E.g. gray 100 with quantity 1 becomes 0
		// with error 100, adding 43.75, 18.75, 31.25 and 6.25.
		int dx = 1;
		int dy = 1;

		int value = 0; // palette

		double Wr, Wl, Wu, Wd;

		Wr = 0.4375;
		Wl = 0.1875;
		Wd = 0.3125;
		Wu = 0.0625;

		int iCr;
		for (int y = 0; y < heightOfImage; y++) {
			for (int x = 0; x < widthOfImage; x++) {
				iCr = y * 4 * widthOfImage + x * 4 + 2;
				
				// --------------------------------------
				// 1. Find nearest palette value for corr
				// --------------------------------------
				int gvalue;
				gvalue = byte2Int(ptr[iCr]);
				value = getNearest(gvalue, quantity);
				
				
				// A positive delta lightens the neighbours and a negative one darkens them.
				int delta = gvalue - value;
				
				ptr[iCr] = (byte) value;

				// corr(x+Dx,y) = corr(x+Dx,y) + d*Wr
				if ((x + dx) < widthOfImage) {
					double tempVal = (Wr * delta);

					if (((tempVal + byte2Int(ptr[((x + dx) + y * widthOfImage) * 4 + 2]))) < 0) {
						ptr[((x + dx) + y * widthOfImage) * 4 + 2] = (byte) 0;
					} else if (((tempVal + byte2Int(ptr[((x + dx) + y * widthOfImage) * 4 + 2]))) >= 0
							&& ((tempVal + byte2Int(ptr[((x + dx) + y * widthOfImage) * 4 + 2]))) < 255) {
						ptr[((x + dx) + y * widthOfImage) * 4 + 2] = (byte) Math
								.round(((tempVal + byte2Int(ptr[((x + dx) + y * widthOfImage) * 4 + 2]))));
					} else {
						ptr[((x + dx) + y * widthOfImage) * 4 + 2] = (byte) 255;
					}
				}

				// corr(x-Dx,y+Dy) = corr(x-Dx,y+Dy) + d*Wl
				if (((y + dy) < heightOfImage) && ((x - dx) > 0)) {
					double tempVal = (Wl * delta);
					if (((tempVal + byte2Int(ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2]))) < 0) {
						ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2] = (byte) 0;
					} else if (((tempVal + byte2Int(ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2]))) >= 0
							&& ((tempVal + byte2Int(ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2]))) < 255) {
						ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2] = (byte) Math
								.round(((tempVal + byte2Int(ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2]))));
					} else {
						ptr[((x - dx) + (y + dy) * widthOfImage) * 4 + 2] = (byte) 255;
					}
				}
				// corr(x,y+Dy) = corr(x,y+Dy) + d*Wd
				if ((y + dy) < heightOfImage) {
					double tempVal = (Wd * delta);
					if (((tempVal + byte2Int(ptr[((x) + (y + dy) * widthOfImage) * 4 + 2]))) < 0) {
						ptr[((x) + (y + dy) * widthOfImage) * 4 + 2] = (byte) 0;
					} else if (((tempVal + byte2Int(ptr[((x) + (y + dy) * widthOfImage) * 4 + 2]))) >= 0
							&& ((tempVal + byte2Int(ptr[((x) + (y + dy) * widthOfImage) * 4 + 2]))) < 255) {
						ptr[((x) + (y + dy) * widthOfImage) * 4 + 2] = (byte) Math
								.round(((tempVal + byte2Int(ptr[((x) + (y + dy) * widthOfImage) * 4 + 2]))));
					} else {
						ptr[((x) + (y + dy) * widthOfImage) * 4 + 2] = (byte) 255;
					}
				}
				// corr(x+Dx,y+Dy) = corr(x+Dx,y+Dy) + d*Wu
				if (((y + dy) < heightOfImage) && ((x + dx) < widthOfImage)) {
					double tempVal = (Wu * delta);
					if (((tempVal + byte2Int(ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2]))) < 0) {
						ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2] = (byte) 0;
					} else if (((tempVal + byte2Int(ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2]))) >= 0
							&& ((tempVal + byte2Int(ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2]))) < 255) {
						ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2] = (byte) Math
								.round(((tempVal + byte2Int(ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2]))));
					} else {
						ptr[((x + dx) + (y + dy) * widthOfImage) * 4 + 2] = (byte) 255;
					}
				}
				// The chosen level goes into R, G and B, so the packers can test any channel.
				ptr[(x + y * widthOfImage) * 4 + 0] = (byte) value;
				ptr[(x + y * widthOfImage) * 4 + 1] = ptr[(x + y * widthOfImage) * 4 + 0];
				ptr[(x + y * widthOfImage) * 4 + 2] = ptr[(x + y * widthOfImage) * 4 + 0];
			}
		}
	}

	
	/**
	 * Returns 1, a printed dot, unless all three channels exceed threshold percent of 255 in
	 * integer math; with threshold 50 the cut is 127, so 128 stays white and 127 prints.
	 */
	private static byte getMonoDot(byte red, byte green, byte blue, int threshold){	
		int testVal = threshold*255/100;
		if(byte2Int(red) > testVal && byte2Int(green) > testVal && byte2Int(blue) > testVal){
			return 0;
		}else{
			return 1;
		}
		
	}
	
	/*
	 * ESC * bit image command format
	 * arguments: triplet(high, medium, low) bytes.
	 * 
	 * 1. Turn on triplet + non-compress mode without double horizontal
	 * 	- 1B 2A 21 width modulo low width modulo high
	 * 2. n/180 line feed
	 * 	- 0x1B 0x4A 0x18
	 */
	public static byte[] makeMonoImageData(byte[] ptr, int widthOfImage, int heightOfImage, int density) {
		// number of 24-dot bands
		int count = heightOfImage / 24;
		// Bands are 24 rows tall, rounded up: height 50 gives 3 bands.
		if((heightOfImage % 24 != 0)){
			count++;
		}
		
		// Each band takes a 5-byte ESC * header, 3 bytes per column and a 3-byte ESC J feed.
		int size = (widthOfImage * 3 + 5 + 3) * count;
		byte[] monoImgData = new byte[size];
		
		byte[] colData = new byte[24];
		
		int cnt = 0;
		for(int i = 0; i < heightOfImage; i += 24 ){
			monoImgData[cnt++] = (byte) 0x1b; 
			monoImgData[cnt++] = (byte) 0x2a; //0x2a
			monoImgData[cnt++] = (byte) 0x21; //0x21
			// Width goes low byte first: 576 gives 0x40 then 0x02.
			monoImgData[cnt++] = (byte)(widthOfImage % 256); 
			monoImgData[cnt++] = (byte)(widthOfImage / 256);
			
			for(int j = 0; j < widthOfImage; j++){
				
				for(int k = 0; k < 24 ; k++){
					if(k+i < heightOfImage){
						colData[k] = getMonoDot(ptr[(k+i)*widthOfImage*4 + j*4], ptr[(k+i)*widthOfImage*4 + j*4 + 1], ptr[(k+i)*widthOfImage*4 + j*4 + 2], density);
					}else{
						// Rows past the image bottom in the last band are left blank.
						colData[k] = 0;
					}
				}
				
				// Packs the 24 dots of one column into 3 bytes, with the topmost row in the high
				// bit of the first byte.
				byte value = 0; 
				for(int a =0; a < 3; a++){
					if(colData[a*8 + 0] == 1) value |= 1 << 7;
					if(colData[a*8 + 1] == 1) value |= 1 << 6;
					if(colData[a*8 + 2] == 1) value |= 1 << 5;
					if(colData[a*8 + 3] == 1) value |= 1 << 4;
					if(colData[a*8 + 4] == 1) value |= 1 << 3;
					if(colData[a*8 + 5] == 1) value |= 1 << 2;
					if(colData[a*8 + 6] == 1) value |= 1 << 1;
					if(colData[a*8 + 7] == 1) value |= 1 << 0; 
					monoImgData[cnt++] = (byte)value; 
					value = 0; 
				}
				
			}
			monoImgData[cnt++] = 27; 
			monoImgData[cnt++] = 74; 
			monoImgData[cnt++] = 24; 		// feed 24/180 inch
		}
		
		return monoImgData;
	}
	
    /**
     * Formats n as 32 binary digits in groups of four, each followed by a space, e.g. 5 gives
     * seven groups of 0000 then 0101. For 0 the padding gives 33 characters and only the first 32
     * are used.
     */
    public static String log(int n) {
    	String result = "" ;
        String temp = "" ;
        for (int i = 0; i < Integer.numberOfLeadingZeros(n); i++) {
			result += "0" ;
		}
        result += Integer.toBinaryString(n) ;
        
        for (int i = 0; i < 32; i+=4) {
			temp += result.substring(i, i+4)+" " ;
		}
        return temp ;
    }
    
    /**
     * Reads a byte as unsigned 0..255.
     */
    static int byte2Int(byte b) {
		return b & 0xFF;
	}
    
    /**
     * Rounds up to whole bytes: 577 dots need 73.
     */
    public static int bytesOfWidth(int width){
    	int bytes = width / 8 + ((width % 8 != 0) ? 1 : 0);
		return bytes;
    }
	
    /*
     * Raster bit image data, optionally preceded by the GS v 0 command
     * density: 0 - 100, print density
     */
	public static byte[] makeMonoGsvData(byte[] ptr, int widthOfImage, int heightOfImage, int density, boolean isGsv) {

		// With isGsv, an 8-byte GS v 0 header holds mode 0, the width in bytes and the height in
		// rows, each low byte first. Each row then takes bytesOfWidth bytes, with the leftmost
		// pixel in the high bit.
		int bytesOfWidth = bytesOfWidth(widthOfImage);

		int size;

		if(isGsv){
			size = bytesOfWidth * heightOfImage + 8 ;
		}else{
			size = bytesOfWidth * heightOfImage;
		}
		byte[] monoImgData = new byte[size];
		int cnt = 0;
        if (isGsv) {
            monoImgData[cnt++] = 0x1D;
            monoImgData[cnt++] = 0x76;
            monoImgData[cnt++] = 0x30;
            monoImgData[cnt++] = 0x00;
            monoImgData[cnt++] = (byte) (bytesOfWidth % 256);
            monoImgData[cnt++] = (byte) (bytesOfWidth / 256);
            monoImgData[cnt++] = (byte) (heightOfImage % 256);
            monoImgData[cnt++] = (byte) (heightOfImage / 256);
        }

        int nowBit = 0;
        for (int y = 0; y < heightOfImage; y++) {
            // nowBit restarts each row, matching x % 8, so every row starts on a byte boundary and
            // a row ending mid-byte is padded with zero bits.
            nowBit = 0;
            for (int x = 0; x < widthOfImage; x++) {
                int dot;
                byte red = ptr[(x + y * widthOfImage) * 4 + 0];
                byte green = ptr[(x + y * widthOfImage) * 4 + 1];
                byte blue = ptr[(x + y * widthOfImage) * 4 + 2];
                int r = byte2Int(red);
                int g = byte2Int(green);
                int b = byte2Int(blue);

                // Density 50 gives a cut of 127: a channel at 126 prints a dot and 127 does not.
                // Density 0 makes every pixel a dot.
                int testVal = (int) (density * 255.0 / 100.0);
                if (density == 0 || r < testVal || g < testVal || b < testVal) {
                    dot = 1;
                } else {
                    dot = 0;
                }

                dot <<= 7 - (x % 8);

                // The array starts zeroed and each bit is set once, so adding acts as OR.
                monoImgData[cnt] += dot;

                if (nowBit == 7) {
                    nowBit = 0;
                    cnt++;

                } else {
                    nowBit++;
                }

            }
            // a partly filled byte ends the row
            if (nowBit != 0)
                cnt++;
        }

        return monoImgData;
    }
}
