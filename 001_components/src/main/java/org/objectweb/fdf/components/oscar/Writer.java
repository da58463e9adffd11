package org.objectweb.fdf.components.oscar;

/**
 *
 * The Writer interface describes the write methods. According to the implementing class, 
 * value can just simply be written or transformed.
 *
 */
public interface Writer {

	/**
	 * Write a String
	 * @param value the String to write 
	 */
	public void write(String value);
}
