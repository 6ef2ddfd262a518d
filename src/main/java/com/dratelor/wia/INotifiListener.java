/*
 * Callback that receives a notification payload of any type.
 */
package com.dratelor.wia;

public interface INotifiListener {
	public void onNotifi(Object o);
}
