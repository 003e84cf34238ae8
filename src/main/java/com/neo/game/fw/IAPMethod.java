/*
 * Contract for starting a purchase by id, with the outcome reported through an IPaymentListener.
 */
package com.neo.game.fw;

public interface IAPMethod {
	public void purchase(int id, IPaymentListener pPaymentListener);
}
