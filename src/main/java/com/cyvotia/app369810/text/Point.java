/*
 * Mutable pair of integer x and y coordinates, both starting at zero.
 */
package com.cyvotia.app369810.text;

public final class Point {
	public int x;
	public int y;
}
