/*
 * Receives one response as a string through responseData.
 */
package com.dalravex.assistance_core.allinterface;

public interface IResponseDateListener {
	public void responseData(String str);
}
