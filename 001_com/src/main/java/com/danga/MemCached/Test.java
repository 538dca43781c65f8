/*
 * Prints a seconds timestamp as a Date; 1000L keeps the multiply in long.
 */
package com.danga.MemCached;

import java.util.Date;

public class Test {
	public static void main(String[] args){
		System.out.println(new Date(1280132758*1000L));
	}
}
