package com.fenlanor.plugin.memcachedviewer.gui;

/**
 * The cell where the next component of a TableLayout form goes.
 */
public class TableLayoutAttribute {

	private int columnIndex;
	private int rowIndex;

	public TableLayoutAttribute(int columnIndex, int rowIndex) {
		this.columnIndex = columnIndex;
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * Moves one column to the right.
	 */
	public void increaseColumnIndex() {
		columnIndex++;
	}

	/**
	 * Moves the given number of rows down.
	 */
	public void increaseRowIndex(int count) {
		rowIndex += count;
	}
}
