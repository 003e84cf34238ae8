/*
 * Callbacks for a purchase result: the item id on success, a message on failure.
 */
package com.neo.game.fw;

public interface IPaymentListener {
	public void onBuySuccessed(int id);
	public void onBuyFailure(String message);
}
