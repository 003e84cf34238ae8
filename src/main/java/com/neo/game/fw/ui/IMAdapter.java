/*
 * Supplies items by position, along with how many there are.
 */
package com.neo.game.fw.ui;

public interface IMAdapter<T> {
	T getItem(int position);

	int getCount();
}
