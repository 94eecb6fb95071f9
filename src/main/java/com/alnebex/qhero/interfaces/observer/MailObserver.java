/*
 * Observer that receives the current mail count when it changes.
 */
package com.alnebex.qhero.interfaces.observer;

/**
 * 邮件数目update
 *
 */
public interface MailObserver {
	public void mailCountUpdate(int count);
}
