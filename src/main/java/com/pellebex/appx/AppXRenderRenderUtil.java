/*
 * Loads a binary render package into shared static tables and hands out render blocks built from
 * them. processHeader checks a magic number and walks the header's entries. It sends resource
 * entries to loadResources (fonts and image references) and render entries to loadRenderBlock (raw
 * byte arrays), replacing the static vectors only when the whole header parsed. The block getters
 * later wrap one stored byte array in a stream, choose the block class by render version, and
 * return null until getRenderUtil has created the singleton. getImageId maps image names to
 * drawable ids found by reflection, loading those ids and the asset fonts on first use.
 */
package com.pellebex.appx;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class AppXRenderRenderUtil {

	static String TAG = "RenderUtil";
	public static Vector<Object> resource = new Vector<Object>();
	public static Vector<byte[]> renderBlocks = new Vector<byte[]>();
	public static Hashtable<String, SoftReference<Bitmap>> imageTable = new Hashtable<String, SoftReference<Bitmap>>();
	public static HashMap<String, Integer> imageResources = null;
	private static AppXRenderRenderUtil renderUtil = null;
	public static Hashtable<String,Bitmap> localImageMap = new Hashtable<String, Bitmap>();

	private AppXRenderRenderUtil() {
	}

	public static AppXRenderRenderUtil getRenderUtil() {
		if (renderUtil == null)
			renderUtil = new AppXRenderRenderUtil();

		return renderUtil;
	}

	/**
	 * Finds the package's generated R class and its nested drawable class by reflection, then
	 * records each drawable field's name with its int id. Any failure, such as no drawable class
	 * leaving rDrawable null, is logged and also leaves the fonts unloaded.
	 */
	public static void loadImageResources(String packageName) {
		try {
			String rClassName = packageName + ".R";
			Class<?> rClass = Class.forName(rClassName);
			Class<?>[] subClasses = rClass.getDeclaredClasses();
			Class<?> rDrawable = null;
			String drawableClassName = rClassName + ".drawable";

			for (Class<?> subclass : subClasses) {
				if (drawableClassName.equals(subclass.getCanonicalName())) {
					rDrawable = subclass;
					break;
				}
			}

			Field[] drawables = rDrawable.getFields();

			if (imageResources == null)
				imageResources = new HashMap<String, Integer>();

			for (Field dr : drawables) {
				imageResources.put(dr.getName(), dr.getInt(null));
			}
			loadCustomFont();
		} catch (Exception e) {
			AppXLog.e(TAG, "Error in LoadImageResources");
		}
	}

	private static void loadCustomFont() {

		try {
			AppXConstants.fontMap = new HashMap<String, Typeface>();
			if(AppXUtils.applicationContext!=null){
				String[] ttfList = AppXUtils.applicationContext.getAssets().list("fonts");
				if (ttfList != null) {
					for (int i = 0; i < ttfList.length; i++) {
						if (ttfList[i] != null) {
							Typeface typeface = Typeface.createFromAsset(AppXUtils.applicationContext
				                                .getAssets(), "fonts/"+ttfList[i]);
							// Keys each font by its file name up to the first dot, e.g.
							// "Title.Bold.ttf" becomes "Title"; a name without a dot makes
							// substring throw, which ends the loop through the catch.
							AppXConstants.fontMap.put(ttfList[i].substring(0, ttfList[i].indexOf(".")),
									typeface);
						}
					}
				}
			}
		} catch (Exception e) {
			AppXLog.e(TAG, "Error in LoadCustomFont");
		}
	}
	
	public boolean processHeader(
			final AppXRenderDataInputStream inputStream) {
        boolean result = false;
		int totalLength = 0;
		int magicNumber = 0;
		if (inputStream != null) {
			try {
				magicNumber = inputStream.readInt();
			} catch (Exception e) {
				AppXLog.e("RenderUtil", Log.getStackTraceString(e));
			}
		}
		// Any value but the expected magic number returns false and leaves the current tables
		// untouched.
		if (magicNumber == AppXConstants.magicNumber) {
			Vector<Object> tempRes = new Vector<Object>();
			Vector<byte[]> tempRbs = new Vector<byte[]>();
			try {
				int headerSize = inputStream.readInt();
				// Each header entry counts one id byte, the length field's bytes, one more byte
				// and its body; e.g. a one-byte length field with a 100-byte body adds 103 to
				// totalLength.
				while (totalLength < headerSize) {
					int blockID = inputStream.readByte() & 0XFF;
					totalLength++;
					int blockLength = inputStream.readLength();
					totalLength = totalLength + inputStream.getLengthBytes();
					totalLength=totalLength+1;
					switch (blockID) {
					// resource block
					case 0:
						totalLength += blockLength;
						loadResources(inputStream, blockLength, tempRes);
						break;
					// render block
					case 1:
						totalLength += blockLength;
						loadRenderBlock(inputStream, blockLength, tempRbs);
						break;
					default:
						inputStream.skip(blockLength);
						totalLength += blockLength;
						break;
					}
				}
			} catch (Exception e) {
				// Any exception leaving the loop, including the length check in loadRenderBlock,
				// discards the new data and keeps the tables loaded earlier.
				AppXLog.e(TAG, Log.getStackTraceString(e));
				return result; 
			}
			// Reached only after a full parse: the three shared tables are emptied together and
			// refilled, so block ids now index the new package.
			renderBlocks.clear();
			resource.clear();
			localImageMap.clear();
			renderBlocks.addAll(tempRbs);
			resource.addAll(tempRes);
			tempRbs.clear();
			tempRes.clear();
			result = true;
		}
		return result;
	}

	private void loadRenderBlock(final AppXRenderDataInputStream inputStream, int length,
			Vector<byte[]> tempRbs) {
		int pos = 0;
		while (pos < length) {
			int renderBlockLength = inputStream.readLength();
			// A length below zero or beyond the rest of this block throws, and processHeader
			// treats that as a failed load.
			if (renderBlockLength < 0 || renderBlockLength > length - pos) {
				throw new IllegalArgumentException("Invalid render block length: " + renderBlockLength);
			}
			pos += inputStream.getLengthBytes() + 1 + renderBlockLength;
			byte[] innerData;
			try {
				innerData = readBlockData(inputStream, renderBlockLength);
			} catch (Exception e) {
				AppXLog.e("TAG", Log.getStackTraceString(e));
				// An empty array keeps the slot, so later blocks keep the index they are looked up
				// by.
				innerData = new byte[0];
			}
			tempRbs.addElement(innerData);
		}

	}

	private static byte[] readBlockData(final AppXRenderDataInputStream inputStream, int length)
			throws Exception {
		// Reads in chunks of at most 8192 bytes, so a large declared length is only allocated as
		// data arrives; e.g. 20000 bytes are read as 8192, 8192 and 3616.
		final int chunkSize = 8192;
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunkSize));
		int remaining = length;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, chunkSize)];
			inputStream.readFully(chunk);
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}

	private void loadResources(final AppXRenderDataInputStream inputStream, int length,
			Vector<Object> tempRes) {

		int nextPos = 0;
		while (nextPos < length) {

			try {
				int resourceLength = inputStream.readLength();
				// The position is advanced from the declared length before the body is read, so
				// the loop's progress does not depend on how much each case consumes.
				nextPos += resourceLength + 1 + inputStream.getLengthBytes();
				int resourceType = inputStream.readByte() & 0xff;
				// The declared length includes the type byte just read, so one is taken off before
				// the body is parsed.
				resourceLength = resourceLength - 1;
				switch (resourceType) {

				// true type font
				case 0:
					createFont(inputStream, resourceLength, tempRes);
					break;
				// image
				case 1:
					createImageResource(inputStream, resourceLength,
							1, tempRes);
					break;
				// animation
				case 2:
					createImageResource(inputStream, resourceLength,
							2, tempRes);
					break;
				}
			} catch (IOException io){
				// An I/O error ends this resource block without throwing, so processHeader goes on
				// to the next header entry.
				AppXLog.e(TAG, Log.getStackTraceString(io));
				return;
			}
		}
	}

	private void createFont(final AppXRenderDataInputStream inputStream, int length,
			Vector<Object> tempRes) {
		try {
			// The body is a 4-byte float size, truncated to an int, followed by the family name in
			// the remaining length - 4 bytes.
			int fontSize = (int) inputStream.readFloat();
			String fontFamilyName = inputStream.readString(length - 4);
			tempRes.addElement(new AppXRenderFont(fontSize, fontFamilyName));

		} catch (Exception e) {
			AppXLog.e(TAG, Log.getStackTraceString(e));
		}
	}

	private void createImageResource(final AppXRenderDataInputStream inputStream, int length,
			int type, Vector<Object> tempRes) throws IOException {
		String imgUrl = inputStream.readString(length);
		// Stored as the type, a tilde and the URL, e.g. "1~logo.png" for an image.
		String imgRes = type + "~" + imgUrl;
		tempRes.addElement(imgRes);
	}
	
	public static Object getRenderBlock(final int blockId, AppXPageData pageData,String rVersion) {
		double renderVersion = 0.0;
		if(rVersion != null){
			try{
				renderVersion = Double.parseDouble(rVersion);
			}
			catch(Exception e){
				AppXLog.e(TAG, "Error in getting the RenderVersion");
			}
		}
		// A missing or unparsable version stays 0.0 and selects the old block format; 1.2 and
		// above use the screen cast format.
		if (renderVersion >= 1.2) {
			try {
				if (pageData != null && renderUtil != null
						&& renderBlocks != null) {
					byte[] data = renderBlocks.elementAt(blockId);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					AppXRenderDataInputStream cdis = new AppXRenderDataInputStream(
							bais);						
					return new AppXRenderScreenCastBlock(cdis);
				}
				return null;
			} catch (Exception e) {
				AppXLog.e(TAG, "Unable to create render block for block id " + blockId,e);
			}
		}else {
			try {
				if (pageData != null && renderUtil != null && renderBlocks != null) {
					byte[] data = renderBlocks.elementAt(blockId);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					AppXRenderDataInputStream cdis = new AppXRenderDataInputStream(bais);
					return new AppXRenderOldRenderBlock(cdis);
				}
				return null;
			} catch (IOException e) {
			}
		}
		return null;
	}
	
	public static AppXRenderScreenCastBlock getScreenCastBlock(Element el) {
		// Versions below 1.2 return null, and so does any exception, such as an unparsable blockId
		// or renderVersion.
		try {
			final Element node = AppXXMLUtils.getChild(el, "render");
			final int blockId = Integer.parseInt(node.getAttribute("blockId"));
			final float renderVersion = Float.parseFloat(node.getAttribute("renderVersion"));
			if (renderVersion >= 1.2) {
				if (renderUtil != null && renderBlocks != null) {
					byte[] data = renderBlocks.elementAt(blockId);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					AppXRenderDataInputStream cdis = new AppXRenderDataInputStream(
							bais);
					return new AppXRenderScreenCastBlock(cdis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	public static AppXRenderOldRenderBlock getOldRenderBlock(Element el) {
		final Element node = AppXXMLUtils.getChild(el, "render");
		// These parses run outside the try, so a bad blockId attribute throws
		// NumberFormatException to the caller.
		final int blockId = Integer.parseInt(node.getAttribute("blockId"));
		try {
			if (renderUtil != null && renderBlocks != null) {
				byte[] data = renderBlocks.elementAt(blockId);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				AppXRenderDataInputStream cdis = new AppXRenderDataInputStream(
						bais);
				return new AppXRenderOldRenderBlock(cdis);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Integer getImageId(String imageName) {
		Integer imageId = null;
		try {
			String imgURL = imageName.toLowerCase().replace("@", "");
			int pos = imgURL.lastIndexOf(".");
			if (pos > 0) {
				imgURL = imgURL.substring(0, pos);
			}
			if (imageResources == null) {
				loadImageResources(AppXConstants.drawablePackageName);
			}
			// Returns null for a name with no drawable, and any exception, such as a null
			// imageName, also gives null.
			imageId = imageResources.get(imgURL);
		} catch (Exception e) {
		}

		return imageId;
	}

}
