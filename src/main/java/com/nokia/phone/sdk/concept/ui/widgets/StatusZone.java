/*
 * Sends status-zone updates (titles, subtitle, count, level, icon handle, text and visibility)
 * over a mirror connection taken from a shared pool. Every public method except setTitle uses the
 * same sequence: get connection 1 from the pool, reserve it, write a command header built from
 * target and a decoded name, write any payload, flush, then release the connection in a finally
 * block. showIcon does this only when it has an image. Exceptions are printed and swallowed, so
 * callers never learn whether an update was delivered.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.ImageBank;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class StatusZone {

	/**
	 * Static initialisers run in textual order, so target must stay above the three header arrays
	 * that are built from it.
	 */
	static String target = decode("");
	/**
	 * The headers for setSubtitle, setCount and setVisible are built once at class load and
	 * reused, while the other methods rebuild their header on every call.
	 */
	private static byte[] subtitleCommand = MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true);
	private static byte[] countCommand = MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true);
	private static byte[] visibleCommand = MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true);
	
	/**
	 * Only setTitle writes this field and only showTitle reads it. If showTitle runs before any
	 * setTitle, it sends an empty string.
	 */
	private static String title="";
	
	public static void setTitle(String t){
		title=t;
	}
	
	/**
	 * Paints the given title.
	 * @param title the title
	 */
	public static void paintTitle(String title){
		// A null title becomes an empty string only in mode 0. In any other mode it is passed to
		// writeUTF as given.
		if(RuntimeFlags.mode == 0){
			title = title != null? title: "";
		}
		
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		// The reservation is released in the finally block even when getting the stream, writing
		// or flushing throws.
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			out.writeUTF(title);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	public static void paintTitle(String title,String subtitle){
		
		if(RuntimeFlags.mode == 0){
			title = title != null? title: "";
			subtitle = subtitle != null? subtitle: "";
		}
		
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			// The title is always written before the subtitle, both after the same header.
			out.writeUTF(title);
			out.writeUTF(subtitle);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	public static void setLevel(int level){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			out.writeInt(level);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	public static void showTitle(){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			out.writeUTF(title);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	
	/**
	 * Sends the handle of the status bar image.
	 */
	public static void showIcon(){
		GDIImage image;
		// In mode 0 the code tries the splash image, then the intro image, then a GDIImage built
		// with -1, so a handle is always sent. In other modes, a missing splash image means
		// nothing is sent.
		if(RuntimeFlags.mode == 0){
			image = ImageBank.getImage(ImageBank.SPLASH_IMAGE);
			if(image == null){
				image = ImageBank.getImage(ImageBank.INTRO_IMAGE);
			}
			
			if(image == null){
				image = new GDIImage(-1);
			}
		}
		else{
			image = ImageBank.getImage(ImageBank.SPLASH_IMAGE);
		}
		if(image != null){
			MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			try {
				MirrorOutputStream out = con.getMirrorOutput();
				out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
				out.writeInt(image.getHandle());
				out.flush();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				con.release();
			}
		}
	}
	
	
	/**
	 * Hides the status zone.
	 */
	public static void hide(){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			// hide and clear write a header with no payload after it.
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	/**
	 * Set Text in Status Bar.
	 */
	public static void setText(String s){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			out.writeUTF(s);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	
	public static void clear(){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(MirrorOutputStream.mirrorTargetToBytes(target, decode(""),true));
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	
	
	public static void setSubtitle(String sr){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			String s = sr;
			if(RuntimeFlags.mode == 0){
				// The connection is already reserved at this point, so an exception from this step
				// still reaches the release in finally.
				s = s == null? "": sr;
			}
			
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(subtitleCommand);
			out.writeUTF(s);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	
	public static void setCount(int counter){
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(countCommand);
			out.writeInt(counter);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}
	
	public static void setVisible(boolean value) {
		MirrorConnection con = MEMirrorConnectionPool.getInstance().getConnection(1);
		con.reserve();
		try {
			MirrorOutputStream out = con.getMirrorOutput();
			out.write(visibleCommand);
			// The boolean payload follows the header that was built once for this command.
			out.writeBoolean(value);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			con.release();
		}
	}

	/**
	 * Each character is XORed with a key chosen by its index mod 5: 125, 75, 4, 61, 35, then
	 * repeating. For example, indexes 0 and 5 both use 125 and index 1 uses 75. The output keeps
	 * the input's length, and because XOR is its own inverse, decoding twice returns the input.
	 */
	private static String decode(String original) {
		String replacement = "";
		char[] c = original.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int num = 0;
			switch (i % 5) {
			case 0:
				num = 125;
				break;
			case 1:
				num = 75;
				break;
			case 2:
				num = 4;
				break;
			case 3:
				num = 61;
				break;
			default:
				num = 35;
				break;
			}
			// Every key is below 128, so each character changes only in its low seven bits.
			c[i] = ((char) (c[i] ^ num));
		}
		replacement = new String(c);
		return replacement;
	}
}
