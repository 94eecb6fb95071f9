/*
 * Callback for input dialogs that receives the entered text or a cancellation.
 */
package com.brinevan.base;

public interface InputHandler 
{
	 public void stringBack(String str);
	 public void cancelInput();
}
