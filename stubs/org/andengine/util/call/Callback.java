/* AndEngine stand-in (stubs/): written from the project's calls; nothing is ever drawn. */
package org.andengine.util.call;

public interface Callback<T> {
	public void onCallback(T pCallbackValue);
}
